/*
 * Checks the stored state behind the game: redeem codes kept in mSputils, step flags,
 * first-connection time, per-package credits, and Dbutils' choice of cross ad. save() writes ad
 * rows with a chosen weight, show count and force and EC flags, then PickOneAds is called to see
 * which row wins and how its show count changes.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.db.bean.RateDb;
import com.unity3d.player.events.RecordCreditEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Redeem codes, step flags, credits, the cross-promotion pick and the rating row. */
public class DataTest extends Host {
    private final UnityApplication app = (UnityApplication) RuntimeEnvironment.getApplication();

    /**
     * On a fresh start there is no more URL, the cross version is 1, and the rating row is unrated
     * with a minimum of 4 stars and 0 quits.
     */
    @Test
    public void startSeedsTheRatingRowAndNothingElse() {
        assertNull(Dbutils.GetMoreUrl(app));
        assertEquals(1, Dbutils.GetCrossVersion(app));
        RateDb rate = Dbutils.GetRateDb(app);
        assertFalse(rate.getMIsRated());
        assertEquals(4, rate.getMMinStar());
        assertEquals(0, rate.getMQuitTimes());
    }

    @Test
    public void redeemCodeIsUsedOnce() {
        // Empty and wrong codes are refused and GIFT works once. If the same code is set again it
        // is still refused, because its use is remembered.
        UnityApplication.mSputils.put("code", "GIFT");
        assertFalse(app.IsCodeValideAndUse(""));
        assertFalse(app.IsCodeValideAndUse("WRONG"));
        assertTrue(app.IsCodeValideAndUse("GIFT"));
        assertFalse(app.IsCodeValideAndUse("GIFT"));
        // the server hands out the same code again: already used
        UnityApplication.mSputils.put("code", "GIFT");
        assertFalse(app.IsCodeValideAndUse("GIFT"));
    }

    @Test
    public void stepFlagsAndFirstConnectionTimeAreKept() {
        UnityApplication.SetStepFinished(3);
        assertTrue(UnityApplication.GetStepFinished(3));
        assertFalse(UnityApplication.GetStepFinished(4));
        // The second call does not overwrite the first: 1000 is kept.
        app.SetFirstConnectedTime(1000L);
        app.SetFirstConnectedTime(2000L);
        assertEquals(1000L, app.GetFirstConnectedTime());
    }

    @Test
    public void creditIsRecordedOnceAndPaidOnce() throws Exception {
        // The first credit for a package, 50, is kept and the later 70 is not. GetCredit returns
        // it once and 0 after that, and an unknown package gives 0.
        postFromWorker(new RecordCreditEvent("com.other.game", 50));
        postFromWorker(new RecordCreditEvent("com.other.game", 70));
        assertEquals(50, Dbutils.GetCredit(app, "com.other.game"));
        assertEquals(0, Dbutils.GetCredit(app, "com.other.game"));
        assertEquals(0, Dbutils.GetCredit(app, "com.unknown.game"));
    }

    private AdsDb save(String adid, String packName, int weight, int showTimes, boolean force, boolean ec) {
        // The title is the adid and the link is "url/" plus the adid.
        AdsDb ad = new AdsDb(null, weight, adid, "app", adid, "", "url/" + adid, null, "", "", packName,
                0L, showTimes, force, ec, false);
        Dbutils.SaveAdsDb(app, ad);
        return ad;
    }

    @Test
    public void forcedAdsComeFirstAndInstalledOnesNever() {
        // Over 20 picks, only the light forced ads are chosen. The heavier unshown ad and the
        // forced ad for the game's own package are never picked.
        save("installed", app.getPackageName(), 1000, 0, true, false);
        save("unshown", "com.a", 1000, 0, false, false);
        save("forced1", "com.b", 1, 5, true, false);
        save("forced2", "com.c", 1, 5, true, false);
        for (int i = 0; i < 20; i++) {
            AdsDb picked = Dbutils.PickOneAds(app, false);
            assertNotNull(picked);
            assertTrue(picked.getAdid(), picked.getAdid().startsWith("forced"));
        }
    }

    @Test
    public void unshownAdsComeBeforeShownOnesAndTheShowIsCounted() {
        // The unshown ad wins despite weight 1 against 1000, and picking it raises its show count
        // from 0 to 1.
        save("shown", "com.a", 1000, 3, false, false);
        save("unshown", "com.b", 1, 0, false, false);
        assertEquals("unshown", Dbutils.PickOneAds(app, false).getAdid());
        assertEquals(1, (int) Dbutils.GetAdsDbByAdid(app, "unshown").getShowTimes());
    }

    @Test
    public void ecPickTakesAnUnclickedEcAdWithoutCountingIt() {
        // An EC pick returns the EC ad even though the other ad is forced, and its show count
        // stays at 0.
        save("plain", "com.a", 1, 0, true, false);
        save("ec", "com.b", 1, 0, false, true);
        assertEquals("ec", Dbutils.PickOneAds(app, true).getAdid());
        assertEquals(0, (int) Dbutils.GetAdsDbByAdid(app, "ec").getShowTimes());
    }
}
