/*
 * Shows the coin balance from Constants.Balance and four cash-out cards, each tied to a coin
 * threshold. A tap plays a click and calls checkBalance with that card's threshold, which shows a
 * message in li_toast. That message is either a short-lived collect prompt when the balance is
 * below the threshold, or a cash-out notice that stays until li_toast is tapped. amount is set
 * once in onCreate and is not read again while the screen is open.
 */
package com.quanotia.giantearn.Activities;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.quanotia.giantearn.Constants;
import com.quanotia.giantearn.R;

import java.text.DecimalFormat;

public class Wallet extends AppCompatActivity implements View.OnClickListener {
    MediaPlayer mp;
    CardView card1, card2, card3, card4;
    int amount = 0;
    LinearLayout li_toast;
    TextView tv_alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        mp = MediaPlayer.create(this, R.raw.click_sound);
        getIDs();
        // getIDs must run first, because ClickListeners registers on the views it assigns.
        ClickListeners();
        // The screen shows Constants.Balance, and checkBalance compares the same balance.
        amount = Constants.Balance;
        tv_coins.setText(String.valueOf(Constants.Balance));


    }

    TextView tv_coins;
    SharedPreferences sp;

    private void ClickListeners() {
        card1.setOnClickListener(this);
        card2.setOnClickListener(this);
        card3.setOnClickListener(this);
        card4.setOnClickListener(this);
        li_toast.setOnClickListener(this);
    }

    private void getIDs() {
        tv_coins = findViewById(R.id.tv_coins_wallet);
        card1 = findViewById(R.id.card_one);
        card2 = findViewById(R.id.card_two);
        card3 = findViewById(R.id.card_three);
        card4 = findViewById(R.id.card_four);
        li_toast = findViewById(R.id.li_toast_wallet);
        tv_alert = findViewById(R.id.tv_alert_days);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_one:
                mp.start();
                // The thresholds rise card by card: 2,000,000, 3,500,000, 5,000,000 and 6,500,000
                // coins.
                checkBalance(2000000);
                break;
            case R.id.card_two:
                mp.start();
                checkBalance(3500000);
                break;
            case R.id.card_three:
                mp.start();
                checkBalance(5000000);
                break;
            case R.id.card_four:
                mp.start();
                checkBalance(6500000);
                break;
            case R.id.li_toast_wallet:
                mp.start();
                li_toast.setVisibility(View.GONE);
                break;

        }

    }

    /**
     * Example: with amount at 2,500,000, card_two shows "Please collect 3,500,000 coins" for 1500
     * ms, while card_one passes the first test and shows the cash-out notice.
     */
    private void checkBalance(int coins) {
        if (amount < coins) {
            String formattedNumber = new DecimalFormat("#,##,###").format(coins);
            tv_alert.setText("Please collect " + formattedNumber + " coins");
            li_toast.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    li_toast.setVisibility(View.GONE);
                }
            }, 1500);
        } else if (amount >= 2000000) {
            tv_alert.setText("For the first time you have to cashout $400");
            li_toast.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the click player created in onCreate.
        mp.release();
        super.onDestroy();
    }
}
