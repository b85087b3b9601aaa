/*
 * Shows the saved coin balance on launch and sends each of three buttons to its screen. The
 * scratch card is started for a result and is given the card number and the current balance as
 * extras. A RESULT_OK result adds its "coins" extra to the balance, saves it as "balance" in the
 * "wallet" preferences, raises the "visited" count of claimed cards and refreshes the text.
 * Constants.Balance is the shared in-memory copy and is reloaded from preferences in onCreate.
 */
package com.quanotia.giantearn.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quanotia.giantearn.Constants;
import com.quanotia.giantearn.R;

/**
 * The launcher. It keeps the balance and the card count and opens the three screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tv_balance;
    SharedPreferences wallet, visited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        wallet = getSharedPreferences("wallet", MODE_PRIVATE);
        visited = getSharedPreferences("visited", MODE_PRIVATE);
        // Every onCreate overwrites the static with the stored value, so anything written to it
        // earlier in the process is replaced by what was last saved.
        Constants.Balance = wallet.getInt("balance", 0);
        tv_balance = findViewById(R.id.tv_balance_main);
        tv_balance.setText(String.valueOf(Constants.Balance));
        findViewById(R.id.btn_scratch).setOnClickListener(this);
        findViewById(R.id.btn_spin).setOnClickListener(this);
        findViewById(R.id.btn_wallet).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_scratch:
                // visited counts the claimed cards, so this card's number is one more.
                startActivityForResult(new Intent(this, Scratch.class).putExtra("img", R.drawable.card)
                        .putExtra("visited", visited.getInt("visited", 0) + 1).putExtra("coins", Constants.Balance), 1);
                break;
            case R.id.btn_spin:
                startActivity(new Intent(this, Spinner.class));
                break;
            case R.id.btn_wallet:
                startActivity(new Intent(this, Wallet.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts. A card left with RESULT_CANCELED adds nothing and does not raise
        // "visited", so the next card carries the same number again.
        if (resultCode == RESULT_OK) {
            // A result without a "coins" extra adds 0. For example, a balance of 1000 and a reward
            // of 150 give 1150 here, and "visited" goes from 0 to 1, so the next card is numbered
            // 2.
            Constants.Balance += data.getIntExtra("coins", 0);
            wallet.edit().putInt("balance", Constants.Balance).apply();
            visited.edit().putInt("visited", visited.getInt("visited", 0) + 1).apply();
            tv_balance.setText(String.valueOf(Constants.Balance));
        }
    }
}
