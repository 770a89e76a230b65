// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: what its full-screen ads share.
package com.facebook.ads;

import standin.StandInAd;

public abstract class FullScreenAd<L extends AdListener> implements Ad {
    private final StandInAd mAd = new StandInAd();
    protected L mListener;

    protected FullScreenAd(String placementId) {
        mAd.setUnitId(placementId);
    }

    public void setAdListener(L listener) {
        mListener = listener;
    }

    public boolean isAdLoaded() {
        return mAd.isLoaded();
    }

    public void loadAd() {
        mAd.load(new Runnable() {
            @Override
            public void run() {
                mListener.onAdLoaded(FullScreenAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                mListener.onError(FullScreenAd.this, new AdError("No fill"));
            }
        });
    }

    /** Takes the loaded ad for showing: true when there was one. */
    protected boolean consume() {
        return mAd.consume();
    }

    public void destroy() {
        mAd.consume();
    }
}
