/*
 * Holds an activity, a RelativeLayout container and the integers direct and type, the same shape
 * as ShowAdmobBannerEvent but a separate class.
 */
package com.unity3d.player.events;

import android.app.Activity;
import android.widget.RelativeLayout;

public class ShowBannerEvent {
    public Activity activity;
    public int direct;
    public RelativeLayout adContainer;
    public int type;

    public ShowBannerEvent(Activity activity, int direct, RelativeLayout adContainer, int type) {
        this.activity = activity;
        this.direct = direct;
        this.adContainer = adContainer;
        this.type = type;
    }
}
