/*
 * Same four values as ShowAdmobBannerNoRelayEvent, with activity typed Context; as a separate
 * class, it is matched by its own type.
 */
package com.unity3d.player.events;

import android.content.Context;
import android.widget.RelativeLayout;

public class ShowFbBannerNoRelayEvent {
    public Context activity;
    public int direct;
    public RelativeLayout adContainer;
    public int type;

    public ShowFbBannerNoRelayEvent(Context activity, int direct, RelativeLayout adContainer, int type) {
        this.activity = activity;
        this.direct = direct;
        this.adContainer = adContainer;
        this.type = type;
    }
}
