/*
 * Checks the static UnityUtils bridge in both directions. Calls toward the game appear as
 * Receiver.Method(args) lines logged under the UnityPlayer tag, which messagesToGame() collects.
 * Calls from the game turn into EventBus events or started intents. It also covers the helpers
 * that read asset files, the ad ids and the package signature.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;

import com.unity3d.player.db.Dbutils;
import com.unity3d.player.events.QuitEvent;
import com.unity3d.player.events.ShowAdmobReward;
import com.unity3d.player.events.ShowEmailRequestDlgEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unity.template.GameActivity;

/** The bridge between the game's scripts and Android. */
public class BridgeTest extends Host {
    @Test
    public void messagesReachTheGame() {
        // OnPayment puts both of its arguments in one call, separated by a comma, and AddCoins
        // reaches the game as OnLike.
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
        // ShowRewardAds posts a ShowAdmobReward marked as a relay and records the placement in
        // mLastADplacement. ExitApp posts exactly one QuitEvent.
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
        // "rt" starts the store page from the application context with FLAG_ACTIVITY_NEW_TASK, and
        // "fb" opens facebook_page_url.
        UnityUtils.Like(activity, "rt");
        idle();
        Intent rate = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=unity.template", rate.getDataString());
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        UnityUtils.Like(activity, "fb");
        idle();
        assertEquals(activity.getString(unity.template.R.string.facebook_page_url),
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());

        // Sharing starts a chooser wrapping a text intent whose text ends with the package's store
        // link plus a share referrer.
        UnityUtils.ShareApp(activity);
        idle();
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=unity.template&referrer=utm_source%3Dshare"));

        // ShowMore starts nothing until SaveMore has stored a URL, and after that it opens that
        // URL.
        UnityUtils.ShowMore(activity);
        assertNull("no more URL stored", shadowOf(activity.getApplication()).getNextStartedActivity());
        Dbutils.SaveMore(activity, "http://more");
        UnityUtils.ShowMore(activity);
        assertEquals("http://more", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());

        // SendEmail starts a chooser from the activity, wrapping a mail intent that carries the
        // recipient array, subject and body.
        UnityUtils.SendEmail(activity, "player@example.com", "Hello", "Body");
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"player@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));

        Recorder recorder = new Recorder();
        // EmailSubcribe posts one ShowEmailRequestDlgEvent.
        UnityUtils.EmailSubcribe(activity);
        assertEquals(1, recorder.of(ShowEmailRequestDlgEvent.class).size());
    }

    /** The helpers for the game's files, ids and signature. */
    @Test
    public void helpersReadTheGamesFilesIdsAndSignature() throws Exception {
        UnityApplication app = (UnityApplication) RuntimeEnvironment.getApplication();
        // Do turns level.dat's bytes into its JSON text and passes plain UTF-8 JSON through
        // unchanged. A missing asset reads as null.
        assertEquals("{\"level\":3}", UnityUtils.Do(UnityUtils.ReadAssetsFileByte(app, "level.dat")));
        assertEquals("{\"plain\":1}", UnityUtils.Do("{\"plain\":1}".getBytes("UTF-8")));
        assertNull(UnityUtils.ReadAssetsFileByte(app, "missing.dat"));

        assertEquals(List.of("admob-banner", "admob-full", "admob-reward"),
                List.of(UnityUtils.GetBannerId(), UnityUtils.GetFullId(), UnityUtils.GetRewardId()));

        // The package's signatures are replaced with a known one, so GetHs can be checked to
        // return that signature's hashCode.
        Signature signature = new Signature(new byte[] {1, 2, 3});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {signature};
        assertEquals(signature.hashCode(), UnityUtils.GetHs(app));
    }
}
