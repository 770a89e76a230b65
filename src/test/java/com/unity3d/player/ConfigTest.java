/*
 * Checks the startup config request to the game's server, how its answer is stored and passed on,
 * plus analytics and the cross-image cache. answer() writes a response to a temporary file and
 * points the lambda.response system property at it. request() posts RequestAwsEvent with the
 * application as listener and waits up to ten seconds for the RequestStartupEvent produced on
 * another thread. clearResponse runs after every test, so a request that follows has no response
 * set.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.events.AnalyticsEvent;
import com.unity3d.player.events.BuyProductEvent;
import com.unity3d.player.events.CacheCrossImagesEvent;
import com.unity3d.player.events.RequestAwsEvent;
import com.unity3d.player.events.RequestStartupEvent;
import com.unity3d.player.webimage.ImageUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import unity.template.GameActivity;

/** The cross-promotion config from the game's server, analytics and the image cache. */
public class ConfigTest extends Host {
    /**
     * The same application instance whose database the Dbutils calls read.
     */
    private final UnityApplication app = (UnityApplication) RuntimeEnvironment.getApplication();

    @After
    public void clearResponse() {
        System.clearProperty("lambda.response");
    }

    /** The game's server answers the next requests with response. */
    private static void answer(String response) throws Exception {
        File file = File.createTempFile("lambda", ".json");
        Files.write(file.toPath(), response.getBytes("UTF-8"));
        System.setProperty("lambda.response", file.getPath());
    }

    /** Runs the config request as the game does, with the application as its listener. */
    private RequestStartupEvent request(String response) throws Exception {
        // A null response skips answer(), so the request runs with no response configured.
        if (response != null) {
            answer(response);
        }
        // Created before the post so that an event arriving quickly on another thread is still
        // recorded.
        Recorder recorder = new Recorder();
        EventBus.getDefault().post(new RequestAwsEvent(app, app));
        return recorder.await(RequestStartupEvent.class);
    }

    @Test
    public void launcherJoinsTheBridgeAndAsksForTheConfig() throws Exception {
        answer("{'moreicon':'true','moreurl':'http://more','adbaseurl':'market://','ads':[{'adid':'a1',"
                + "'adpackname':'com.other.game','adtype':'app','adtitle':'T','adcontent':'C','adweight':1,'force':false,"
                + "'isEc':false,'iconUrl':'','bigUrl':''}],'freetimes':5,'code':'START1'}");
        Recorder recorder = new Recorder();
        GameActivity activity = launch().get();
        assertEquals(5, recorder.await(RequestStartupEvent.class).freetimes);
        assertEquals("market://com.other.game", Dbutils.GetAdsDbByAdid(app, "a1").getAdurl());
        assertTrue(app.IsCodeValideAndUse("START1"));

        // After the config arrives, CallPayment posts a BuyProductEvent and the reward request is
        // relayed to the game.
        UnityUtils.CallPayment(activity, "gems_100");
        UnityUtils.ShowRewardAds("chest");
        idle();
        assertEquals("gems_100", recorder.of(BuyProductEvent.class).get(0).product);
        assertEquals(List.of("NativeMessageReceiver.OnRewardAd(chest)"), messagesToGame());
    }

    @Test
    public void configIsStoredAndHandedOn() throws Exception {
        File image = File.createTempFile("big", ".png");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        String ad = "{'adid':'%s','adpackname':'%s','adtype':'app','adtitle':'T','adcontent':'C','adweight':1,"
                + "'force':false,'isEc':false,'iconUrl':'','bigUrl':'" + image.toURI() + "'}";
        // The server's time is now, and the first connection was one hour (3,600,000 ms) earlier.
        // The expected hours value of 11 is one less than the 12 handed out when a request fails.
        long now = 1_700_000_000_000L;
        app.SetFirstConnectedTime(now - 3_600_000L);
        RequestStartupEvent startup = request("{'moreicon':'true','moreurl':'http://more','adbaseurl':'market://',"
                + "'ads':[" + String.format(ad, "a1", "com.other.game") + "," + String.format(ad, "a2", app.getPackageName())
                + "],'gametab':'true','gametaburl':'http://tab','freetimes':4,'code':'GIFT','time':" + now
                + ",'moneyfirst':false}");

        assertTrue(startup.bshowcrossButton);
        assertEquals("http://more", startup.gobackUrl);
        assertTrue(startup.bshowcrossTab);
        assertEquals("http://tab", startup.tabUrl);
        assertFalse(startup.bshowmorecrossTab);
        assertEquals(4, startup.freetimes);
        assertEquals(11, startup.hours);
        assertFalse(startup.bmoneyfirst);
        assertEquals("http://more", Dbutils.GetMoreUrl(app));
        assertTrue(app.IsCodeValideAndUse("GIFT"));
        AdsDb saved = Dbutils.GetAdsDbByAdid(app, "a1");
        assertEquals("market://com.other.game", saved.getAdurl());
        assertEquals("a1", Dbutils.PickOneAds(app, false).getAdid());
        // An ad for the game's own package is never stored. Once com.other.game is installed,
        // PickOneAds returns null.
        assertNull("installed package left out", Dbutils.GetAdsDbByAdid(app, "a2"));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.other.game";
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertNull("installed since", Dbutils.PickOneAds(app, false));
        // The file at an ad's bigUrl ends up in the image cache.
        assertTrue(ImageUtils.GetCacheFile(app, image.toURI().toString()).exists());

        // a later answer with another more URL replaces it
        request("{'moreicon':'false','moreurl':'http://more2'}");
        // A later answer replaces the stored more URL.
        assertEquals("http://more2", Dbutils.GetMoreUrl(app));
    }

    @Test
    public void failedRequestsHandTheDefaults() throws Exception {
        // The three failure cases are no response, text that is not JSON, and JSON holding only
        // moreurl. All of them yield the defaults: no cross button, empty URL, 12 hours, 0 free
        // times and money-first on. The property is cleared inside the loop so the next pass
        // starts fresh.
        for (String response : Arrays.asList(null, "not json", "{'moreurl':'http://more'}")) {
            RequestStartupEvent startup = request(response);
            assertFalse(startup.bshowcrossButton);
            assertEquals("", startup.gobackUrl);
            assertEquals(12, startup.hours);
            assertEquals(0, startup.freetimes);
            assertTrue(startup.bmoneyfirst);
            clearResponse();
        }
    }

    @Test
    public void analyticsReachFirebaseAndAws() throws Exception {
        launch();
        // Posted from a worker so background subscribers have run. The last entries under the
        // Pinpoint and Firebase tags must describe this event.
        postFromWorker(new AnalyticsEvent("level", "3"));
        assertEquals("submitted level {action=level, value=3}",
                ShadowLog.getLogsForTag("PinpointAnalytics").get(ShadowLog.getLogsForTag("PinpointAnalytics").size() - 1).msg);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(ShadowLog.getLogsForTag("FirebaseAnalytics").size() - 1).msg
                .contains("item_category=level"));
    }

    @Test
    public void crossImagesAreCachedUntilOneFails() throws Exception {
        File image = File.createTempFile("icon", ".png");
        Files.write(image.toPath(), new byte[] {4, 5});
        // A missing file sits between two good URLs. The first image is cached and the URL after
        // the missing one is not.
        String missing = new File(image.getPath() + ".missing").toURI().toString();
        String after = image.toURI() + "?after";
        EventBus.getDefault().post(new CacheCrossImagesEvent(Arrays.asList(image.toURI().toString(), missing, after)));
        File cached = ImageUtils.GetCacheFile(app, image.toURI().toString());
        // Polls up to ten seconds for the first file, then waits another 200 ms so a wrongly
        // written third file would have time to appear.
        for (int i = 0; i < 200 && !cached.exists(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertTrue(Arrays.equals(new byte[] {4, 5}, Files.readAllBytes(cached.toPath())));
        assertFalse(ImageUtils.GetCacheFile(app, after).exists());
    }
}
