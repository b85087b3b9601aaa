/*
 * Robolectric tests of the Scratch screen, with static helpers that MainActivityTest and
 * WalletTest reuse. open seeds "balance" and "card" in the wallet preferences and launches Scratch
 * with the same extras MainActivity sends. scratch drags a finger across the scratch view until a
 * dialog appears. waitFor idles the main looper until an outcome that arrives later shows up.
 * assertClaimed checks the stored coins and next card value, the database row and the returned
 * result. In these tests, card 1 gives a double offer, card 2 a plain claim and card 3 an unlock
 * prompt that appears at launch.
 */
package com.quanotia.giantearn.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotia.giantearn.Database.Main_Database;
import com.quanotia.giantearn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Before
    public void sounds() {
        // Any data source reports a duration of 100 ms and no preparation delay, so media players
        // created by the activity can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    static SharedPreferences wallet() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("wallet", Context.MODE_PRIVATE);
    }

    /**
     * The balance goes both into the "balance" preference and into the "coins" extra. The stored
     * "card" value decides which dialog the screen offers.
     */
    static Scratch open(int balance, int card, int visited) {
        wallet().edit().putInt("balance", balance).putInt("card", card).apply();
        return Robolectric.buildActivity(Scratch.class, new Intent().putExtra("img", R.drawable.card)
                .putExtra("visited", visited).putExtra("coins", balance)).setup().get();
    }

    /**
     * Runs up to 100 rounds of looper idling and a 50 ms sleep, about 5 seconds in all, then
     * asserts, so a condition that never holds fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    // A finger goes down on scratch_view and moves over it, cell by cell, until a dialog opens.
    static Dialog scratch(Activity activity) {
        View view = activity.findViewById(R.id.scratch_view);
        // Each of the 64 touches hits the centre of one cell of an 8 by 8 grid, for example i = 9
        // gives column 1, row 1, at x = 1.5 × width / 8. The loop stops once any dialog exists.
        // The latest dialog is kept across activities until ShadowDialog.reset, so an old dialog
        // ends the loop at once.
        for (int i = 0; i < 64 && ShadowDialog.getLatestDialog() == null; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    (i % 8 + 0.5f) * view.getWidth() / 8, (i / 8 + 0.5f) * view.getHeight() / 8, 0));
        }
        return ShadowDialog.getLatestDialog();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Reads the reward shown on coins_scratch. Text that is not a plain integer makes parseInt
     * throw.
     */
    static int reward(Activity activity) {
        return Integer.parseInt(text(activity.findViewById(R.id.coins_scratch)));
    }

    /**
     * Counts the cards rows whose cardNo equals the given card number by running raw SQL on the
     * same database singleton the app uses. The cursor is closed by try-with-resources.
     */
    static int rows(int visited) {
        try (Cursor cursor = Main_Database.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT COUNT(*) FROM cards WHERE cardNo = ?", new Object[]{visited})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /**
     * "coins" is a preference separate from "balance". A claim must store the reward there,
     * advance "card", insert exactly one row for the card number and return RESULT_OK with the
     * same coins.
     */
    static void assertClaimed(Scratch activity, int coins, int card, int visited) throws InterruptedException {
        waitFor(activity::isFinishing);
        assertEquals(coins, wallet().getInt("coins", 0));
        assertEquals(card, wallet().getInt("card", 0));
        assertEquals(1, rows(visited));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(coins, shadowOf(activity).getResultIntent().getIntExtra("coins", 0));
    }

    /**
     * The reward must be 100 plus between 1 and 20 steps. For a step of 50, that allows 150, 200
     * and so on up to 1100.
     */
    static void assertStep(int balance, int step) {
        int reward = reward(open(balance, 0, 1));
        assertTrue(reward + " at " + balance, (reward - 100) % step == 0 && reward > 100 && reward <= 100 + 20 * step);
    }

    @Test
    public void opensWithImageBalanceAndReward() throws InterruptedException {
        Scratch activity = open(2500000, 0, 1);
        // The balance extra is shown with grouping separators.
        assertEquals("2,500,000", text(activity.findViewById(R.id.tv_amount_scratch)));
        assertStep(2500000, 50);
        // The card image may only appear after later looper work, so this waits for it.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.iv_scratch)).getDrawable() != null);
    }

    @Test
    public void rewardStepShrinksAtHigherBalances() {
        // Each round opens new screens, so several rewards are sampled at every balance.
        for (int i = 0; i < 8; i++) {
            assertStep(2800000, 30);
            assertStep(3200000, 10);
        }
    }

    @Test
    public void scratchOpensClaimThatReturnsReward() throws InterruptedException {
        // Card 2 gives the plain claim dialog. Claiming stores card 3 and one row for card number
        // 11.
        Scratch activity = open(0, 2, 11);
        Dialog claim = scratch(activity);
        assertEquals("You got " + reward(activity) + " coins claim it right now", text(claim.findViewById(R.id.tv_des_scratch)));
        claim.findViewById(R.id.btn_scratch_claim).performClick();
        assertClaimed(activity, reward(activity), 3, 11);
    }

    @Test
    public void doubleOfferClaimsTwiceAfterProgressOrOnceAtOnce() throws InterruptedException {
        Scratch activity = open(0, 1, 12);
        int reward = reward(activity);
        Dialog offer = scratch(activity);
        // The offer shows the single reward and twice the reward side by side.
        assertEquals("+" + reward + " +" + reward * 2, text(offer.findViewById(R.id.o_coin)) + " " + text(offer.findViewById(R.id.d_coin)));
        offer.findViewById(R.id.claim_double).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing());
        // Advancing 600 ms lets the progress dialog finish before the doubled claim is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertClaimed(activity, reward * 2, 2, 12);

        // Clears the old offer so that scratch waits for the new card's dialog.
        ShadowDialog.reset();
        activity = open(0, 1, 13);
        scratch(activity).findViewById(R.id.tv_claim).performClick();
        assertClaimed(activity, reward(activity), 2, 13);
    }

    @Test
    public void unlockPromptResetsCountOrLeaves() {
        // Card 3 shows a prompt that cannot be cancelled as soon as the screen opens, with no
        // scratching. unlock stores the reward as coins, resets "card" to 0 and leaves the screen
        // open, while notnow ends with RESULT_CANCELED and writes no row.
        Scratch activity = open(0, 3, 14);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(prompt).isCancelable());
        prompt.findViewById(R.id.unlock).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress != prompt && progress.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(reward(activity), wallet().getInt("coins", 0));
        assertEquals(0, wallet().getInt("card", -1));
        assertFalse(prompt.isShowing() || progress.isShowing() || activity.isFinishing());

        activity = open(0, 3, 15);
        ShadowDialog.getLatestDialog().findViewById(R.id.notnow).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(0, rows(15));
    }
}
