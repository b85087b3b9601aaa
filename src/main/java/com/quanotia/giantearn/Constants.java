package com.quanotia.giantearn;

public class Constants {
    // The coin balance; the app keeps it as "balance" in the "wallet" preferences.
    public static int Balance = 0;
}
