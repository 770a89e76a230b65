// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: a full-screen ad; show() displays and
// dismisses it at once.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public boolean show() {
        if (!consume()) {
            return false;
        }
        Log.i("FacebookAds", "interstitial shown");
        mListener.onInterstitialDisplayed(this);
        mListener.onInterstitialDismissed(this);
        return true;
    }
}
