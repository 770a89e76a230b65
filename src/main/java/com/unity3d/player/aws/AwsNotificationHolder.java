package com.unity3d.player.aws;

import android.content.Context;

/** Registers the device for push notifications from the game's sender through Pinpoint. */
public class AwsNotificationHolder {
    private static final AwsNotificationHolder INSTANCE = new AwsNotificationHolder();

    public static AwsNotificationHolder GetInstance() {
        return INSTANCE;
    }

    /** Runs after AwsPinpointHolder's Init, as the activity orders them. */
    public void Init(Context context, String gcmSenderId) {
        AwsPinpointHolder.GetInstance().GetPinpointManager().getNotificationClient().registerForPush(gcmSenderId);
    }
}
