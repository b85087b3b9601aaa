/*
 * Shows the activity_spinner layout and nothing more; the activity keeps no state and handles no
 * input.
 */
package com.quanotia.giantearn.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quanotia.giantearn.R;

public class Spinner extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinner);
    }
}
