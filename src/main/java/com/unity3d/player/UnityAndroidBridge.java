package com.unity3d.player;

import android.app.Activity;

/** Hands messages to the game through the engine. */
public class UnityAndroidBridge {
    private static final UnityAndroidBridge INSTANCE = new UnityAndroidBridge();

    public static UnityAndroidBridge GetInstance() {
        return INSTANCE;
    }

    /** message holds the receiving game object, its method and the argument. */
    public void UnitySendMessage(Activity activity, Object[] message) {
        UnityPlayer.UnitySendMessage(String.valueOf(message[0]), String.valueOf(message[1]), String.valueOf(message[2]));
    }
}
