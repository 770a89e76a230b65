/*
 * Application base class that sets up shared preferences, a greenDAO database, Firebase Analytics
 * and AWS at startup, then acts as an EventBus subscriber for background work. onCreate assigns
 * the static context and preferences, opens the database, registers on EventBus and only then
 * posts LoadAdsEvent. A RequestAwsEvent runs a Lambda call whose JSON reply refreshes the stored
 * ad list, caches ad images, saves an unlock code and works out unlock hours, then reports through
 * the event's CrossListener. This class is itself a CrossListener that rebroadcasts that result as
 * a RequestStartupEvent, and AnalyticsEvent posts are sent to both Firebase and AWS analytics.
 */
package com.unity3d.player;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.aws.AwsAnalyticsHolder;
import com.unity3d.player.aws.AwsHolder;
import com.unity3d.player.aws.AwsLambdaHolder;
import com.unity3d.player.aws.Utils;
import com.unity3d.player.cross.CrossListener;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.db.dao.DaoMaster;
import com.unity3d.player.db.dao.DaoSession;
import com.unity3d.player.events.AnalyticsEvent;
import com.unity3d.player.events.CacheCrossImagesEvent;
import com.unity3d.player.events.LoadAdsEvent;
import com.unity3d.player.events.RequestAwsEvent;
import com.unity3d.player.events.RequestStartupEvent;
import com.unity3d.player.utils.SPUtils;
import com.unity3d.player.webimage.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.database.Database;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class UnityApplication extends Application implements CrossListener {
    /**
     * Free-memory threshold of 200 MiB, i.e. 209,715,200 bytes, compared against ActivityManager's
     * availMem.
     */
    private static final long MEMORY_200M = 200 * 1024 * 1024L;
    public static Context applicationContext = null;
    /**
     * Default unlock interval of twelve hours in milliseconds (43,200,000), used when the reply
     * has no positive "interval".
     */
    private static long DEFAULT_UNLOCK_INTERVAL_TIME = 3600 * 12 * 1000;
    /**
     * Static and null until onCreate assigns it, so the static step helpers and the code checks
     * must only run after the application is created.
     */
    public static SPUtils mSputils;

    public static String mLastADplacement = "";

    /**
     * Reads the flag under key "step" plus the number, e.g. step 3 reads "step3", defaulting to
     * false when it was never set.
     */
    public static boolean GetStepFinished(int step) {
        return mSputils.getBoolean("step" + step, false);
    }

    public static void SetStepFinished(int step) {
        mSputils.put("step" + step, true);
    }

    protected boolean isLowMemory = false;
    protected int mGameType = 0;

    /**
     * Sets isLowMemory from the system's current available memory each time it is called; onCreate
     * calls it once, so later callers must call it again to get a fresh value.
     */
    public void CheckIsLowMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        if (outInfo.availMem < MEMORY_200M) {
            if (IsDebug()) {
                Log.e("UnityApplication", "Ram low : " + outInfo.availMem);
            }
            isLowMemory = true;
        } else {
            isLowMemory = false;
        }
    }

    /**
     * Each abstract getter below is supplied by the concrete application subclass; of them, this
     * class itself calls only IsDebug (to gate logging) and GetDbName (to name the database).
     */
    public abstract boolean IsDebug();

    public abstract boolean IsMoneyFirst();

    public abstract boolean Is3rdAdFirst();

    public abstract boolean HasFbRectAds();

    public abstract String GetIAPKey();

    public abstract String GetFbFullId();

    public abstract String GetFbNativeId();

    public abstract String GetFbBannerId();

    public abstract String GetFbMidRectId();

    public abstract String GetFbRewardId();

    public abstract List<String> GetAdKeywords();

    public abstract String GetFullAdsId();

    public abstract String GetBannerAdsId();

    public abstract String GetAdmobAppid();

    public abstract String GetRewardAdsId();

    public abstract String GetUnityAdsId();

    public abstract String GetStartAppAdsId();

    public abstract String GetLambdaId();

    public abstract String GetGcmSenderId();

    public abstract String GetDbName();

    public abstract int Get2dot99Times();

    public abstract int Get4dot99Times();

    public abstract int Get9dot99Times();

    public abstract int Get19dot99Times();

    public abstract int Get29dot99Times();

    public abstract int Get4dot99RemoveAdsTimes();

    public abstract int Get0dot99Times();

    public abstract int GetEmailTimes();

    public abstract int GetShareTimes();

    public abstract int GetFbTimes();

    public abstract int GetRewardTimes();

    public abstract int GetFreeTimes();

    public abstract void ReleaseAds(RelativeLayout moreappsButtonContainer);

    public boolean mHasAdmobAds = false;
    public boolean mHasFbAds = false;
    public boolean mHasFbFbRectAds = false;

    public boolean mHasAdmobFreshedAds = false;
    public boolean mHasFbFreshedAds = false;

    private FirebaseAnalytics mFirebaseAnalytics;

    private Database mDb;

    // get database
    public Database GetDb() {
        return mDb;
    }

    private DaoSession daoSession;

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Opens a writable greenDAO database named by GetDbName and builds daoSession from it before
     * Dbutils.InitDBs(this) runs, so the session is ready for anything reached through
     * getDaoSession.
     */
    public void InitDbs(Context context) {
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, GetDbName());
        mDb = helper.getWritableDb();
        daoSession = new DaoMaster(mDb).newSession();
        Dbutils.InitDBs(this);
    }


    /**
     * One-shot check of a code against the one last saved from the Lambda reply under "code". On a
     * match the saved code is removed first, so a second attempt with the same code fails even if
     * it was never used.
     */
    public boolean IsCodeValideAndUse(String code) {
        boolean bvalide = false;
        String strcode = mSputils.getString("code", "");
        if (strcode.equals(code)) {
            mSputils.remove("code");
            String usedcode = mSputils.getString("codeused", "");
            // "codeused" is a comma-separated history; a code already in it is rejected.
            if (!usedcode.equals("")) {
                String[] codes = usedcode.split(",");
                for (int i = 0; i < codes.length; i++) {
                    if (codes[i].equals(code)) {
                        return false;
                    }
                }
            }
            // Prepends the new code, e.g. using "A" then "B" yields "A," then "B,A,", and
            // split(",") drops the trailing empty piece.
            strcode = code + "," + mSputils.getString("codeused", "");
            mSputils.put("codeused", strcode);
            bvalide = true;
        } else {
            bvalide = false;
        }

        return bvalide;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Static context and mSputils are set before anything else, since InitDbs, the EventBus
        // handlers and the static helpers rely on them.
        applicationContext = UnityApplication.this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mSputils = new SPUtils(this, "code");
        UnityUtils.Init(this);
        InitDbs(this);

        // Registration must come before the LoadAdsEvent post and any AnalyticsEvent post so this
        // object's subscriber methods receive them.
        EventBus.getDefault().register(UnityApplication.this); // 在类中注册!

        AwsHolder.GetInstance().Init(this);
        CheckIsLowMemory(this);
        EventBus.getDefault().post(new LoadAdsEvent());
    }

    public long GetFirstConnectedTime() {
        return mSputils.getLong("firsttime", 0);
    }

    /**
     * Stores the time only while none is saved (stored value 0), so the first connection time is
     * kept across later replies.
     */
    public void SetFirstConnectedTime(long time) {
        long firsttime = GetFirstConnectedTime();
        if (firsttime == 0) {
            mSputils.put("firsttime", time);
        }
    }

    /**
     * Runs on an EventBus async thread because each image is downloaded; one failing download
     * throws out of the loop and skips the remaining images.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(CacheCrossImagesEvent cacheCrossImagesEvent) {
        try {
            List<String> images = cacheCrossImagesEvent.mImageList;
            for (String image : images) {
                ImageUtils.downloadImage(UnityApplication.this, image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the parsed request result and republishes it unchanged as a RequestStartupEvent so
     * other subscribers, not just the original listener, get it.
     */
    @Override
    public void OnRequestCrossFinish(boolean bshowcrossButton, boolean bshowcrossTab, boolean bshowmorecrossTab, String gobackUrl, String tabUrl, String moretabUrl, int freetimes, boolean bshowyoutubetab, String youtubetaburl, int hours, boolean bmoneyfirst) {
        EventBus.getDefault().post(new RequestStartupEvent(bshowcrossButton, bshowcrossTab, bshowmorecrossTab, gobackUrl, tabUrl, moretabUrl, freetimes, bshowyoutubetab, youtubetaburl, hours, bmoneyfirst));
    }

    /**
     * Runs on a background thread; a Firebase failure is swallowed so the AWS log call after it
     * still runs, and both get the category and the values string.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(AnalyticsEvent analyticsEvent) { // googleanalytics
        String category = analyticsEvent.category;
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
            params.putString(FirebaseAnalytics.Param.VALUE, analyticsEvent.values);
            mFirebaseAnalytics.logEvent("Client", params);
        } catch (Exception e) {

        }
        AwsAnalyticsHolder.GetInstance().LogEvent(category, category, analyticsEvent.values);
    }

    /**
     * Async handler for the remote request; every result variable starts at a default, so any
     * stage that throws leaves the rest at defaults and the listener is still called at the end.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(RequestAwsEvent requestEvent) { // request
        boolean bshowcrossButton = false;
        int freetimes = 0;
        boolean bshowcrossTab = false;
        boolean bshowmorecrossTab = false;
        String moretabUrl = "";
        String tabUrl = "";
        // The cast applies to the constant before dividing, so 43,200,000 fits in an int and the
        // default works out to 12 hours.
        int hours = (int) DEFAULT_UNLOCK_INTERVAL_TIME / (1000 * 60 * 60);
        boolean bshowyoutubetab = false;
        String youtubetabUrl = "";
        String moreUrl = "";
        boolean bmoneyfirst = true;
        try {
            // A failure here or in reading "moreicon" or "moreurl" skips straight to the outer
            // catch, leaving every value at its default.
            String strresponse = AwsLambdaHolder.GetInstance().DoLambda(UnityApplication.this);
            EventBus.getDefault().post(new AnalyticsEvent("request", "ok"));
            JSONObject jsonObj = new JSONObject(strresponse);
            String showcrossbutton = jsonObj.getString("moreicon");
            bshowcrossButton = showcrossbutton.toLowerCase().equals("true");
            String strurl = jsonObj.getString("moreurl");
            moreUrl = strurl;
            Dbutils.SaveMore(requestEvent.mContext, moreUrl);

            List<String> imageUrls = new ArrayList<String>();
            try {
                String adbaseurloriginal = jsonObj.getString("adbaseurl");
                JSONArray adsArray = jsonObj.getJSONArray("ads");
                // Clears the stored ads before rebuilding them from this reply, so the table
                // reflects only the latest "ads" array.
                Dbutils.DeleteAdsDbAll(this);
                for (int i = 0; i < adsArray.length(); i++) // 更新数据库
                {
                    JSONObject adObj = adsArray.getJSONObject(i);
                    // check the app installed or not
                    String adpackname = adObj.getString("adpackname");
                    if (Utils.getPackageInfo(this, adpackname) != null) {
                        continue;
                    }
                    String adid = adObj.getString("adid");
                    String adtype = adObj.getString("adtype");
                    String adtitle = adObj.getString("adtitle");
                    String adcontent = adObj.getString("adcontent");
                    int adweight = adObj.getInt("adweight");
                    boolean bforce = adObj.getBoolean("force");
                    boolean bec = adObj.getBoolean("isEc");
                    String adiconurl = adObj.getString("iconUrl");
                    String adbigurl = adObj.getString("bigUrl");
                    // Only an adid that GetAdsDbByAdid does not find is inserted, with click flag
                    // false, show count 0 and the current time as pick time.
                    if (null == Dbutils.GetAdsDbByAdid(requestEvent.mContext, adid)) {
                        AdsDb adDB = new AdsDb();
                        adDB.setAdid(adid);
                        adDB.setPackName(adpackname);
                        adDB.setAdtype(adtype);
                        adDB.setAdtitle(adtitle);
                        adDB.setAdcontent(adcontent);
                        adDB.setAdweight(adweight);
                        adDB.setIsForce(bforce);
                        adDB.setIsEc(bec);
                        adDB.setIconUrl(adiconurl);
                        adDB.setBigUrl(adbigurl);
                        adDB.setIsClicked(false);
                        adDB.setPickTime(System.currentTimeMillis());
                        adDB.setShowTimes(0);

                        // For isEc entries the package name itself is the ad URL; otherwise it is
                        // appended to adbaseurl, e.g. base "B" and package "P" give "BP".
                        if (bec) {
                            adDB.setAdurl(adpackname);
                        } else {
                            adDB.setAdurl(adbaseurloriginal + adpackname);
                        }

                        Dbutils.SaveAdsDb(this, adDB);
                    }

                    // Image URLs are collected even for ads that were not inserted, skipping null
                    // or blank ones.
                    if (adiconurl != null && !adiconurl.trim().equals("")) {
                        imageUrls.add(adiconurl);
                    }

                    if (adbigurl != null && !adbigurl.trim().equals("")) {
                        imageUrls.add(adbigurl);
                    }
                }
            } catch (Exception e) {
                // A malformed ad entry stops the loop; ads saved and images collected up to that
                // point are kept and still downloaded below.
                EventBus.getDefault().post(new AnalyticsEvent("lambda_failed", e.getMessage()));
                Log.d("lamba", e.toString());
            }
            if (imageUrls.size() > 0) {
                try {
                    for (String image : imageUrls) {
                        ImageUtils.downloadImage(UnityApplication.this, image);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Optional fields: each tab flag is true only when its string is "true" ignoring case
            // and spaces, and only then is its URL read.
            try {
                String showcrosstab = "";
                if (jsonObj.has("gametab")) {
                    showcrosstab = jsonObj.getString("gametab");
                    if (showcrosstab.trim().toLowerCase().equals("true")) {
                        bshowcrossTab = true;
                        tabUrl = jsonObj.getString("gametaburl");
                    }
                }
                String showmorecrosstab = "";
                if (jsonObj.has("ectab")) {
                    showmorecrosstab = jsonObj.getString("ectab");
                    if (showmorecrosstab.trim().toLowerCase().equals("true")) {
                        bshowmorecrossTab = true;
                        moretabUrl = jsonObj.getString("ectaburl");
                    }
                }

                String showyoutubetab = "";
                if (jsonObj.has("youtubetab")) {
                    showyoutubetab = jsonObj.getString("youtubetab");
                    if (showyoutubetab.trim().toLowerCase().equals("true")) {
                        bshowyoutubetab = true;
                        youtubetabUrl = jsonObj.getString("youtubetaburl");
                    }
                }
                if (jsonObj.has("freetimes")) {
                    freetimes = jsonObj.getInt("freetimes");
                }
                if (jsonObj.has("code")) {
                    String strcode = jsonObj.getString("code");
                    if (!strcode.equals("")) {
                        // Saves a non-empty code so IsCodeValideAndUse can later accept it once.
                        mSputils.put("code", strcode);
                    }
                }

                // hours left until unlock, counted from the first connection time
                if (jsonObj.has("time")) {
                    long time = jsonObj.getLong("time"); // 解锁
                    if (time > 0) {
                        SetFirstConnectedTime(time);
                    }
                    long firsttime = GetFirstConnectedTime();

                    // With default values the interval becomes 43,199,999 ms. If the first
                    // connection was saved just now, difftime is 0 and hours = 11 + 1 = 12; after
                    // 5 hours, difftime is 18,000,000 and hours = 25,199,999 / 3,600,000 + 1 = 7;
                    // from exactly 12 hours on, hours is 0.
                    long difftime = time - firsttime;
                    long unlockinterval = DEFAULT_UNLOCK_INTERVAL_TIME;
                    if (jsonObj.has("interval")) {
                        unlockinterval = jsonObj.getLong("interval");
                        if (unlockinterval <= 0) {
                            unlockinterval = DEFAULT_UNLOCK_INTERVAL_TIME;
                        }
                    }

                    // Taking one millisecond off makes a difference of exactly one interval count
                    // as unlocked and keeps the rounded-up hours from exceeding the interval.
                    unlockinterval -= 1;

                    if (difftime > unlockinterval) {
                        hours = 0;
                    } else if (difftime > 0) {
                        hours = (int) ((unlockinterval - difftime) / (60 * 60 * 1000)) + 1;
                        if (hours == 0)
                            hours = 1;
                    } else {
                        hours = (int) (unlockinterval / (60 * 60 * 1000)) + 1;
                    }
                }

                if (jsonObj.has("moneyfirst")) {
                    bmoneyfirst = jsonObj.getBoolean("moneyfirst");
                }
            } catch (Exception e) {
                // Any failure in these optional fields resets moneyfirst to true but keeps the
                // tab, code and hours values already set.
                bmoneyfirst = true;
            }
        } catch (Exception e) {
            Log.d("lamba", e.toString());
        }

        if (requestEvent.mListener != null) {
            // moreUrl is passed in the gobackUrl position of the listener call.
            requestEvent.mListener.OnRequestCrossFinish(bshowcrossButton, bshowcrossTab, bshowmorecrossTab, moreUrl, tabUrl, moretabUrl, freetimes, bshowyoutubetab, youtubetabUrl, hours, bmoneyfirst);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Removes this subscriber from the default EventBus registered in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
