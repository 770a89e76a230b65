/*
 * The first Init creates the PinpointManager from AwsHolder's credentials, so AwsHolder.Init must
 * run before it, and later Init calls keep that first manager. GetPinpointManager returns null
 * until then.
 */
package com.unity3d.player.aws;

import android.content.Context;

import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;

/** The app's Pinpoint manager, through which analytics and push notifications go. */
public class AwsPinpointHolder {
    private static final AwsPinpointHolder INSTANCE = new AwsPinpointHolder();
    private PinpointManager mPinpointManager;

    public static AwsPinpointHolder GetInstance() {
        return INSTANCE;
    }

    public void Init(Context context) {
        if (mPinpointManager == null) {
            mPinpointManager = new PinpointManager(context.getApplicationContext(), AwsHolder.GetInstance().GetCredentialsProvider());
        }
    }

    public PinpointManager GetPinpointManager() {
        return mPinpointManager;
    }
}
