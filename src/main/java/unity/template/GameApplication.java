/*
 * Supplies UnityApplicationManual with a constant for each setting it asks for: debug on, money
 * first, third-party ads not first, ad unit ids, the Lambda function name, the push sender id, the
 * database file name and the counts below. The instance initializer runs only after the superclass
 * constructor has returned, so code in that constructor would still see mGameType at its default.
 */
package unity.template;

import com.unity3d.player.UnityApplicationManual;

import java.util.Arrays;
import java.util.List;

/** The game's application, with AdMob and Facebook ads (the manifest's). */
public class GameApplication extends UnityApplicationManual {
    // A Unity game: rewards go back to it as OnRewardAd.
    { mGameType = 2; }

    @Override public boolean IsDebug() { return true; }
    @Override public boolean IsMoneyFirst() { return true; }
    @Override public boolean Is3rdAdFirst() { return false; }
    @Override public String GetIAPKey() { return "PLAY_LICENSE_KEY"; }
    @Override public String GetFbFullId() { return "fb-full"; }
    @Override public String GetFbNativeId() { return "fb-native"; }
    @Override public String GetFbBannerId() { return "fb-banner"; }
    @Override public String GetFbMidRectId() { return "fb-rect"; }
    @Override public String GetFbRewardId() { return "fb-reward"; }
    /**
     * Arrays.asList returns a fixed-size list, so a caller that adds or removes keywords gets
     * UnsupportedOperationException.
     */
    @Override public List<String> GetAdKeywords() { return Arrays.asList("game", "puzzle"); }
    @Override public String GetFullAdsId() { return "admob-full"; }
    @Override public String GetBannerAdsId() { return "admob-banner"; }
    @Override public String GetAdmobAppid() { return "admob-app"; }
    @Override public String GetRewardAdsId() { return "admob-reward"; }
    @Override public String GetUnityAdsId() { return "unity-game"; }
    @Override public String GetStartAppAdsId() { return "startapp"; }
    @Override public String GetLambdaId() { return "unity-template-config"; }
    @Override public String GetGcmSenderId() { return "gcm-sender"; }
    @Override public String GetDbName() { return "unity-template.db"; }
    /**
     * The price-named counts rise with the price: 1 for 0dot99, then 3, 5, 10, 20 and 30 up to
     * 29dot99, and the 4dot99 remove-ads variant also gives 5.
     */
    @Override public int Get2dot99Times() { return 3; }
    @Override public int Get4dot99Times() { return 5; }
    @Override public int Get9dot99Times() { return 10; }
    @Override public int Get19dot99Times() { return 20; }
    @Override public int Get29dot99Times() { return 30; }
    @Override public int Get4dot99RemoveAdsTimes() { return 5; }
    @Override public int Get0dot99Times() { return 1; }
    /**
     * GetEmailTimes, GetShareTimes, GetFbTimes and GetRewardTimes all return 1, and GetFreeTimes
     * returns 3.
     */
    @Override public int GetEmailTimes() { return 1; }
    @Override public int GetShareTimes() { return 1; }
    @Override public int GetFbTimes() { return 1; }
    @Override public int GetRewardTimes() { return 1; }
    @Override public int GetFreeTimes() { return 3; }
}
