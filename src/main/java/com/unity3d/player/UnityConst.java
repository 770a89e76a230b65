package com.unity3d.player;

public class UnityConst {
    /** Products paid through PaymentEvent: a watched reward video, a share and a follow. */
    public static final String FREE_GOLD = "free_gold";
    public static final String SHARE_GOLD = "share_gold";
    public static final String FOLLOW_GOLD = "follow_gold";
    /** Google Play's static test product, bought in debug builds. */
    public static final String TEST_IAP_POINT = "android.test.purchased";
}
