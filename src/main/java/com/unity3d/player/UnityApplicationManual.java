/*
 * Routes ad requests that arrive as EventBus events to AdMob or Facebook Audience Network.
 * Is3rdAdFirst picks which network is tried first, and the fallback is the other network, a
 * cross-promotion event, a Unity reward event or a toast. Banner handlers fill a caller's
 * container with a newly built view, and on failure they relay once to the other network through a
 * "NoRelay" event. Interstitials are created by InitAds, loaded by LoadAds and shown from the
 * ShowAdmobBigEvent handler, with DisplayWhenFinish carrying a pending show until a load
 * completes. Rewards are created and loaded by LoadRewardAd, and their completion callbacks pay
 * out according to mGameType. Facebook ids are read in onCreate, and ReleaseAds drops the
 * full-screen objects and readiness flags.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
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
import com.unity3d.player.events.ShowAdmobBannerNoRelayEvent;
import com.unity3d.player.events.ShowAdmobBigEvent;
import com.unity3d.player.events.ShowAdmobRectBannerEvent;
import com.unity3d.player.events.ShowAdmobReward;
import com.unity3d.player.events.ShowCrossEvent;
import com.unity3d.player.events.ShowFbBannerNoRelayEvent;
import com.unity3d.player.events.ShowToast;
import com.unity3d.player.events.ShowUnityReward;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class UnityApplicationManual extends UnityApplication{
	public static final String TAG = "UnityApplicationManual";
	private AdView mFbBannerView;
	
	/**
	 * Filled in onCreate. A null or blank id makes every path for that Facebook format skip the
	 * network, and relay elsewhere where the caller allows it.
	 */
	public String mFbBannerId=null;
	public String mFbFullId=null;
	public String mFbRewardId=null;
	public String mFbRectId=null;
	public String mFbNativeId=null;
	
	private InterstitialAd mFbInterstitialAd;
	private RewardedVideoAd mFbRewardedVideoAd;
	/**
	 * Pending-show flag shared by both interstitials. It is set when a full-screen ad was asked
	 * for but neither network had a fresh one. The next onAdLoaded, or a LoadAds call that finds
	 * an ad loaded, clears it before showing, so one request yields one ad.
	 */
	private boolean DisplayWhenFinish=false;

	/**
	 * Created on demand by LoadRewardAd, and set back to null by ReleaseAds.
	 */
	private com.google.android.gms.ads.reward.RewardedVideoAd mReward;
    /**
     * Created by InitAds, loaded by LoadAds, and set back to null by ReleaseAds.
     */
    private com.google.android.gms.ads.InterstitialAd mFull;
    
    /**
     * Builds a new AdMob request for every load, adding each keyword from GetAdKeywords in list
     * order. An empty list gives a request with no keywords.
     */
    private AdRequest AssembleAdRequest(){
    	List<String> keywordList=GetAdKeywords();
    	AdRequest.Builder builder=new AdRequest.Builder();
    	
    	for(int i=0;i<keywordList.size();i++){
    		builder.addKeyword(keywordList.get(i));
    	}
    	return builder.build();
    }
    
    /**
     * Shows the AdMob interstitial if it is loaded. When an id is configured, the fresh flag is
     * cleared on both outcomes, so ShowAdmobBigEvent stops choosing AdMob until onAdLoaded sets it
     * again. If nothing can be shown and isRelayToShowCross is true, a ShowCrossEvent is posted
     * instead.
     */
    private void DisplayAdmobFullAd(boolean isRelayToShowCross){
		if(IsDebug())Log.d("UnityGuideApplication", "Show admob full ad");
		if(GetFullAdsId()!=null&&!GetFullAdsId().trim().equals("")){
			if(mFull!=null&&mFull.isLoaded()){
				mHasAdmobFreshedAds=false;
				mFull.show();
			}else{
				// Cleared even though nothing loaded, so a stale true value stops routing requests
				// here.
				mHasAdmobFreshedAds=false;
				if(isRelayToShowCross){
					EventBus.getDefault().post(new ShowCrossEvent());
				}
			}
		}else{
			if(isRelayToShowCross){
				EventBus.getDefault().post(new ShowCrossEvent());
			}
		}
	}
    
    /**
     * Replaces the container's children with a new Facebook banner centred in it. layouttype 0
     * selects the 90-high size and any other value the 50-high size. With needrelay true, a blank
     * id or a load error posts ShowAdmobBannerNoRelayEvent, whose handler calls ShowAdmobBannerAds
     * with needrelay false, so a pair of failing networks stops after one hop. gravity is only
     * passed on for that relay.
     */
    private void ShowFbBannerAds(final Context nowcontext,final int gravity,final RelativeLayout bannerView,final boolean needrelay,final int layouttype){
    	try{
	    	if(IsDebug()){Log.d("UnityGuideApplication", "Try show fb banner");}
	    	if(mFbBannerId==null||mFbBannerId.trim().equals("")){
	    		if(needrelay){
		    		EventBus.getDefault().post(new ShowAdmobBannerNoRelayEvent(nowcontext,gravity,bannerView,layouttype));
		    	}
	    	}else{
		    	com.facebook.ads.AdSize adSize=com.facebook.ads.AdSize.BANNER_HEIGHT_50;
		    	if(layouttype==0){
		    		adSize=com.facebook.ads.AdSize.BANNER_HEIGHT_90;
		    	}
		    	final AdView mFbBannerView = new AdView(this, mFbBannerId, adSize);
		    	RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		    	adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		    	// Emptying the container first keeps repeated calls from stacking banners in it.
		    	bannerView.removeAllViews();
		        bannerView.addView(mFbBannerView, adParams);
		    	mFbBannerView.setAdListener(new com.facebook.ads.AdListener() {
		            @Override
		            public void onError(Ad ad, AdError adError) {
		            	if(IsDebug()){Log.d("UnityGuideApplication", "Show fb banner ads failed : "+adError.getErrorMessage());}
		            	
		            	if(needrelay){
				    		if(IsDebug()){Log.d("UnityGuideApplication", "Relay to admob");}
				    		EventBus.getDefault().post(new ShowAdmobBannerNoRelayEvent(nowcontext,gravity,bannerView,layouttype));
				    	}
		            }

		            @Override
		            public void onAdLoaded(Ad ad) {
		            	if(IsDebug()){Log.d("UnityGuideApplication", "Load fb banner ok");}
		            }

		            @Override
		            public void onAdClicked(Ad ad) {

		            }

					@Override
					public void onLoggingImpression(Ad ad) {
						
					}
		        });
		        mFbBannerView.loadAd();
	        }
    	}catch(java.lang.Exception e){
    		if(IsDebug()){Log.d("UnityGuideApplication", e.getMessage());}
    	}catch(java.lang.Error e){
    		if(IsDebug()){Log.d("UnityGuideApplication", e.getMessage());}
    	}
    }
    
    /**
     * Fills the container with a 250-high Facebook rectangle. A blank id does nothing and has no
     * fallback here, because the ShowAdmobRectBannerEvent handler already sends that case to
     * AdMob. A successful load sets mHasFbFbRectAds, which HasFbRectAds reports.
     */
    private void ShowFbRectBannerAds(final Context nowcontext,final int gravity,final RelativeLayout bannerView){
    	try{
	    	if(IsDebug()){Log.d("UnityGuideApplication", "Try show fb rect banner");}
	    	if(mFbRectId==null||mFbRectId.trim().equals("")){
	    	}else{
		    	com.facebook.ads.AdSize adSize=com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
		    	
		    	final AdView mFBrectView = new AdView(this, mFbRectId, adSize);
		    	RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		    	adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		    	bannerView.removeAllViews();
		        bannerView.addView(mFBrectView, adParams);
		    	mFBrectView.setAdListener(new com.facebook.ads.AdListener() {
		            @Override
		            public void onError(Ad ad, AdError adError) {
		            	if(IsDebug()){Log.d("UnityGuideApplication", "Show fb rect banner ads failed : "+adError.getErrorMessage());}
		            }

		            @Override
		            public void onAdLoaded(Ad ad) {
		            	if(IsDebug()){Log.d("UnityGuideApplication", "Load fb rect banner ok");}
		            	mHasFbFbRectAds=true;
		            }

		            @Override
		            public void onAdClicked(Ad ad) {

		            }

					@Override
					public void onLoggingImpression(Ad ad) {
						
					}
		        });
		        mFBrectView.loadAd();
	        }
    	}catch(java.lang.Exception e){
    		if(IsDebug()){Log.d("UnityGuideApplication", e.getMessage());}
    	}catch(java.lang.Error e){
    		if(IsDebug()){Log.d("UnityGuideApplication", e.getMessage());}
    	}
    }
    
    /**
     * AdMob twin of ShowFbBannerAds, except that the view is built on nowcontext. layouttype 0
     * selects LARGE_BANNER and any other value SMART_BANNER. With needrelay true, a blank banner
     * id or onAdFailedToLoad posts ShowFbBannerNoRelayEvent for a single hop to Facebook.
     */
    private void ShowAdmobBannerAds(final Context nowcontext,final int gravity,final RelativeLayout bannerView,final boolean needrelay,final int layouttype){
    	try{
	    	if(GetBannerAdsId()==null||GetBannerAdsId().trim().equals("")){
	    		if(needrelay){
	    			EventBus.getDefault().post(new ShowFbBannerNoRelayEvent(nowcontext,gravity,bannerView,layouttype));
	    		}
	    	}else{
		    	com.google.android.gms.ads.AdView mBannerView = new com.google.android.gms.ads.AdView(nowcontext);
		    	mBannerView.setAdUnitId(GetBannerAdsId());
		    	mBannerView.setAdSize(layouttype == 0 ? AdSize.LARGE_BANNER : AdSize.SMART_BANNER);
		        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		        adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		        bannerView.removeAllViews();
		        bannerView.addView(mBannerView, adParams);
		        
		        mBannerView.setAdListener(new AdListener() {
		        	@Override
		            public void onAdFailedToLoad(int errorCode) {
		        		if(IsDebug()){Log.d("UnityGuideApplication", "Show admob banner ads failed "+errorCode);}
		        		
		        		if(needrelay){
		    	    		if(IsDebug()){Log.d("UnityGuideApplication", "Relay to facebook ads");}
		    	    		EventBus.getDefault().post(new ShowFbBannerNoRelayEvent(nowcontext,gravity,bannerView,layouttype));
		    	    	}
		            }
		        });
		        
		        mBannerView.loadAd(AssembleAdRequest());
	    	}
    	}catch(java.lang.Exception e){
    		if(IsDebug()){Log.d("UnityGuideApplication", e.getMessage());}
    	}catch(java.lang.Error e){
    		if(IsDebug()){Log.d("UnityGuideApplication", e.getMessage());}
    	}
    }
    
    /**
     * Fills the container with a MEDIUM_RECTANGLE AdMob view that uses the ordinary banner id, and
     * a blank id does nothing. A load sets the same mHasFbFbRectAds flag as the Facebook
     * rectangle, so HasFbRectAds reports a loaded rectangle from either network.
     */
    private void ShowAdmobRectBannerAds(final Context nowcontext,final int gravity,final RelativeLayout bannerView){
    	try{
	    	if(GetBannerAdsId()==null||GetBannerAdsId().trim().equals("")){
	    	}else{
	    		com.google.android.gms.ads.AdView mmBannerView = new com.google.android.gms.ads.AdView(nowcontext);
	    		mmBannerView.setAdUnitId(GetBannerAdsId());
	    		mmBannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		        adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		        bannerView.removeAllViews();
		        bannerView.addView(mmBannerView, adParams);
		        
		        mmBannerView.setAdListener(new AdListener() {
		        	@Override
		            public void onAdFailedToLoad(int errorCode) {
		            }
		        	@Override
		            public void onAdLoaded() {
		            	mHasFbFbRectAds=true;
		            }
		        });
		        
		        mmBannerView.loadAd(AssembleAdRequest());
	    	}
    	}catch(java.lang.Exception e){
    		if(IsDebug()){Log.d("UnityGuideApplication", e.getMessage());}
    	}catch(java.lang.Error e){
    		if(IsDebug()){Log.d("UnityGuideApplication", e.getMessage());}
    	}
    }
    
    /**
     * Facebook counterpart of DisplayAdmobFullAd. A blank id relays straight to ShowCrossEvent
     * when allowed. With an id, mHasFbFreshedAds is cleared whether or not an ad was loaded to
     * show.
     */
    private void DisplayFbFullAd(boolean isRelayToShowCross){
    	if(IsDebug()){Log.d("UnityGuideApplication", "Show facebook full ad");}
		if(mFbFullId==null||mFbFullId.trim().equals("")){
			if(isRelayToShowCross){
				EventBus.getDefault().post(new ShowCrossEvent());
			}
		}else{
			if(mFbInterstitialAd!=null&&mFbInterstitialAd.isAdLoaded()){
				mHasFbFreshedAds=false;
				mFbInterstitialAd.show();
			}else{
				mHasFbFreshedAds=false;
				if(isRelayToShowCross){
					EventBus.getDefault().post(new ShowCrossEvent());
				}
			}
		}
	}
    
    /**
     * Shows the AdMob reward when it is loaded. Otherwise it starts a reward load for the next
     * request and answers the caller with ShowUnityReward when srce.isRelay is true, or with a "No
     * Ads Now." toast. The payout itself happens later, in the onRewarded listener set up by
     * LoadRewardAd.
     */
    private void DisplayAdmobReward(ShowAdmobReward srce){
    	try{
	    	if(GetRewardAdsId()!=null&&!GetRewardAdsId().trim().equals("")){
				if(mReward!=null&&mReward.isLoaded()){
					if(IsDebug()){Log.d("UnityGuideApplication", "Show admob reward");}
					
					mReward.show();
				}else{
					// LoadRewardAd reloads both networks' rewards whose ids are set, not only
					// AdMob's.
					LoadRewardAd();
					if(IsDebug()){Log.d("UnityGuideApplication", "No admob reward");}
					if(srce.isRelay){
						if(IsDebug()){Log.d("UnityGuideApplication", "Relay to show unity reward");}
						EventBus.getDefault().post(new ShowUnityReward());
					}else{
						EventBus.getDefault().post(new ShowToast("No Ads Now."));
                    }
                }
            }else{
                // Even with a blank AdMob id, this still loads the Facebook reward when its id is
                // set.
                LoadRewardAd();
                if (srce.isRelay) {
                    if (IsDebug()) {
                        Log.d("UnityGuideApplication", "Relay to show unity reward");
                    }
                    EventBus.getDefault().post(new ShowUnityReward());
                } else {
                    EventBus.getDefault().post(new ShowToast("No Ads Now."));
                }
            }
        }catch(java.lang.Exception e){
            if(IsDebug()){Log.d("UnityGuideApplication", e.getMessage());}
        }
    }
    
    /**
     * Facebook counterpart of DisplayAdmobReward. Its not-loaded branches start no new load, so a
     * later LoadRewardAd or LoadRewardEvent has to fetch one.
     */
    private void DisplayFbReward(ShowAdmobReward srce){
    	try{
	    	if(mFbRewardId!=null&&!mFbRewardId.trim().equals("")){
	    		if(mFbRewardedVideoAd!=null&&mFbRewardedVideoAd.isAdLoaded()){
	    			if(IsDebug()){Log.d("UnityGuideApplication", "Show fb reward");}
			    	mFbRewardedVideoAd.show();
			    }else{
			    	if(IsDebug()){Log.d("UnityGuideApplication", "No fb reward");}
		    		if(srce.isRelay){
			    		if(IsDebug()){Log.d("UnityGuideApplication", "Relay to show unity reward");}
			    		EventBus.getDefault().post(new ShowUnityReward());
			    	}else{
                        EventBus.getDefault().post(new ShowToast("No Ads Now."));
                    }
		    	}
		    }else{
		    	if(srce.isRelay){
		    		if(IsDebug()){Log.d("UnityGuideApplication", "Relay to show unity reward");}
		    		EventBus.getDefault().post(new ShowUnityReward());
		    	}else{
                    EventBus.getDefault().post(new ShowToast("No Ads Now."));
                }
		    }
        }catch(java.lang.Exception e){
            if(IsDebug()){Log.d("UnityGuideApplication", e.getMessage());}
        }
    }
    
    /**
     * Prepares and loads the reward object of every network that has a non-blank id, unless it is
     * loaded already. A blank id leaves that network's reward untouched.
     */
    private void LoadRewardAd(){
    	if(GetRewardAdsId()!=null&&!GetRewardAdsId().trim().equals("")){
	    	// The object is created once and reused. Its listener reads mGameType and
	    	// mLastADplacement when the reward fires, not when the listener is created.
	    	if(mReward==null){
	    		mReward = MobileAds.getRewardedVideoAdInstance(this);
	    		mReward.setRewardedVideoAdListener(new RewardedVideoAdListener() {
	    			// Payout by mGameType: 2 hands mLastADplacement to UnityUtils.OnReward, 1
	    			// posts an H5RewardEvent with it, and any other value posts a PaymentEvent for
	    			// UnityConst.FREE_GOLD. The Facebook listener below repeats the same mapping.
	    			@Override
	    		    public void onRewarded(RewardItem reward) {
	    		        if (IsDebug()) {
	    		        	Log.d(TAG, "Admob Rewarded video completed!");
	    		        }
	    		        // Call method to give in-app reward to the user.
	    		        
	    		        if(mGameType==2){
	    		        	UnityUtils.OnReward(mLastADplacement);
	    		        }else if(mGameType==1){
	    		        	EventBus.getDefault().post(new H5RewardEvent(mLastADplacement));
	    		        }else{
	    		        	EventBus.getDefault().post(new PaymentEvent(true,UnityConst.FREE_GOLD));
	    		        }
	    		    }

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
	    		    public void onRewardedVideoAdLeftApplication() {
	    		        
	    		    }

	    		    @Override
	    		    public void onRewardedVideoAdFailedToLoad(int errorCode) {
	    		    	
	    		    }
	    		});
	    	}
	    	// Requests only when nothing is loaded. The failure callback is empty, so after a
	    	// failed load only a later LoadRewardAd call retries.
	    	if(!mReward.isLoaded()){
	    		mReward.loadAd(GetRewardAdsId(), AssembleAdRequest());
	    	}
    	}
		
		if(mFbRewardId!=null&&!mFbRewardId.trim().equals("")){
			if(mFbRewardedVideoAd==null){
				// Built once per object. ReleaseAds destroys it and sets it to null, so the next
				// call builds a new one.
				mFbRewardedVideoAd=new RewardedVideoAd(this, mFbRewardId);
				mFbRewardedVideoAd.setAdListener(new com.facebook.ads.RewardedVideoAdListener() {
	                @Override
	                public void onError(Ad ad, AdError error) {
	                    if (IsDebug()) {
	                    	Log.e(TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
	                    }
	                }
	
	                @Override
	                public void onAdLoaded(Ad ad) {
	                    if (IsDebug()) {
	                    	Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
	                    }
	                    
	                    // Rewarded video ad is loaded and ready to be displayed
	                }
	
	                @Override
	                public void onAdClicked(Ad ad) {
	                	 if (IsDebug()) {
	                		 Log.d(TAG, "Rewarded video ad clicked!");
	                	 }
	                    // Rewarded video ad clicked
	                }
	
	                @Override
	                public void onLoggingImpression(Ad ad) {
	                     if (IsDebug()) {
	                    	 Log.d(TAG, "Rewarded video ad impression logged!");
	                     }
	                    // Rewarded Video View Impression
	                }
	
	                @Override
	                public void onRewardedVideoCompleted() {
	                	if (IsDebug()) {
	                        Log.d(TAG, "Fb Rewarded video completed!");
	                    }
	                    
	                    // Same payout mapping as the AdMob onRewarded listener above.
	                    if(mGameType==2){
	                    	UnityUtils.OnReward(mLastADplacement);
	                    }else if(mGameType==1){
	                    	EventBus.getDefault().post(new H5RewardEvent(mLastADplacement));
	                    }else{
	                    	EventBus.getDefault().post(new PaymentEvent(true,UnityConst.FREE_GOLD));
	                    }
	                }
	
	                @Override
	                public void onRewardedVideoClosed() {
	                	if (IsDebug()) {
	                		Log.d(TAG, "Rewarded video ad closed!");
	                	}
	                }
	            });
			}
			if(!mFbRewardedVideoAd.isAdLoaded()){
				mFbRewardedVideoAd.loadAd();
	    	}
		}
	}
	
	/**
	 * True once a rectangle from either network has loaded. No method in this class resets it,
	 * ReleaseAds included.
	 */
	@Override
	public boolean HasFbRectAds(){
		return mHasFbFbRectAds;
	}
	
	/**
	 * Creates and wires each interstitial whose id is non-blank, at most once per object, without
	 * loading it. A load that finishes while a show is pending shows that interstitial.
	 */
	public void InitAds(){
		if(GetFullAdsId()!=null&&!GetFullAdsId().trim().equals("")){
			if(mFull==null){
	            mFull = new com.google.android.gms.ads.InterstitialAd(this);
	            mFull.setAdUnitId(GetFullAdsId());
	            mFull.setAdListener(new AdListener() {
	                // Closing an interstitial immediately fetches the next one through LoadAds.
	                @Override
	                public void onAdClosed() {
	                    super.onAdClosed();
	                    
	                    LoadAds();
	                }

	                @Override
	                public void onAdFailedToLoad(int error) {

	                }

	                @Override
	                public void onAdLeftApplication() {
	                    super.onAdLeftApplication();

	                }

	                @Override
	                public void onAdLoaded() {
	                    super.onAdLoaded();
	                    
	                    // mHasAdmobFreshedAds marks a loaded ad that has not yet been shown, and
	                    // it is the flag ShowAdmobBigEvent checks. DisplayAdmobFullAd and LoadAds
	                    // clear it before showing.
	                    mHasAdmobAds=true;
	                    mHasAdmobFreshedAds=true;
	                    if(DisplayWhenFinish){
							DisplayWhenFinish=false;
							// A throw from show is only logged, so the listener still returns
							// normally.
							try{
								mFull.show();
							}catch(java.lang.Exception e){
								if(IsDebug()){Log.d("UnityGuideApplication", "mFull exception :"+e.getMessage());}
							}catch(java.lang.Error e){
								if(IsDebug()){Log.d("UnityGuideApplication", "mFull error :"+e.getMessage());}
							}
						}
	                    if(IsDebug()){Log.d("UnityGuideApplication", "Load admob full ads ok");}
	                }

	                @Override
	                public void onAdOpened() {
	                    super.onAdOpened();
	                }
	            });
			}
		}
		
		if(mFbFullId!=null&&!mFbFullId.trim().equals("")){
			if(mFbInterstitialAd==null){
				mFbInterstitialAd=new InterstitialAd(this, mFbFullId);
				InterstitialAdListener listener=new InterstitialAdListener() {
			        // The Facebook fresh flag is cleared on display, so an ad shown through any
			        // path stops counting as fresh.
			        @Override
			        public void onInterstitialDisplayed(Ad ad) {
			        	// Interstitial ad displayed callback
			        	mHasFbFreshedAds=false;
			        }
	
			        // Dismissal starts the next Facebook load through LoadAds.
			        @Override
			        public void onInterstitialDismissed(Ad ad) {
			            // Interstitial dismissed callback
			        	LoadAds();
			        }
	
			        @Override
			        public void onError(Ad ad, AdError adError) {
			            if (IsDebug()) {
			            	Log.d("UnityGuideApplication", "Load fb full ads failed : " + adError.getErrorMessage());
			            }
			        }
	
			        // Marks the Facebook interstitial as loaded and fresh, then serves a pending
			        // ShowAdmobBigEvent request if one is waiting.
			        @Override
			        public void onAdLoaded(Ad ad) {
			        	mHasFbAds=true;
			        	mHasFbFreshedAds=true;
			        	if(IsDebug()){Log.d("UnityGuideApplication", "Load fb full ads ok");}
			            if (DisplayWhenFinish) {
					        DisplayWhenFinish=false;
					        try{
					        	mFbInterstitialAd.show();
							}catch(java.lang.Exception e){
								if(IsDebug()){Log.d("UnityGuideApplication", "mFbInterstitialAd exception :"+e.getMessage());}
							}catch(java.lang.Error e){
								if(IsDebug()){Log.d("UnityGuideApplication", "mFbInterstitialAd error :"+e.getMessage());}
							}
			            }
			        }
	
			        @Override
			        public void onAdClicked(Ad ad) {
			            // Ad clicked callback
			        	
			        }

					@Override
					public void onLoggingImpression(Ad ad) {
						
					}
			    };
			    mFbInterstitialAd.setAdListener(listener);
			}
		}
	}
	
	/**
	 * Requests an interstitial from each network object that exists, and serves a pending
	 * DisplayWhenFinish request from whichever is already loaded, AdMob first. If neither object
	 * exists yet, it calls InitAds, which only creates them, so loading waits for the next LoadAds
	 * call.
	 */
	public void LoadAds(){
		if(IsDebug()){Log.d("UnityGuideApplication", "LoadAds Start: "+System.currentTimeMillis());}
        
        if (mFull != null) {
            // isLoading stops a second request while one is in flight. A loaded ad with a pending
            // display request is shown below.
            if(!mFull.isLoading()){
	            mFull.loadAd(AssembleAdRequest());
            }
            // DisplayWhenFinish is cleared before showing, so the Facebook branch below does not
            // also show an ad for the same request.
            if(mFull.isLoaded()){
            	if(DisplayWhenFinish){
		        	DisplayWhenFinish=false;
		        	mHasAdmobFreshedAds=false;
		        	mFull.show();
		        }
            }
        }
        if(IsDebug()){Log.d("UnityGuideApplication", "LoadAds Mid: "+System.currentTimeMillis());}
        if(mFbInterstitialAd != null){
        	 // The Facebook interstitial is requested only when nothing is loaded. A loaded one
        	 // with a pending display request is shown instead.
        	 if(!mFbInterstitialAd.isAdLoaded()){
                 mFbInterstitialAd.loadAd();
             }else{
                if(DisplayWhenFinish){
                	DisplayWhenFinish=false;
                	mHasFbFreshedAds=false;
                	mFbInterstitialAd.show();
                }
             }
        }
        // Both are null when the ids are blank or after ReleaseAds. InitAds then creates objects
        // only for non-blank ids.
        if(mFbInterstitialAd==null&&mFull==null){
        	InitAds();
        }
        if(IsDebug()){Log.d("UnityGuideApplication", "LoadAds End: "+System.currentTimeMillis());}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// In low-memory mode every Facebook id is null, which turns off all Facebook paths. AdMob
		// ids come from their own getters and are not touched here.
		if(isLowMemory){
			mFbBannerId=null;
			mFbFullId=null;
			mFbRewardId=null;
			mFbRectId=null;
			mFbNativeId=null;
		}else{
			mFbBannerId=GetFbBannerId();
			mFbFullId=GetFbFullId();
			mFbRewardId=GetFbRewardId();
			mFbRectId=GetFbMidRectId();
			mFbNativeId=GetFbNativeId();
		}
		// The LoadAds that super.onCreate started ran before these ids were read, so the Facebook
		// interstitial is created now.
		InitAds();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	/**
	 * Clears the four interstitial readiness flags and drops the full-screen and reward objects,
	 * destroying the Facebook ones. Afterwards LoadAds rebuilds the interstitials through InitAds,
	 * and LoadRewardAd rebuilds the rewards on demand. Banners are removed only by emptying
	 * adContainer, and a null container is skipped.
	 */
	@Override
	public void ReleaseAds(RelativeLayout adContainer){
		mHasAdmobAds=false;
        mHasFbAds=false;
        mHasAdmobFreshedAds=false;
        mHasFbFreshedAds=false;
        
        if( mFbRewardedVideoAd != null ) {
            mFbRewardedVideoAd.destroy();
            mFbRewardedVideoAd = null;
        }
		if(mFbInterstitialAd!=null){
			mFbInterstitialAd.destroy();
			mFbInterstitialAd=null;
		}
		if(mFull!=null){
			mFull=null;
		}
		if(mReward!=null){
			mReward=null;
		}
		if(adContainer!=null){
			adContainer.removeAllViews();
		}
	}
	
	/**
	 * Delivered on an EventBus background thread, so Dbutils.SaveCredit runs off the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEvent(RecordCreditEvent srce) {
		Dbutils.SaveCredit(this, srce.packName, srce.credit);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(HookEvent srce) {
		// A null srce.action makes trim throw inside the try, and the throw is only printed.
		try{
			String subaction=srce.action.trim();
			if(subaction.equals("account")){
			}
		}catch(java.lang.Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Banner entry point: the preferred network is tried with needrelay true, so a single failure
	 * falls back once to the other network.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ShowAdmobBannerEvent srce) {
		if(IsDebug()){Log.d("UnityGuideApplication", "Time8: "+System.currentTimeMillis());}
		if(Is3rdAdFirst()){
			ShowFbBannerAds(srce.activity,srce.direct,srce.adContainer,true,srce.type);
		}else{
			ShowAdmobBannerAds(srce.activity,srce.direct,srce.adContainer,true,srce.type);
		}
		if(IsDebug()){Log.d("UnityGuideApplication", "Time9: "+System.currentTimeMillis());}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ShowFbBannerNoRelayEvent srce) {
		ShowFbBannerAds(srce.activity,srce.direct,srce.adContainer,false,srce.type);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ShowAdmobBannerNoRelayEvent srce) {
		ShowAdmobBannerAds(srce.activity,srce.direct,srce.adContainer,false,srce.type);
	}
	
	/**
	 * The network is chosen by id, not by Is3rdAdFirst. A non-blank Facebook rect id always
	 * selects Facebook, and that path has no AdMob fallback if the load fails.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ShowAdmobRectBannerEvent srce) {
		if(IsDebug()){Log.d("UnityGuideApplication", "Time6: "+System.currentTimeMillis());}
		if(mFbRectId==null||mFbRectId.trim().equals("")){
			ShowAdmobRectBannerAds(srce.activity,srce.direct,srce.adContainer);
		}else{
			ShowFbRectBannerAds(srce.activity,srce.direct,srce.adContainer);
		}
		
		if(IsDebug()){Log.d("UnityGuideApplication", "Time7: "+System.currentTimeMillis());}
	}
	
	/**
	 * Uses the preferred network's interstitial only if its fresh flag is set, then the other
	 * network's. With neither fresh, it asks for loads and sets DisplayWhenFinish, so the ad
	 * appears when a load completes and no cross relay happens. Example: Is3rdAdFirst false,
	 * mHasAdmobFreshedAds false, mHasFbFreshedAds true leads to DisplayFbFullAd(srce.isRelay).
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ShowAdmobBigEvent srce) {
		try{
			if(Is3rdAdFirst()){
				if(IsDebug()){Log.d("UnityGuideApplication", "Is3rdAdFirst "+Is3rdAdFirst());}
				if(mHasFbFreshedAds){
					if(IsDebug()){Log.d("UnityGuideApplication", "mHasFbFreshedAds "+mHasFbFreshedAds);}
					DisplayFbFullAd(srce.isRelay);
				}else if(mHasAdmobFreshedAds){
					if(IsDebug()){Log.d("UnityGuideApplication", "mHasAdmobFreshedAds "+mHasAdmobFreshedAds);}
					DisplayAdmobFullAd(srce.isRelay);
				}else{
					// This handler runs on the main thread, so EventBus delivers this MAIN-mode
					// event synchronously. LoadAds therefore runs before the flag below is set,
					// and the pending show is served by a later onAdLoaded or LoadAds call.
					EventBus.getDefault().post(new LoadAdsEvent());
					DisplayWhenFinish=true;
					if(IsDebug()){Log.d("UnityGuideApplication", "DisplayWhenFinish "+DisplayWhenFinish);}
				}
			}else{
				if(mHasAdmobFreshedAds){
					if(IsDebug()){Log.d("UnityGuideApplication", "mHasAdmobFreshedAds "+mHasAdmobFreshedAds);}
					DisplayAdmobFullAd(srce.isRelay);
				}else if(mHasFbFreshedAds){
					if(IsDebug()){Log.d("UnityGuideApplication", "mHasFbFreshedAds "+mHasFbFreshedAds);}
					DisplayFbFullAd(srce.isRelay);
				}else{
					EventBus.getDefault().post(new LoadAdsEvent());
					DisplayWhenFinish=true;
					if(IsDebug()){Log.d("UnityGuideApplication", "DisplayWhenFinish "+DisplayWhenFinish);}
				}
			}
        }catch(java.lang.Exception e){
            if(IsDebug()){Log.d("UnityGuideApplication", "ShowAdmobBigEvent "+e.getMessage());}
        }catch(java.lang.Error e){
            if(IsDebug()){Log.d("UnityGuideApplication", "ShowAdmobBigEvent "+e.getMessage());}
        }
	}
	
	/**
	 * Shows whichever network's reward is already loaded, trying the preferred network first. With
	 * neither loaded, it requests both rewards and answers the caller with ShowUnityReward when
	 * srce.isRelay is true, or with a "No Ads Now." toast.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ShowAdmobReward srce) {
		if(Is3rdAdFirst()){
			if(mFbRewardedVideoAd!=null&&mFbRewardedVideoAd.isAdLoaded()){
				DisplayFbReward(srce);
			}else if(mReward!=null&&mReward.isLoaded()){
				DisplayAdmobReward(srce);
			}else{
				LoadRewardAd();
				if(srce.isRelay){
					if(IsDebug()){Log.d("UnityGuideApplication", "Relay to show unity reward");}
					EventBus.getDefault().post(new ShowUnityReward());
				}else{
					EventBus.getDefault().post(new ShowToast("No Ads Now."));
                }
			}
		}else{
			if(mReward!=null&&mReward.isLoaded()){
				DisplayAdmobReward(srce);
			}else if(mFbRewardedVideoAd!=null&&mFbRewardedVideoAd.isAdLoaded()){
				DisplayFbReward(srce);
			}else{
				LoadRewardAd();
				if(srce.isRelay){
					if(IsDebug()){Log.d("UnityGuideApplication", "Relay to show unity reward");}
					EventBus.getDefault().post(new ShowUnityReward());
				}else{
                    EventBus.getDefault().post(new ShowToast("No Ads Now."));
                }
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(LoadAdsEvent srce) {
		// Runs on the main thread; other handlers post this event to start interstitial loads.
		LoadAds();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ReleaseAdmobBannerEvent srce) {
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(LoadRewardEvent srce) {
		// Lets callers preload rewards ahead of a ShowAdmobReward request, so that the request
		// finds an ad already loaded.
		LoadRewardAd();
	}
}
