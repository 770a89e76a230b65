// Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: a full-screen ad; show() opens and closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import standin.StandInAd;

/**
 * The request's keywords are ignored in this stub, and a missing unit id reports no fill later,
 * where AdMob throws at loadAd.
 */
public final class InterstitialAd {
    private final StandInAd mAd = new StandInAd();
    private AdListener mListener = new AdListener() {
    };

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAd.setUnitId(adUnitId);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mAd.isLoaded();
    }

    public boolean isLoading() {
        return mAd.isLoading();
    }

    public void loadAd(AdRequest request) {
        mAd.load(new Runnable() {
            @Override
            public void run() {
                mListener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show() {
        if (mAd.consume()) {
            Log.i("AdMob", "interstitial shown");
            mListener.onAdOpened();
            mListener.onAdClosed();
        }
    }
}
