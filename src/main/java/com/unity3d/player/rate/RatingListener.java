/*
 * ProperRatingBar calls this after each tap and passes the bar itself.
 */
package com.unity3d.player.rate;

public interface RatingListener {
    void onRatePicked(ProperRatingBar view);
}
