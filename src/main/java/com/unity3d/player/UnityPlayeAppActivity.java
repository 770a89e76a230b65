/*
 * Abstract base activity that connects the game's events to ads, in-app billing, rating, sharing
 * and following, while concrete subclasses supply game paths, URLs and flags through the abstract
 * getters. onCreate registers the activity on the default EventBus and builds its collaborators:
 * the billing processor, AWS holders, cross-promotion ads, the text dialog and Unity Ads. It then
 * posts analytics and reward-loading events, and onDestroy unregisters the activity and releases
 * billing. Show and buy requests arrive as EventBus events and are either handled here or
 * re-posted as Admob-specific events. Rewards and purchases leave as PaymentEvent posts, and the
 * follow, share, request and no-ads flags persist in the "count" SPUtils store.
 */
package com.unity3d.player;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.aws.AwsAnalyticsHolder;
import com.unity3d.player.aws.AwsNotificationHolder;
import com.unity3d.player.aws.AwsPinpointHolder;
import com.unity3d.player.aws.Utils;
import com.unity3d.player.cross.CrossAd;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.db.bean.RateDb;
import com.unity3d.player.dialogs.RateDialog;
import com.unity3d.player.dialogs.TextDialog;
import com.unity3d.player.events.AnalyticsEvent;
import com.unity3d.player.events.BuyProductEvent;
import com.unity3d.player.events.H5RewardEvent;
import com.unity3d.player.events.LoadRewardEvent;
import com.unity3d.player.events.PaymentEvent;
import com.unity3d.player.events.QuitEvent;
import com.unity3d.player.events.ShowAdmobBannerEvent;
import com.unity3d.player.events.ShowAdmobBigEvent;
import com.unity3d.player.events.ShowAdmobReward;
import com.unity3d.player.events.ShowBannerEvent;
import com.unity3d.player.events.ShowBigEvent;
import com.unity3d.player.events.ShowCrossEvent;
import com.unity3d.player.events.ShowRateEvent;
import com.unity3d.player.events.ShowReward;
import com.unity3d.player.events.ShowUnityReward;
import com.unity3d.player.events.SwitchToGameTabEvent;
import com.unity3d.player.rate.ProperRatingBar;
import com.unity3d.player.rate.RatingListener;
import com.unity3d.player.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unity.template.R;

public abstract class UnityPlayeAppActivity extends AppCompatActivity
        implements View.OnClickListener, BillingProcessor.IBillingHandler, IUnityAdsListener, RatingListener {
    protected static int adCount = 0;
    /**
     * Loaded from the stored RateDb in onCreate and left at 0 when no record can be read.
     */
    protected int quitTimes = 0;
    /**
     * Minimum time in milliseconds between onPause and onResume for a share or follow to earn its
     * reward.
     */
    protected long MIN_INTERVAL_TIME = 5*1000;
    protected Dialog mTextDialog;
    private BillingProcessor bp;
    private Dialog mPaymentDlg;
    /**
     * Created on the first ShowRateEvent and reused afterwards, then dismissed and cleared in
     * onDestroy.
     */
    RateDialog mRateDialog = null;
    protected Dialog RequestCodeDialog;
    private Dialog promote;
    protected SPUtils mSputils;

    AdsDb mShowAds = null;

    /**
     * Stamped in onPause so onResume can measure how long the user was away.
     */
    protected long mFollowStartTime = 0;
    /**
     * Set just before the share or follow screen is launched, and cleared on every onResume so
     * each launch can pay out at most once.
     */
    private boolean mIsSharing;
    private boolean mIsFollowing;

    private CrossAd mCrossAd;
    public abstract void DoStartGame();

    /**
     * Only posts SwitchToGameTabEvent; subclasses can override this protected method to show a
     * real payment screen.
     */
    protected void ShowPayment(){
        EventBus.getDefault().post(new SwitchToGameTabEvent());
    }
    protected void ShowEmailRequest(){
        if(RequestCodeDialog != null)
            RequestCodeDialog.show();
    }
    /**
     * Relies on mCrossAd, which exists only after onCreate has run.
     */
    protected void ShowPromoteAd(AdsDb ad){
        this.mCrossAd.ShowStart(ad);
    }
    public abstract Class<?> GetGameEmuClass();
    public abstract String GetGameFilePath();
    public abstract String GetGameFileName();
    public abstract String GetGameGuideIconUrl();
    public abstract boolean IsDebug();
    public abstract String GetFacebookPageUrl();
    public abstract int CountDownTimes();
    public abstract String GetGameDescriptionUrl();

    /**
     * Reads the "followed" flag that SetFollowed writes, which defaults to false on a fresh
     * install.
     */
    public boolean GetFolled(){
        return mSputils.getBoolean("followed", false);
    }
    public boolean GetShared(){
        return mSputils.getBoolean("shared", false);
    }
    public void SetFollowed(){
        mSputils.put("followed", true);
    }
    public void SetShared(){
        mSputils.put("shared", true);
    }
    public boolean GetRequested(){
        return mSputils.getBoolean("requested", false);
    }
    public void SetRequested(boolean flag){
        mSputils.put("requested", flag);
    }

    public boolean GetNoAds(){
        return mSputils.getBoolean("noad", false);
    }
    public void SetNoAds(boolean flag){
        mSputils.put("noad", flag);
    }

    /**
     * The billing processor gets the result first, and the superclass sees it only when billing
     * does not claim the request code.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        try {
            if (!this.bp.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }catch (Exception e){

        }catch (Error error){

        }
    }

    private void Release3rdAds() {

    }

    /**
     * Passes this activity as the listener, so onUnityAdsFinish below receives the completion
     * result of every Unity ad.
     */
    private void Init3rdAds() {
        UnityAds.initialize(this, ((UnityApplication)getApplicationContext()).GetUnityAdsId(), this);
    }

    /**
     * The page URL is parsed as an intent URI, and mIsFollowing is set only after startActivity
     * returns, so a launch that throws never earns the follow reward.
     */
    protected void FollowFb(){
        String fUrl = GetFacebookPageUrl();
        try {
            Intent followIntent = Intent.parseUri(fUrl, 0);
            startActivity(followIntent);
            mIsFollowing = true;
        } catch (Exception e) {

        } catch (Error error){

        }
    }

    /**
     * Exit flow: when a RateDb record exists and the app is money-first, a money exit ad is tried
     * first and then a regular exit ad, and the activity finishes only if neither was shown. With
     * no record, or when the app is not money-first, it finishes at once.
     */
    public void QuitRate(){
        if (Dbutils.GetRateDb(this) != null) {
            if(((UnityApplication)getApplicationContext()).IsMoneyFirst()) {

                if (!mCrossAd.ShowMoneyExit()) {
                    if(!mCrossAd.ShowExit()) {
                        finish();
                    }
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        QuitRate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so that the subscriber methods below can receive events from the moment
        // the activity starts.
        EventBus.getDefault().register(this);

        try {
            if (!BillingProcessor.isIabServiceAvailable(this)) {
            }

            this.bp = new BillingProcessor(this, ((UnityApplication)getApplicationContext()).GetIAPKey(), this);
        }catch (Exception e){

        }catch (Error error){

        }

        try {
            getApplication();
        }catch (Exception e){

        }catch (Error error){

        }

        this.mFollowStartTime = 0;
        // Must be created before any flag getter or setter is called, because they all read or
        // write this store.
        mSputils = new SPUtils(this, "count");

        try{
        AwsPinpointHolder.GetInstance().Init(this);
        AwsAnalyticsHolder.GetInstance().Init(this);
        String gcmId = ((UnityApplication)getApplicationContext()).GetGcmSenderId();
        AwsNotificationHolder.GetInstance().Init(this, gcmId);
            AWSMobileClient.getInstance().initialize(this).execute();
        }catch (Exception e){

        }
        // A missing RateDb record makes this call throw, and the catch then leaves quitTimes at 0.
        try{
            this.quitTimes = Dbutils.GetRateDb(this).getMQuitTimes();
        }catch(Exception e){
            
        }

        // Created before any back press or ShowCrossEvent can reach QuitRate or ShowStart.
        mCrossAd = new CrossAd();
        this.mCrossAd.Init(this);

        this.mTextDialog = new TextDialog(this, this);
        this.mTextDialog.setContentView(R.layout.dialog_text);

        // Keeps the screen on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Init3rdAds();

        // Posted last, once the dialogs, ads and billing above have been set up.
        EventBus.getDefault().post(new AnalyticsEvent("activity", UnityPlayeAppActivity.class.getSimpleName()));
        EventBus.getDefault().post(new LoadRewardEvent());

    }

    @Override
    protected void onDestroy() {
        // Unregistered before any teardown so no event handler runs against a released processor
        // or dismissed dialog.
        EventBus.getDefault().unregister(this);

        try {
            if (bp != null) {
                bp.release();
            }
        }catch (Exception e){

        }catch (Error error){

        }

        // The dialog is dismissed before super.onDestroy so that its window does not outlive the
        // activity.
        if (mRateDialog != null) {
            mRateDialog.dismiss();
        }
        super.onDestroy();
        mRateDialog = null;
    }

    @Override
    public void onBillingInitialized() {

    }

    /**
     * Copies the activity, direction, container and type unchanged into an Admob banner request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowBannerEvent adEvent){
        try {
            EventBus.getDefault().post(new ShowAdmobBannerEvent(adEvent.activity, adEvent.direct, adEvent.adContainer, adEvent.type));
        }catch (Exception ex){

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowBigEvent event){
        EventBus.getDefault().post(new ShowAdmobBigEvent());
    }

    /**
     * When no ad is ready the user only gets a toast; the reward itself is granted later in
     * onUnityAdsFinish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowUnityReward event){
        if (!UnityAds.isReady()) {
            Toast.makeText(this,"No ads now.", Toast.LENGTH_SHORT).show();
        } else {
            UnityAds.show(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowReward event){
        EventBus.getDefault().post(new ShowAdmobReward(event.point, true));
    }

    /**
     * Debug builds buy the fixed test product instead of the one requested, and success comes back
     * through onProductPurchased.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuyProductEvent event){
        try {
            if (IsDebug()) {
                bp.purchase(UnityPlayeAppActivity.this, UnityConst.TEST_IAP_POINT);
            } else {
                bp.purchase(UnityPlayeAppActivity.this, event.product);
            }
        }catch (Exception e){

        }catch (Error error){

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QuitEvent event){
        QuitRate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowCrossEvent event){
        mCrossAd.ShowStart();
    }

    /**
     * Delivered on a background thread, so all dialog work is moved onto the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(ShowRateEvent event){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mRateDialog == null) {
                    mRateDialog = new RateDialog(UnityPlayeAppActivity.this, UnityPlayeAppActivity.this);
                    mRateDialog.setContentView(R.layout.layout_rate);
                }

                EventBus.getDefault().post(new AnalyticsEvent("rate", "on_quit"));

                mRateDialog.show();
            }
        });
    }

    // Implement IBillingHandler methods
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // Consuming the purchase right away lets the same product be bought again, and the success
        // PaymentEvent carries the product id.
        try {
            Log.e("IAP", "OnIabSuccess");
            bp.consumePurchase(productId);
            EventBus.getDefault().post(new PaymentEvent(true, productId));
        }catch (Exception e){

        }catch (Error error){

        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    /**
     * Handles clicks from three dialogs: OK on the text dialog, share on the guide menu, and
     * cancel on the rating dialog.
     */
    @Override
    public void onClick(View v){
        if(v.getId() == R.id.dialog_txt_ok){
            mTextDialog.dismiss();
        }else if(v.getId() == R.id.guide_menu_share){
            // Set before sharing starts so that onResume can reward the share when the user
            // returns.
            mIsSharing = true;
            Utils.ShareText(this, this.getString(R.string.share_name) + " : https://play.google.com/store/apps/details?id=" + this.getPackageName() + "&referrer=utm_source%3Dshare");
        }else if(v.getId() == R.id.rate_cancel){
            EventBus.getDefault().post(new AnalyticsEvent("rate", "cancel"));
            this.mRateDialog.dismiss();

            // Cancelling still marks the app as rated in RateDb. Unlike QuitRate, the activity
            // stays open when the app is not money-first.
            RateDb ratedb = Dbutils.GetRateDb(this);
            ratedb.setMIsRated(true);
            Dbutils.SaveRateDb(UnityPlayeAppActivity.this, ratedb);
            try {
                if (((UnityApplication) getApplicationContext()).IsMoneyFirst()) {
                    if (!mCrossAd.ShowMoneyExit()) {
                        if(!mCrossAd.ShowExit()) {
                            finish();
                        }
                    }
                }
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    /**
     * Only COMPLETED views are rewarded. Game type 2 returns the last placement to Unity, type 1
     * posts an H5RewardEvent, and any other type posts FREE_GOLD as a PaymentEvent.
     */
    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
       if(finishState == UnityAds.FinishState.COMPLETED) {
           if (((UnityApplication) getApplicationContext()).mGameType == 2) {
               UnityUtils.OnReward(UnityApplication.mLastADplacement);
           } else if(((UnityApplication) getApplicationContext()).mGameType == 1) {
               EventBus.getDefault().post(new H5RewardEvent(UnityApplication.mLastADplacement));
           }else{
             EventBus.getDefault().post(new PaymentEvent(true,UnityConst.FREE_GOLD));
           }
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        mFollowStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reward sharing or following only if the user stayed away long enough
        if(mIsSharing || mIsFollowing){
            long curTime = System.currentTimeMillis();
            if (MIN_INTERVAL_TIME < (curTime - mFollowStartTime)) {
                if(mIsSharing) {
                    EventBus.getDefault().post(new PaymentEvent(true, UnityConst.SHARE_GOLD));
                }else if(mIsFollowing) {
                    EventBus.getDefault().post(new PaymentEvent(true, UnityConst.FOLLOW_GOLD));
                }
            }
        }
        mIsSharing = false;
        mIsFollowing = false;
    }

    @Override
    public void onRatePicked(ProperRatingBar view) {
        // Every rating is sent to analytics as text, only ratings of 4 or more open the store
        // rating via Utils.Rate, and any rating marks the app as rated.
        int value = view.getRating();

        EventBus.getDefault().post(new AnalyticsEvent("ret_star", ""+value));
        if(value >= 4) {
            Utils.Rate(this);
        }
        RateDb ratedb = Dbutils.GetRateDb(this);
        ratedb.setMIsRated(true);
        Dbutils.SaveRateDb(UnityPlayeAppActivity.this, ratedb);
        mRateDialog.dismiss();
    }
}
