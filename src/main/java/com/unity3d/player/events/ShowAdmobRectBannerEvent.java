/*
 * Holds an activity, a RelativeLayout container and an integer direct; unlike the banner events,
 * it has no type field.
 */
package com.unity3d.player.events;

import android.app.Activity;
import android.widget.RelativeLayout;

public class ShowAdmobRectBannerEvent {
    public Activity activity;
    public int direct;
    public RelativeLayout adContainer;

    public ShowAdmobRectBannerEvent(Activity activity, int direct, RelativeLayout adContainer) {
        this.activity = activity;
        this.direct = direct;
        this.adContainer = adContainer;
    }
}
