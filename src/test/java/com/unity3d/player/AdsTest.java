/*
 * Checks how ads are served across application configs: banners and rectangle banners placed in a
 * container, interstitials, and rewarded videos that are relayed to Unity Ads when no reward is
 * loaded. Events on the default EventBus drive the ad code. idle() lets loads and shows queued on
 * the main looper finish, and shown() counts shows per network from its log tag. Each @Config
 * swaps in an application class with different ids, free memory or network order, and that decides
 * which back-end serves.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.unity3d.player.events.H5RewardEvent;
import com.unity3d.player.events.LoadRewardEvent;
import com.unity3d.player.events.PaymentEvent;
import com.unity3d.player.events.ShowAdmobBigEvent;
import com.unity3d.player.events.ShowAdmobRectBannerEvent;
import com.unity3d.player.events.ShowAdmobReward;
import com.unity3d.player.events.ShowBannerEvent;
import com.unity3d.player.events.ShowCrossEvent;
import com.unity3d.player.events.ShowReward;
import com.unity3d.player.events.ShowToast;
import com.unity3d.player.events.ShowUnityReward;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unity.template.GameActivity;
import unity.template.MediationApplication;

/** Banners, interstitials, rewarded videos and their relays, in both back-ends. */
public class AdsTest extends Host {
    private UnityApplication app() {
        return (UnityApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Posts a banner request into a new container and drains the looper, so the loaded view is
     * already attached when the container is returned.
     */
    private static RelativeLayout showBanner(GameActivity activity) {
        RelativeLayout container = new RelativeLayout(activity);
        EventBus.getDefault().post(new ShowBannerEvent(activity, 0, container, 0));
        idle();
        return container;
    }

    @Test
    @Config(application = RoomyApplication.class)
    public void bannerComesFromAdmobAndIsReleased() {
        // With RoomyApplication the banner is an AdMob view. ReleaseAds then empties the
        // container.
        RelativeLayout container = showBanner(launch().get());
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        app().ReleaseAds(container);
        assertEquals(0, container.getChildCount());
    }

    @Test
    @Config(application = Roomy.class)
    public void facebookServesWhenAdmobHasNoId() {
        // Roomy has no AdMob ids, so Facebook supplies the banner and shows the interstitial once
        // it has loaded. The reward request is relayed to the game as OnRewardAd, and no
        // ShowUnityReward is posted.
        RelativeLayout container = showBanner(launch().get());
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);

        EventBus.getDefault().post(new ShowAdmobBigEvent());
        idle();
        assertEquals("the first request, once loaded", 1, shown("FacebookAds"));

        Recorder recorder = new Recorder();
        UnityUtils.ShowRewardAds("chest");
        assertEquals(List.of("NativeMessageReceiver.OnRewardAd(chest)"), messagesToGame());
        assertTrue("paid by Facebook", recorder.of(ShowUnityReward.class).isEmpty());
    }

    /** Facebook ads with enough memory, and no AdMob or Unity Ads ids. */
    public static class Roomy extends RoomyApplication {
        /**
         * Returns empty ids for the AdMob full, banner and reward formats, while
         * RoomyApplication's memory setup still lets Facebook serve.
         */
        @Override public String GetFullAdsId() { return ""; }
        @Override public String GetBannerAdsId() { return ""; }
        @Override public String GetRewardAdsId() { return ""; }
    }

    @Test
    @Config(application = RoomyApplication.class)
    public void rectBannerSetsHasFbRectAds() {
        GameActivity activity = launch().get();
        // HasFbRectAds starts false and becomes true once a Facebook rectangle banner has been
        // placed in the container.
        assertFalse(app().HasFbRectAds());
        RelativeLayout container = new RelativeLayout(activity);
        EventBus.getDefault().post(new ShowAdmobRectBannerEvent(activity, 0, container));
        idle();
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(app().HasFbRectAds());
    }

    private static int shown(String network) {
        // Each entry logged under the network's tag is counted as one show.
        return ShadowLog.getLogsForTag(network).size();
    }

    @Test
    @Config(application = RoomyApplication.class)
    public void interstitialLoadsThenShowsThenShowsFresh() {
        // The first request is shown once loaded. The second shows the interstitial that was
        // reloaded when the first closed, so AdMob reaches 2 shows and Facebook stays at none.
        launch();
        EventBus.getDefault().post(new ShowAdmobBigEvent());
        idle();
        assertEquals("shown once loaded", 1, shown("AdMob"));
        EventBus.getDefault().post(new ShowAdmobBigEvent());
        idle();
        assertEquals("the one reloaded on close", 2, shown("AdMob"));
        assertEquals(0, shown("FacebookAds"));
    }

    /** Facebook first, with both interstitial ids. */
    public static class FacebookFirst extends RoomyApplication {
        /**
         * Puts the third-party network ahead of AdMob in the order.
         */
        @Override public boolean Is3rdAdFirst() { return true; }
    }

    @Test
    @Config(application = FacebookFirst.class)
    public void facebookFirstShowsTheFacebookInterstitialOnceBothAreLoaded() {
        // The first request shows whichever interstitial loaded first, which is AdMob. Once both
        // have loaded, the second request goes to Facebook, leaving AdMob at 1.
        launch();
        EventBus.getDefault().post(new ShowAdmobBigEvent());
        idle();
        assertEquals("the first loaded", 1, shown("AdMob"));
        EventBus.getDefault().post(new ShowAdmobBigEvent());
        idle();
        assertEquals(1, shown("FacebookAds"));
        assertEquals(1, shown("AdMob"));
    }

    @Test
    @Config(application = MediationApplication.class)
    public void mediationInterstitialShowsCrossWhileLoadingThenShowsFresh() {
        // Under mediation, the first request arrives before anything has loaded and posts one
        // ShowCrossEvent at once, checked before idling. Later requests are shown by AdMob and
        // post no further cross event.
        launch();
        Recorder recorder = new Recorder();
        EventBus.getDefault().post(new ShowAdmobBigEvent());
        assertEquals(1, recorder.of(ShowCrossEvent.class).size());
        idle();
        assertEquals(1, shown("AdMob"));
        EventBus.getDefault().post(new ShowAdmobBigEvent());
        idle();
        assertEquals(2, shown("AdMob"));
        assertEquals(1, recorder.of(ShowCrossEvent.class).size());
    }

    @Test
    public void rewardPaysByGameType() {
        launch();
        Recorder recorder = new Recorder();
        int[] gameTypes = {2, 1, 0};
        for (int gameType : gameTypes) {
            app().mGameType = gameType;
            UnityUtils.ShowRewardAds("chest");
            EventBus.getDefault().post(new LoadRewardEvent());
            idle();
        }
        assertEquals("NativeMessageReceiver.OnRewardAd(chest)", ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
        assertEquals("chest", recorder.of(H5RewardEvent.class).get(0).placement);
        assertEquals(UnityConst.FREE_GOLD, recorder.of(PaymentEvent.class).get(0).product);
        assertEquals(3, recorder.of(H5RewardEvent.class).size() + recorder.of(PaymentEvent.class).size()
                + ShadowLog.getLogsForTag("UnityPlayer").size());
        assertTrue("paid by AdMob", recorder.of(ShowUnityReward.class).isEmpty());
    }

    @Test
    public void noRewardLoadedRelaysToUnityAds() {
        launch();
        // After ReleaseAds(null), the request is relayed as OnRewardAd(chest) to the game.
        app().ReleaseAds(null);
        UnityUtils.ShowRewardAds("chest");
        assertEquals(List.of("NativeMessageReceiver.OnRewardAd(chest)"), messagesToGame());
    }

    @Test
    @Config(application = NoIdsApplication.class)
    public void noRewardAnywhereToasts() {
        // With NoIdsApplication, ShowReward shows the toast "No ads now." directly.
        // ShowAdmobReward instead posts a ShowToast event with "No Ads Now." and makes no payment.
        launch();
        Recorder recorder = new Recorder();
        EventBus.getDefault().post(new ShowReward("chest"));
        assertEquals("No ads now.", ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().post(new ShowAdmobReward("chest", false));
        assertEquals("No Ads Now.", recorder.of(ShowToast.class).get(0).message);
        assertTrue(recorder.of(PaymentEvent.class).isEmpty());
    }

    @Test
    @Config(application = MediationApplication.class)
    public void mediationRewardRelaysToUnityAdsUntilLoaded() {
        // Before the mediation reward has loaded, the request is only relayed to the game. After
        // idling it has loaded, so the second request also messages the game and posts exactly one
        // ShowUnityReward.
        launch();
        app().ReleaseAds(null);
        Recorder recorder = new Recorder();
        UnityUtils.ShowRewardAds("chest");
        assertEquals(List.of("NativeMessageReceiver.OnRewardAd(chest)"), messagesToGame());
        idle();
        UnityUtils.ShowRewardAds("chest");
        assertEquals(2, messagesToGame().size());
        assertEquals("the second paid by AdMob", 1, recorder.of(ShowUnityReward.class).size());
    }
}
