/*
 * Runs one scratch-card round. onCreate picks a random coin reward from a ladder whose step
 * shrinks as the stored wallet balance grows. Revealing the card opens a claim dialog, or a
 * single-or-double offer when the stored card count is 1. Every claim goes through claim, which
 * writes the coins and a raised card count to the "wallet" preferences, stores the card number in
 * the database off the main thread, then returns the coins to the caller and finishes. The fields
 * dialog, progressDialog, card and double_coins carry state between the dialogs and the delayed
 * ShowAds steps.
 */
package com.quanotia.giantearn.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.quanotia.giantearn.Dao.CardDB;
import com.quanotia.giantearn.Database.Main_Database;
import com.quanotia.giantearn.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public class Scratch extends AppCompatActivity {
    ScratchView scratchView;
    int img;
    /**
     * generated_coins holds the reward that is shown and claimed; double_coins and card are 0/1
     * flags that ShowAds reads to pick its branch.
     */
    int visited, generated_coins = 0, double_coins = 0, card = 0;
    RewardedAdLoadCallback adLoadCallback;
    ImageView iv_scratch;
    CardView card_scratch;
    TextView tv_coin_scratch, tv_amount;
    private InterstitialAd mInterstitialAd;
    MediaPlayer mp_click;
    int card_count, coins = 0;
    SharedPreferences sp;
    /**
     * dialog holds the latest offer dialog from getAlert or getDouble, and progressDialog holds
     * the one from ShowProgress; the delayed ShowAds steps dismiss them.
     */
    AlertDialog dialog,progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);
        mp_click = MediaPlayer.create(Scratch.this, R.raw.click_sound);
        sp = getApplicationContext().getSharedPreferences("wallet", MODE_PRIVATE);
        card_count = sp.getInt("card", 0);
        // Each claim raises this count by one, so it reaches 3 after three claims and the
        // uncancellable unlock dialog appears; unlocking resets the count to 0.
        if (card_count == 3) {
            getAlert();
        }
        sp = getSharedPreferences("visited", MODE_PRIVATE);

        iv_scratch = findViewById(R.id.iv_scratch);
        card_scratch = findViewById(R.id.card_scratch);
        tv_coin_scratch = findViewById(R.id.coins_scratch);
        tv_amount = findViewById(R.id.tv_amount_scratch);
        ArrayList<Integer> list = new ArrayList<>();
        int balance = 0;
        // sp is reopened on "wallet" because the line above pointed it at "visited"; without this,
        // the balance would be read from the wrong file.
        sp = getApplicationContext().getSharedPreferences("wallet", MODE_PRIVATE);
        if (sp.contains("balance")) {
            balance = sp.getInt("balance", 0);
        }
        // higher balances get smaller reward steps
        int step = (balance >= 3200000) ? 10 : (balance >= 2800000) ? 30 : (balance >= 2200000) ? 50 : 100;
        int value = 100;

        // The ladder holds 20 values, from 100 + step up to 100 + 20 × step. With step 100 it runs
        // 200 to 2100, and with step 10 it runs 110 to 300.
        for (int i = 0; i < 20; i++) {
            value += step;
            list.add(value);
        }
        // nextInt(20) yields 0 to 19, so each ladder value is equally likely, and 100 itself is
        // never drawn.
        generated_coins = list.get(new Random().nextInt(20));
        tv_coin_scratch.setText("" + generated_coins);
        Intent intent = getIntent();
        img = intent.getIntExtra("img", 0);
        visited = intent.getIntExtra("visited", 0);
        // This local coins shadows the field; it holds the amount passed by the caller and is only
        // displayed.
        int coins = intent.getIntExtra("coins", 0);
        // DecimalFormat applies only the last grouping interval, so digits are grouped by three:
        // 1234567 shows as 1,234,567.
        String formattedNumber = new DecimalFormat("#,##,###").format(coins);

        tv_amount.setText(formattedNumber);

        Glide.with(this).load(img).into(iv_scratch);
        // getScratch must run before setRevealListener, because it is what assigns scratchView.
        getScratch();
        scratchView.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView scratchView) {
                // on reveal enjoy your reward :D
                scratchView.reveal();
                MediaPlayer scratched = MediaPlayer.create(Scratch.this, R.raw.scratched);
                scratched.setOnCompletionListener(MediaPlayer::release);
                scratched.start();
                // card_count is the value read in onCreate, so the double offer appears only when
                // the stored count was 1 at entry, that is, on the round after the first claim.
                if (card_count == 1)
                    getDouble();
                else
                    getClaim();

            }

            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
            }
        });


    }

    private void getScratch() {

        scratchView = findViewById(R.id.scratch_view);


    }

    /**
     * Unlock disables itself, so repeated taps cannot start a second progress run. It sets card to
     * 1 and hands off to ShowProgress, whose card branch resets the stored count.
     */
    public void getAlert() {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.content_unlock, viewGroup, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        CardView unlock = dialog.findViewById(R.id.unlock);
        TextView notnow = dialog.findViewById(R.id.notnow);

        unlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mp_click.start();
                view.setEnabled(false);
                card = 1;
                ShowProgress();


            }
        });
        notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp_click.start();
                // Leaving this way claims nothing, so the stored count stays at 3 and onCreate
                // shows this dialog again on the next visit.
                onBackPressed();
            }
        });
    }

    /**
     * Offers the reward or twice it. Doubling sets double_coins before ShowProgress, so ShowAds
     * takes the delayed claim path. tv_claim claims the single amount at once.
     */
    public void getDouble() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.content_double, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        CardView claim_double = dialog.findViewById(R.id.claim_double);
        TextView tv_claim = dialog.findViewById(R.id.tv_claim);
        TextView o_coin = dialog.findViewById(R.id.o_coin);
        TextView d_coin = dialog.findViewById(R.id.d_coin);

        o_coin.setText("+" + generated_coins);
        // d_coin previews the amount that claim computes when double_coins is 1; for example, a
        // reward of 700 shows as +1400.
        d_coin.setText("+" + generated_coins * 2);

        claim_double.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp_click.start();
                view.setEnabled(false);
                double_coins = 1;
                ShowProgress();

            }
        });

        tv_claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mp_click.start();
                // Disabling the view stops a second tap from running claim again while the insert
                // is pending.
                view.setEnabled(false);
                claim();
            }
        });

    }

    /**
     * The progress dialog goes into progressDialog and cannot be cancelled. ShowAds then decides what
     * follows.
     */
    private void ShowProgress() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.content_progress, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        ShowAds();
    }

    /**
     * Picks one of three paths from the flags: double claim, unlock reset, or an immediate reset.
     * The two delayed paths wait 600 ms on a Handler tied to the calling main thread before
     * touching the dialogs.
     */
    private void ShowAds() {

        if (double_coins == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    claim();
                    // claim finishes the activity only after its insert completes. This dismiss
                    // closes the double offer before that happens.
                    dialog.dismiss();

                }
            }, 600);
        } else if (card == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Writing card 0 restarts the cycle, so the next reveals show the plain claim
                    // dialog again; coins is set to this round's reward.
                    sp = getApplicationContext().getSharedPreferences("wallet", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("coins", generated_coins);
                    editor.putInt("card", 0);
                    editor.apply();

                    dialog.dismiss();
                    progressDialog.dismiss();
                    // Clearing card means a later ShowAds call takes this branch only if Unlock is
                    // tapped again.
                    card = 0;


                }
            }, 600);
        } else {
            // This path stores the reward and a zero count at once, without a delay, and closes
            // the offer dialog.
            sp = getApplicationContext().getSharedPreferences("wallet", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("coins", generated_coins);
            editor.putInt("card", 0);
            editor.apply();
            dialog.dismiss();

        }

    }

    /**
     * Shows the single-reward dialog. Its button disables itself on the first tap, so claim runs
     * once from here.
     */
    public void getClaim() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.content_claim, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // This local dialog shadows the field, so the dismiss calls in ShowAds never reach it. It
        // closes with finish in claim.
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Button btn_scratch_claim = dialog.findViewById(R.id.btn_scratch_claim);
        TextView tv_des_scratch = dialog.findViewById(R.id.tv_des_scratch);

        tv_des_scratch.setText("You got " + generated_coins + " coins" + " claim it right now");

        btn_scratch_claim.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                mp_click.start();
                view.setEnabled(false);
                claim();

            }
        });
    }

    /**
     * Claims the reward. Example: with a stored count of 1 and a reward of 700 doubled, the store
     * gets coins 1400 and card 2, and the result extra "coins" is 1400.
     */
    public void claim() {
        sp = getApplicationContext().getSharedPreferences("wallet", MODE_PRIVATE);
        // This local card_count shadows the field and reads the current stored value, not the one
        // from onCreate.
        int card_count = sp.getInt("card", 0);
        card_count += 1;
        if (double_coins == 1) {
            // The doubling changes the field itself, so the result intent below also carries the
            // doubled amount.
            generated_coins = generated_coins * 2;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("coins", generated_coins);
        editor.putInt("card", card_count);
        editor.apply();
        CardDB cardDB = new CardDB();
        cardDB.setCardNo(visited);
        class SaveCard extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... voids) {
                // The insert runs on a background thread. onPostExecute then runs on the main
                // thread, so the result is set and finish happens only after the card is saved.
                Main_Database.getDatabase(getApplicationContext()).cardDao().insertCards(cardDB);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Intent intent = new Intent();
                intent.putExtra("coins", generated_coins);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        new SaveCard().execute();


    }

    @Override
    protected void onDestroy() {
        // The click player created in onCreate is released here; the scratch sound releases itself
        // when it finishes playing.
        mp_click.release();
        super.onDestroy();
    }

}
