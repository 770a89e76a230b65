// Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: a banner view that loads as StandInAd says.
package com.google.android.gms.ads;

import android.content.Context;

import standin.StandInAd;
import android.view.View;

/**
 * The ad size and the request are ignored in this stub, and a missing unit id only reports no fill
 * later, where AdMob throws at loadAd.
 */
public class AdView extends View {
    private final StandInAd mAd = new StandInAd();
    private AdSize mAdSize;
    private AdListener mListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAd.setUnitId(adUnitId);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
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
}
