// Part of the ad services' stand-ins (AdMob, Facebook Audience Network), which are not rebuilt here: the load that every stand-in ad shares.
package standin;

import android.os.Handler;
import android.os.Looper;

/** A load with a unit id succeeds and one without fails, each reported later on the main thread. */
public final class StandInAd {
    private String mUnitId;
    private boolean mLoading;
    private boolean mLoaded;

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /** Takes the loaded ad for showing: true when there was one. */
    public boolean consume() {
        boolean loaded = mLoaded;
        mLoaded = false;
        return loaded;
    }

    public void load(final Runnable onLoaded, final Runnable onFailed) {
        mLoading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                mLoaded = mUnitId != null && !mUnitId.trim().isEmpty();
                (mLoaded ? onLoaded : onFailed).run();
            }
        });
    }
}
