// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: a banner view that loads as standin.StandInAd says.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import standin.StandInAd;

public class AdView extends View implements Ad {
    private final StandInAd mAd = new StandInAd();
    private AdListener mListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mAd.setUnitId(placementId);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mAd.load(new Runnable() {
            @Override
            public void run() {
                mListener.onAdLoaded(AdView.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                mListener.onError(AdView.this, new AdError("No fill"));
            }
        });
    }
}
