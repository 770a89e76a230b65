// Stand-in for the Unity Ads SDK, which is not rebuilt here: initialized with a game id, it is ready at once on the
// main thread, and show() plays the video to its end.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        INVALID_ARGUMENT
    }

    private static final String PLACEMENT = "rewardedVideo";
    private static IUnityAdsListener sListener;
    private static boolean sReady;

    private UnityAds() {
    }

    public static void initialize(Activity activity, final String gameId, IUnityAdsListener listener) {
        sListener = listener;
        sReady = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (gameId == null || gameId.trim().isEmpty()) {
                    sListener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game id");
                } else {
                    sReady = true;
                    sListener.onUnityAdsReady(PLACEMENT);
                }
            }
        });
    }

    public static boolean isReady() {
        return sReady;
    }

    public static void show(Activity activity) {
        if (sReady) {
            sListener.onUnityAdsStart(PLACEMENT);
            sListener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
        }
    }
}
