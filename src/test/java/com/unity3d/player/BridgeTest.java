package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.unity3d.player.events.QuitEvent;
import com.unity3d.player.events.ShowAdmobReward;

import org.junit.Test;

import java.util.List;

import unity.template.GameActivity;

/** The bridge between the game's scripts and Android (jobs 24 to 26). */
public class BridgeTest extends Host {
    @Test
    public void messagesReachTheGame() {
        UnityUtils.OnPayment(3, "token");
        UnityUtils.OnReward("level2");
        UnityUtils.AddCoins("100");
        assertEquals(List.of("NativeMessageReceiver.OnPayment(3,token)", "NativeMessageReceiver.OnRewardAd(level2)",
                "NativeMessageReceiver.OnLike(100)"), messagesToGame());
    }

    @Test
    public void callsFromTheGameBecomeEvents() {
        GameActivity activity = launch().get();
        Recorder recorder = new Recorder();
        UnityUtils.ShowRewardAds("chest");
        UnityUtils.ExitApp(activity);
        idle();

        ShowAdmobReward reward = recorder.of(ShowAdmobReward.class).get(0);
        assertEquals("chest", reward.point);
        assertTrue(reward.isRelay);
        assertEquals("chest", UnityApplication.mLastADplacement);
        assertEquals(1, recorder.of(QuitEvent.class).size());
    }

    @Test
    public void socialCallsOpenTheirPages() {
        GameActivity activity = launch().get();
        UnityUtils.Like(activity, "rt");
        idle();
        Intent rate = org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=unity.template", rate.getDataString());
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        UnityUtils.Like(activity, "fb");
        idle();
        assertEquals(activity.getString(unity.template.R.string.facebook_page_url),
                org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());

        UnityUtils.ShareApp(activity);
        idle();
        Intent share = org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=unity.template&referrer=utm_source%3Dshare"));
    }
}
