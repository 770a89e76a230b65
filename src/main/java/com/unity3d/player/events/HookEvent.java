/*
 * Carries a single action string in a public, mutable field.
 */
package com.unity3d.player.events;

public class HookEvent {
    public String action;

    public HookEvent(String action) {
        this.action = action;
    }
}
