package com.unity3d.player.events;

public class ShowAdmobBigEvent {
    /** With no interstitial to show, fall back to the cross promotion. */
    public boolean isRelay = true;
}
