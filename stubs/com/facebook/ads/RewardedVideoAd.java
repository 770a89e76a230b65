// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: a rewarded video; show() plays it to its
// reward at once.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public boolean show() {
        if (!consume()) {
            return false;
        }
        mListener.onRewardedVideoCompleted();
        mListener.onRewardedVideoClosed();
        return true;
    }
}
