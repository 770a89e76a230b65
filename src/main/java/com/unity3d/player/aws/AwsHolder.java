/*
 * Init builds a caching Cognito provider from the pool id in the string resources, fixed to the US
 * East 1 region, and GetCredentialsProvider hands that one instance to every caller. Before Init
 * the getter returns null, and a second Init replaces the provider.
 */
package com.unity3d.player.aws;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

import unity.template.R;

/** The AWS credentials that the Lambda call and Pinpoint share, from the app's Cognito identity pool. */
public class AwsHolder {
    private static final AwsHolder INSTANCE = new AwsHolder();
    private AWSCredentialsProvider mCredentialsProvider;

    public static AwsHolder GetInstance() {
        return INSTANCE;
    }

    public void Init(Context context) {
        mCredentialsProvider = new CognitoCachingCredentialsProvider(context.getApplicationContext(),
                context.getString(R.string.aws_identity_pool_id), Regions.US_EAST_1);
    }

    public AWSCredentialsProvider GetCredentialsProvider() {
        return mCredentialsProvider;
    }
}
