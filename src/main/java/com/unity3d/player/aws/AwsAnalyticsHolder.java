package com.unity3d.player.aws;

import android.content.Context;

import com.amazonaws.mobileconnectors.pinpoint.AnalyticsClient;

import java.util.HashMap;
import java.util.Map;

/** Sends the app's analytics events through Pinpoint once the activity has started it. */
public class AwsAnalyticsHolder {
    private static final AwsAnalyticsHolder INSTANCE = new AwsAnalyticsHolder();
    private AnalyticsClient mAnalyticsClient;

    public static AwsAnalyticsHolder GetInstance() {
        return INSTANCE;
    }

    /** Runs after AwsPinpointHolder's Init, as the activity orders them. */
    public void Init(Context context) {
        mAnalyticsClient = AwsPinpointHolder.GetInstance().GetPinpointManager().getAnalyticsClient();
    }

    /** Events logged before Init are dropped. */
    public void LogEvent(String category, String action, String value) {
        if (mAnalyticsClient == null) {
            return;
        }
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("action", action);
        attributes.put("value", value);
        mAnalyticsClient.recordEvent(category, attributes);
        mAnalyticsClient.submitEvents();
    }
}
