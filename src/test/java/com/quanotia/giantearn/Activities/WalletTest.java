/*
 * Robolectric tests of the Wallet screen, with Constants.Balance set to 2,500,000 before each
 * launch. tap clicks a card, expects the toast layout to be visible and returns its message text.
 * card_two and card_four ask the user to collect a larger coin total, and their toast hides after
 * 1.5 s or on a tap. card_one asks for a first cashout instead, and its toast stays until tapped.
 * The last test only checks that Spinner builds with one content child.
 */
package com.quanotia.giantearn.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quanotia.giantearn.Constants;
import com.quanotia.giantearn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    Wallet wallet;
    View toast;

    @Before
    public void open() {
        // Registers media info for any data source before the screen is built.
        new ScratchTest().sounds();
        // Set before the build, because the screen is expected to show this value once created.
        Constants.Balance = 2500000;
        wallet = Robolectric.buildActivity(Wallet.class).setup().get();
        toast = wallet.findViewById(R.id.li_toast_wallet);
    }

    String tap(int card) {
        wallet.findViewById(card).performClick();
        assertEquals(View.VISIBLE, toast.getVisibility());
        return ScratchTest.text(wallet.findViewById(R.id.tv_alert_days));
    }

    @Test
    public void showsBalance() {
        assertEquals("2500000", ScratchTest.text(wallet.findViewById(R.id.tv_coins_wallet)));
    }

    @Test
    public void cardAboveBalanceAsksForMoreUntilTimeoutOrTap() {
        assertEquals("Please collect 3,500,000 coins", tap(R.id.card_two));
        // Moves the main looper's clock on by 1.5 s so the toast's delayed hide can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, toast.getVisibility());
        assertEquals("Please collect 6,500,000 coins", tap(R.id.card_four));
        toast.performClick();
        assertEquals(View.GONE, toast.getVisibility());
    }

    @Test
    public void cardWithinBalanceAsksForFirstCashoutUntilTapped() {
        assertEquals("For the first time you have to cashout $400", tap(R.id.card_one));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Unlike the coin prompts, this toast does not hide itself after the same 1.5 s.
        assertEquals(View.VISIBLE, toast.getVisibility());
        toast.performClick();
        assertEquals(View.GONE, toast.getVisibility());
    }

    @Test
    public void spinnerOpens() {
        Activity spinner = Robolectric.buildActivity(Spinner.class).setup().get();
        assertEquals(1, ((ViewGroup) spinner.findViewById(android.R.id.content)).getChildCount());
    }
}
