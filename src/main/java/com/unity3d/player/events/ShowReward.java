/*
 * Carries a single point string in a public, mutable field.
 */
package com.unity3d.player.events;

public class ShowReward {
    public String point;

    public ShowReward(String point) {
        this.point = point;
    }
}
