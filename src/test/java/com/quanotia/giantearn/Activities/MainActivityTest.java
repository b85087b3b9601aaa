/*
 * Tests the round trip between the launcher and one scratch card. It seeds a balance of 1000, taps
 * the scratch button and expects card number 1. It claims that card through ScratchTest's helpers
 * and hands the result back to the launcher. It then expects the shown and the stored balance to
 * be 1000 plus the card's reward, and the next card to be numbered 2.
 */
package com.quanotia.giantearn.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quanotia.giantearn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void claimedRewardGrowsBalanceAndNextCardCarriesNextNumber() throws InterruptedException {
        // The @Before method of another class does not run here, so it is called directly to
        // register the media info that Robolectric's media player shadow needs.
        new ScratchTest().sounds();
        // "visited" is not seeded and starts empty, so the first card must be numbered 1.
        ScratchTest.wallet().edit().putInt("balance", 1000).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_scratch).performClick();
        Intent card = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(1, card.getIntExtra("visited", 0));
        Scratch scratch = Robolectric.buildActivity(Scratch.class, card).setup().get();
        ScratchTest.scratch(scratch).findViewById(R.id.btn_scratch_claim).performClick();
        ScratchTest.waitFor(scratch::isFinishing);
        // Robolectric does not deliver activity results by itself, so the card's result code and
        // intent are passed to onActivityResult here.
        shadowOf(main).receiveResult(card, shadowOf(scratch).getResultCode(), shadowOf(scratch).getResultIntent());
        int balance = 1000 + ScratchTest.reward(scratch);
        assertEquals(String.valueOf(balance), ScratchTest.text(main.findViewById(R.id.tv_balance_main)));
        assertEquals(balance, ScratchTest.wallet().getInt("balance", 0));
        main.findViewById(R.id.btn_scratch).performClick();
        assertEquals(2, shadowOf(main).getNextStartedActivityForResult().intent.getIntExtra("visited", 0));
    }
}
