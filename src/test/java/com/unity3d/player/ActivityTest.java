/*
 * Drives the game activity under Robolectric and checks what the player sees and what gets stored.
 * Each test starts from the activity that Host.launch created, started and resumed. It then acts
 * through EventBus posts, direct calls or clicks on dialog views. Finally it reads the latest
 * dialog, the intents the activity started and the rows the Dbutils helpers keep. postFromWorker
 * returns only after background subscribers have run, and idle() drains the main looper so queued
 * dialog and click work is done before any assertion.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.events.BuyProductEvent;
import com.unity3d.player.events.PaymentEvent;
import com.unity3d.player.events.ShowCrossEvent;
import com.unity3d.player.events.ShowRateEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unity.template.GameActivity;
import unity.template.GameApplication;
import unity.template.R;

/** The activity: rating, quitting, the text dialog, sharing, purchases and the cross ad. */
public class ActivityTest extends Host {
    /**
     * Built during field initialization, so every test gets an activity that has already been
     * launched and is already in Host's cleanup list.
     */
    private final ActivityController<GameActivity> controller = launch();
    private final GameActivity activity = controller.get();

    private static AdsDb storeAd(GameActivity activity) {
        AdsDb ad = new AdsDb(null, 1, "a1", "app", "Other Game", "Play it", "market://other", null, "", "",
                "com.other.game", 0L, 0, false, false, false);
        Dbutils.SaveAdsDb(activity, ad);
        return ad;
    }

    @Test
    public void fourStarsOpenTheStorePageAndAreSaved() throws Exception {
        // The rate dialog appears only after the worker's post returns and the main looper is
        // drained.
        postFromWorker(new ShowRateEvent());
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(R.id.rate_bar)).getChildAt(3).performClick();

        // Clicking child index 3 of rate_bar, the fourth star, meets the stored minimum of 4
        // (DataTest shows the seeded value). The dialog closes and the store page for the package
        // unity.template is started.
        assertFalse(dialog.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=unity.template",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(Dbutils.GetRateDb(activity).getMIsRated());
    }

    @Test
    public void threeStarsOrCancelOpenNoStorePage() throws Exception {
        postFromWorker(new ShowRateEvent());
        idle();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rate_bar)).getChildAt(2).performClick();
        // Child index 2, the third star, is below the minimum of 4, so no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        postFromWorker(new ShowRateEvent());
        idle();
        // Cancel starts nothing but still sets the rated flag. With no cross ad stored there is no
        // exit ad to show, so the activity finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_cancel).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(Dbutils.GetRateDb(activity).getMIsRated());
        assertTrue("no exit ad, so the game ends", activity.isFinishing());
    }

    @Test
    public void backKeyShowsTheExitAdOrFinishes() {
        storeAd(activity);
        // When an ad row exists, back shows an alert titled with that ad's title instead of
        // finishing. The activity finishes only after the neutral button is clicked and the looper
        // is drained.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Other Game", shadowOf(exit).getTitle());
        assertFalse(activity.isFinishing());
        exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyWithNoAdFinishes() {
        // Without any ad row, back finishes the activity at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The game with money-first off. */
    public static class NotMoneyFirst extends GameApplication {
        @Override public boolean IsMoneyFirst() { return false; }
    }

    @Test
    @Config(application = NotMoneyFirst.class)
    public void quitWithMoneyFirstOffFinishes() {
        // With money-first off, ExitApp finishes the activity with no idling needed.
        UnityUtils.ExitApp(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void crossAdOpensItsLinkAndIsMarkedClicked() {
        storeAd(activity);
        // Posted on the main thread, so the dialog is read straight away. Its message is the ad's
        // content, and the positive button opens the ad's link and marks row "a1" as clicked.
        EventBus.getDefault().post(new ShowCrossEvent());
        AlertDialog cross = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Play it", shadowOf(cross).getMessage().toString());
        cross.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://other", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(Dbutils.GetAdsDbByAdid(activity, "a1").getIsClicked());
    }

    @Test
    public void textDialogOkCloses() {
        // mTextDialog already exists after launch, and its OK button closes it.
        activity.mTextDialog.show();
        activity.mTextDialog.findViewById(R.id.dialog_txt_ok).performClick();
        assertFalse(activity.mTextDialog.isShowing());
    }

    /** Leaves the game for that long: the activity counts from the moment it paused. */
    private void awayFor(int seconds) {
        // Stopping and then restarting runs the activity's away-and-back path. Moving
        // mFollowStartTime back by seconds × 1000 in between makes the gap that long without
        // waiting: 6 s moves it back by 6,000 ms.
        controller.pause().stop();
        activity.mFollowStartTime -= seconds * 1000L;
        controller.restart().resume();
    }

    @Test
    public void shareAndFollowPayOnlyAfterFiveSecondsAway() {
        Recorder recorder = new Recorder();
        activity.mTextDialog.show();
        activity.mTextDialog.findViewById(R.id.guide_menu_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Two seconds away after sharing pays nothing.
        awayFor(2);
        assertTrue(recorder.of(PaymentEvent.class).isEmpty());

        // A second share followed by 6 seconds away pays SHARE_GOLD. FollowFb followed by 6
        // seconds away then pays FOLLOW_GOLD, giving exactly two payments in that order.
        activity.mTextDialog.findViewById(R.id.guide_menu_share).performClick();
        awayFor(6);
        activity.FollowFb();
        awayFor(6);
        assertEquals(UnityConst.SHARE_GOLD, recorder.of(PaymentEvent.class).get(0).product);
        assertEquals(UnityConst.FOLLOW_GOLD, recorder.of(PaymentEvent.class).get(1).product);
        assertEquals(2, recorder.of(PaymentEvent.class).size());
    }

    @Test
    public void onlyACompletedPurchasePays() {
        Recorder recorder = new Recorder();
        // Without a store, a buy request pays nothing. onProductPurchased, even with a null second
        // argument, posts one successful PaymentEvent that names the product.
        EventBus.getDefault().post(new BuyProductEvent("gems_100"));
        idle();
        assertTrue("no store here: unpaid", recorder.of(PaymentEvent.class).isEmpty());

        activity.onProductPurchased("gems_100", null);
        PaymentEvent payment = recorder.of(PaymentEvent.class).get(0);
        assertTrue(payment.success);
        assertEquals("gems_100", payment.product);
    }
}
