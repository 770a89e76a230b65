// Stand-in for AWS Pinpoint analytics, which is not served as a jar: recorded events wait until submitted, and a submit
// logs them in place of sending them.
package com.amazonaws.mobileconnectors.pinpoint;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyticsClient {
    private final List<String> mPending = new ArrayList<String>();

    public synchronized void recordEvent(String eventType, Map<String, String> attributes) {
        mPending.add(eventType + " " + attributes);
    }

    public synchronized void submitEvents() {
        for (String event : mPending) {
            Log.i("PinpointAnalytics", "submitted " + event);
        }
        mPending.clear();
    }
}
