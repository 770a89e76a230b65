/*
 * Carries a single placement string in a public, mutable field.
 */
package com.unity3d.player.events;

public class H5RewardEvent {
    public String placement;

    public H5RewardEvent(String placement) {
        this.placement = placement;
    }
}
