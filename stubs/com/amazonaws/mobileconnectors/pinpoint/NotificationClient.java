// Stand-in for AWS Pinpoint push notifications, which are not served as a jar: the registration only logs.
package com.amazonaws.mobileconnectors.pinpoint;

import android.util.Log;

public class NotificationClient {
    public void registerForPush(String senderId) {
        Log.i("PinpointNotification", "registered for push from sender " + senderId);
    }
}
