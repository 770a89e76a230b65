// Stand-in for AWS Pinpoint, which is not served as a jar: the entry to its analytics and push notifications.
package com.amazonaws.mobileconnectors.pinpoint;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;

public class PinpointManager {
    private final AnalyticsClient mAnalyticsClient = new AnalyticsClient();
    private final NotificationClient mNotificationClient = new NotificationClient();

    public PinpointManager(Context context, AWSCredentialsProvider credentialsProvider) {
    }

    public AnalyticsClient getAnalyticsClient() {
        return mAnalyticsClient;
    }

    public NotificationClient getNotificationClient() {
        return mNotificationClient;
    }
}
