package com.unity3d.player;

public class UnitySdkConstants {
    /** The game object that receives the messages sent to the game. */
    public static final String UNITY_MESSEAGER_RECEIVE_OBJ = "NativeMessageReceiver";
}
