/*
 * Carries the message text as one public, mutable string field.
 */
package com.unity3d.player.events;

public class ShowToast {
    public String message;

    public ShowToast(String message) {
        this.message = message;
    }
}
