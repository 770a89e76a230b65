/*
 * Carries one flag, force, set by the constructor but left mutable.
 */
package com.unity3d.player.events;

public class QuitEvent {
    public boolean force;

    public QuitEvent(boolean force) {
        this.force = force;
    }
}
