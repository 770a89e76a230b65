/*
 * Carries a point string and an isRelay flag, both public and mutable.
 */
package com.unity3d.player.events;

public class ShowAdmobReward {
    public String point;
    public boolean isRelay;

    public ShowAdmobReward(String point, boolean isRelay) {
        this.point = point;
        this.isRelay = isRelay;
    }
}
