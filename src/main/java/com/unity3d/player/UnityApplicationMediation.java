package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.events.H5RewardEvent;
import com.unity3d.player.events.HookEvent;
import com.unity3d.player.events.LoadAdsEvent;
import com.unity3d.player.events.LoadRewardEvent;
import com.unity3d.player.events.PaymentEvent;
import com.unity3d.player.events.RecordCreditEvent;
import com.unity3d.player.events.ReleaseAdmobBannerEvent;
import com.unity3d.player.events.ShowAdmobBannerEvent;
import com.unity3d.player.events.ShowAdmobBigEvent;
import com.unity3d.player.events.ShowAdmobRectBannerEvent;
import com.unity3d.player.events.ShowAdmobReward;
import com.unity3d.player.events.ShowCrossEvent;
import com.unity3d.player.events.ShowToast;
import com.unity3d.player.events.ShowUnityReward;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bus events become AdMob interstitial, rewarded and banner calls here, with ad ids and keywords
 * taken from GetFullAdsId, GetRewardAdsId, GetBannerAdsId and GetAdKeywords. The interstitial and
 * rewarded instances stay null until first needed, and ReleaseAds sets them back to null.
 */
public abstract class UnityApplicationMediation extends UnityApplication {

    public static final String TAG = "UnityApplicationMedia";

    /**
     * The interstitial is created only by InitAds. It is shown by DisplayAdmobFullAd, by LoadAds
     * when a show is queued, or by its own onAdLoaded listener.
     */
    private InterstitialAd mFull;
    /**
     * The rewarded instance is created and loaded only through LoadRewardAd.
     */
    private RewardedVideoAd mReward;

    /**
     * Set when a big ad is requested before one is fresh. The next onAdLoaded, or a LoadAds call
     * that finds the ad already loaded, shows it and clears the flag, so a queued request is
     * served at most once.
     */
    private boolean DisplayWhenFinish = false;

    /**
     * Each keyword is added in list order, so an empty list gives a plain request. A null list
     * would throw on size(), so GetAdKeywords must return a list.
     */
    private AdRequest AssembleAdRequest() {
        List<String> keywordList = GetAdKeywords();
        AdRequest.Builder builder = new AdRequest.Builder();
        for(int i=0; i<keywordList.size(); i++)
          builder.addKeyword(keywordList.get(i));
        return builder.build();
    }

    /**
     * Falls back to ShowCrossEvent when isRelayToShowCross is true, otherwise to ShowUnityReward.
     * It does this both when no interstitial id is set and when the interstitial is absent or not
     * loaded.
     */
    private void DisplayAdmobFullAd(boolean isRelayToShowCross) {
        if(IsDebug())
            Log.d("UnityGuideApplication","Show admob full ad");
        // The trim makes a whitespace-only id such as "  " count as missing, the same test used by
        // every other id check in this class.
        if(GetFullAdsId()==null || GetFullAdsId().trim().equals(""))
        {
            if(isRelayToShowCross)
                EventBus.getDefault().post(new ShowCrossEvent());
            else
                EventBus.getDefault().post(new ShowUnityReward());
            return ;
        }

        if((mFull!=null) && (mFull.isLoaded()))
        {
            // A loaded interstitial is marked as used and shown
            mHasAdmobFreshedAds = false;
            mFull.show();
        }
        else
        {
            // The fresh flag is cleared on this path too, so the next ShowAdmobBigEvent takes the
            // load-and-queue route instead of calling this method again on an ad that is not
            // ready.
            mHasAdmobFreshedAds = false;
            if(isRelayToShowCross)
                EventBus.getDefault().post(new ShowCrossEvent());
            else
                EventBus.getDefault().post(new ShowUnityReward());
        }
    }

    /**
     * Shows the rewarded ad only when it is loaded. In every other case it starts a load and
     * relays to ShowUnityReward when isRelay is set, or posts a "No Ads Now." toast. Exceptions
     * are only logged, and only in debug builds.
     */
    private void DisplayAdmobReward(final ShowAdmobReward admobReward) {
        try {
            if(GetRewardAdsId()==null || GetRewardAdsId().trim().equals(""))
            {
                // LoadRewardAd returns at once for a blank id, so on this path the call creates
                // nothing.
                LoadRewardAd();
                if(admobReward.isRelay)
                {
                    if(IsDebug())
                        Log.d("UnityGuideApplication","Relay to show unity reward");
                    EventBus.getDefault().post(new ShowUnityReward());
                }
                else
                    EventBus.getDefault().post(new ShowToast("No Ads Now."));

                return ;
            }

            if((mReward!=null) && (mReward.isLoaded()))
            {
                if(IsDebug())
                    Log.d("UnityGuideApplication","Show admob reward");
                mReward.show();
            }
            else
            {
                // Starting a load now lets a later ShowAdmobReward find the ad ready; this request
                // itself still falls back below.
                LoadRewardAd();
                if(IsDebug())
                    Log.d("UnityGuideApplication","No admob reward");

                if(admobReward.isRelay)
                {
                    if(IsDebug())
                        Log.d("UnityGuideApplication","Relay to show unity reward");
                    EventBus.getDefault().post(new ShowUnityReward());
                }
                else
                    EventBus.getDefault().post(new ShowToast("No Ads Now."));
            }
        }
        catch (Exception e) {
            if(IsDebug())
                Log.d("UnityGuideApplication",e.getMessage());
        }
    }

    /**
     * Creates the rewarded instance and attaches its listener once; later calls reuse it, and each
     * call loads it unless it is loaded. With an empty or blank id it returns before creating
     * anything.
     */
    private void LoadRewardAd() {
        if(GetRewardAdsId()==null || GetRewardAdsId().trim().equals(""))
            return ;

        if(mReward==null) {
            mReward = MobileAds.getRewardedVideoAdInstance(this);
            mReward.setRewardedVideoAdListener(new RewardedVideoAdListener(){
                @Override
                public void onRewardedVideoAdLoaded() {

                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {

                }

                @Override
                public void onRewarded(RewardItem reward) {
                    if(IsDebug())
                        Log.d(TAG,"Admob Rewarded video completed!");
                    // The reward is routed by mGameType. With 2, UnityUtils.OnReward gets the last
                    // placement; with 1, an H5RewardEvent carries that placement. Any other value
                    // posts a PaymentEvent granting UnityConst.FREE_GOLD.
                    if(mGameType==2)
                    {
                        UnityUtils.OnReward(UnityApplication.mLastADplacement);
                    }
                    else  if(mGameType==1)
                    {
                        EventBus.getDefault().post(new H5RewardEvent(UnityApplication.mLastADplacement));
                    }
                    else
                    {
                        EventBus.getDefault().post(new PaymentEvent(true, UnityConst.FREE_GOLD));
                    }
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {

                }
            });

        }
        // The load is skipped when an ad is already loaded, so repeated calls from LoadRewardEvent
        // and the fallbacks above do not replace a ready ad.
        if(!mReward.isLoaded()) {
            mReward.loadAd(GetRewardAdsId(), AssembleAdRequest());
        }
    }

    private void ShowAdmobBannerAds(final Context act, final int direct, RelativeLayout adContainer, boolean isRelay, final int bannerType) {
        try {
            if(GetBannerAdsId()==null || GetBannerAdsId().trim().equals(""))
                return ;

            AdView adView = new AdView(act);

            adView.setAdUnitId(GetBannerAdsId());
            // A bannerType of 0 selects LARGE_BANNER; any other value selects SMART_BANNER.
            adView.setAdSize(bannerType==0?AdSize.LARGE_BANNER:AdSize.SMART_BANNER);

            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.CENTER_VERTICAL);

            // Each call builds a new AdView, and clearing the container first makes repeated
            // events replace the banner instead of stacking several.
            adContainer.removeAllViews();
            adContainer.addView(adView, adParams);

            adView.loadAd( AssembleAdRequest());
        }
        catch (Exception e) {
            // Both Exception and Error are caught, so a failure while building or loading the view
            // is logged in debug builds instead of propagating out of the bus subscriber.
            if(IsDebug())
                Log.d("UnityGuideApplication",e.getMessage());
        }
        catch (Error err) {
            if(IsDebug())
                Log.d("UnityGuideApplication",err.getMessage());
        }
    }

    private void ShowAdmobRectBannerAds(final Context act, final int direct, RelativeLayout adContainer) {
        try {
            if(GetBannerAdsId()==null || GetBannerAdsId().trim().equals(""))
                return ;

            final AdView adView = new AdView(act);
            adView.setAdUnitId(GetBannerAdsId());
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Unlike the standard banner, which is only centred vertically, the medium rectangle
            // is centred both ways in its container.
            adParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            adContainer.removeAllViews();
            adContainer.addView(adView,adParams);

            adView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    // Sets the inherited flag that HasFbRectAds returns. It is set on a successful
                    // load only, and a failed load leaves it unchanged.
                    mHasFbFbRectAds = true;
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }
            });

            adView.loadAd( AssembleAdRequest());
        }
        catch (Exception ex) {
            if(IsDebug())
                Log.d("UnityGuideApplication",ex.getMessage());
        }
        catch (Error err) {
            if(IsDebug())
                Log.d("UnityGuideApplication",err.getMessage());
        }
    }

    @Override
    public boolean HasFbRectAds() {
        return mHasFbFbRectAds;
    }

    // Admob
    public void InitAds() {
        // With a blank interstitial id nothing is created, so LoadAds calls back here every time
        // and no interstitial ever loads.
        if(GetFullAdsId()==null || GetFullAdsId().trim().equals(""))
            return ;
        // full ads
        if(mFull==null) {
            mFull = new InterstitialAd(this);
            mFull.setAdUnitId(GetFullAdsId());
            mFull.setAdListener(new AdListener(){

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mHasAdmobAds = true;
                    // mHasAdmobFreshedAds is the flag ShowAdmobBigEvent checks to decide whether
                    // to display at once.
                    mHasAdmobFreshedAds = true;
                    // This serves a show queued by ShowAdmobBigEvent while no fresh ad was
                    // available.
                    if(DisplayWhenFinish==true) {
                        DisplayWhenFinish = false;
                        try {
                            mFull.show();
                        }
                        catch (Exception ex) {
                          if(IsDebug())
                              Log.d("UnityGuideApplication","mFull exception :"+ex.getMessage());
                        }
                        catch (Error err) {
                           if(IsDebug())
                               Log.d("UnityGuideApplication","mFull error :"+err.getMessage());
                        }
                    }

                    if(IsDebug())
                        Log.d("UnityGuideApplication","Load admob full ads ok");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // A shown interstitial cannot be shown again, so closing it starts the next
                    // load through LoadAds.
                    LoadAds();
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }
            });
        }
    }

    public void LoadAds() {
        if(IsDebug())
             Log.d("UnityGuideApplication","LoadAds Start: " + System.currentTimeMillis());
        if(mFull!=null) {
            // There are three cases. A loaded ad is shown only if a show is queued. A non-loaded
            // ad starts a load unless one is in progress. A missing instance is created by
            // InitAds.
            if(mFull.isLoaded()) {
                 if(DisplayWhenFinish==true) {
                     DisplayWhenFinish = false;
                     mHasAdmobFreshedAds = false;
                     mFull.show();
                 }
            }
            else
             if(!mFull.isLoading())
                mFull.loadAd(AssembleAdRequest());
        }
        else{
            InitAds();
        }
        if(IsDebug())
            Log.d("UnityGuideApplication","LoadAds Mid: " + System.currentTimeMillis());
    }

    @Override
    public void ReleaseAds(RelativeLayout adContainer) {
        // Both ad flags are cleared and the instance references are dropped, so the next LoadAds
        // or LoadRewardAd builds fresh instances with new listeners.
        mHasAdmobAds = false;
        mHasAdmobFreshedAds = false;
        if(mFull!=null){
            mFull = null;
        }

        if(mReward!=null)
        {
            mReward = null;
        }

        // The banner container is optional here; a null container leaves the views untouched.
        if(adContainer!=null)
            adContainer.removeAllViews();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HookEvent event) {
        try {
            event.action.trim().equals("account");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowAdmobBannerEvent event) {
        if(IsDebug())
             Log.d("UnityGuideApplication","Time8: " + System.currentTimeMillis());
        ShowAdmobBannerAds(event.activity,event.direct,event.adContainer,true,event.type);
        if(IsDebug())
             Log.d("UnityGuideApplication","Time9: " + System.currentTimeMillis());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowAdmobBigEvent event) {
        // A fresh ad is displayed directly. Otherwise a load is requested, a show is queued, and
        // cross promotion is shown in the meantime.
        if(mHasAdmobFreshedAds) {
            if(IsDebug())
                Log.d("UnityGuideApplication","mHasAdmobFreshedAds " + mHasAdmobFreshedAds);
            DisplayAdmobFullAd(event.isRelay);
        }
        else {
            if(event.isRelay) {
                // This handler and the LoadAdsEvent handler both run on the main thread, so this
                // post calls LoadAds synchronously, before DisplayWhenFinish is set. An ad already
                // loaded at that moment is therefore not shown by that call; the queued show waits
                // for onAdLoaded or a later LoadAds.
                EventBus.getDefault().post(new LoadAdsEvent());
                DisplayWhenFinish = true;
                EventBus.getDefault().post(new ShowCrossEvent());
            }
            else {
                EventBus.getDefault().post(new LoadAdsEvent());
                DisplayWhenFinish = true;
                EventBus.getDefault().post(new ShowCrossEvent());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowAdmobReward admobReward) {
        // DisplayAdmobReward shows a loaded reward; otherwise it starts a load and relays to the
        // Unity reward or posts a toast.
        DisplayAdmobReward(admobReward);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReleaseAdmobBannerEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowAdmobRectBannerEvent event) {
        if(IsDebug())
           Log.d("UnityGuideApplication","Time6: " + System.currentTimeMillis());
        ShowAdmobRectBannerAds(event.activity,event.direct,event.adContainer);
        if(IsDebug())
           Log.d("UnityGuideApplication","Time7: " + System.currentTimeMillis());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsEvent event) {
        LoadAds();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(RecordCreditEvent event) {
        // BACKGROUND mode moves this database write off the main thread when the event is posted
        // from it.
        Dbutils.SaveCredit(this,event.packName,event.credit);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadRewardEvent event) {
        LoadRewardAd();
    }

    @Override
    public void onTerminate() {
        // Unregistering before the superclass call stops further bus deliveries to this
        // application object.
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }

}
