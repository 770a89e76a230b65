// Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: a rewarded video; show() plays it to its reward at once.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

import standin.StandInAd;

/**
 * This stub ignores the AdRequest, so its keywords have no effect on whether a load fills, unlike
 * AdMob, which uses them for targeting.
 */
public final class RewardedVideoAd {
    private final StandInAd mAd = new StandInAd();
    private RewardedVideoAdListener mListener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mAd.isLoaded();
    }

    public void loadAd(String adUnitId, AdRequest request) {
        mAd.setUnitId(adUnitId);
        mAd.load(new Runnable() {
            @Override
            public void run() {
                mListener.onRewardedVideoAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show() {
        if (mAd.consume()) {
            mListener.onRewardedVideoAdOpened();
            mListener.onRewardedVideoStarted();
            mListener.onRewarded(new RewardItem() {
            });
            mListener.onRewardedVideoAdClosed();
        }
    }
}
