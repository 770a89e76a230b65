// Stand-in for the AWS Mobile Client, which is not served as a jar: its start only logs.
package com.amazonaws.mobile.client;

import android.content.Context;
import android.util.Log;

public final class AWSMobileClient {
    private static final AWSMobileClient INSTANCE = new AWSMobileClient();

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    public InitializeBuilder initialize(Context context) {
        return new InitializeBuilder();
    }

    public static final class InitializeBuilder {
        public void execute() {
            Log.i("AWSMobileClient", "initialized");
        }
    }
}
