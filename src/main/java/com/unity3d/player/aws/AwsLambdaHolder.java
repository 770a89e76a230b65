/*
 * DoLambda invokes the function synchronously, with AwsHolder's credentials, and blocks until the
 * answer arrives, so it belongs off the main thread. Any SDK or JSON failure leaves through its
 * throws clause.
 */
package com.unity3d.player.aws;

import android.content.Context;

import com.amazonaws.services.lambda.AWSLambdaClient;
import com.amazonaws.services.lambda.model.InvokeRequest;
import com.amazonaws.services.lambda.model.InvokeResult;
import com.unity3d.player.UnityApplication;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Calls the game's server: the Lambda function named by UnityApplication.GetLambdaId(). */
public class AwsLambdaHolder {
    private static final AwsLambdaHolder INSTANCE = new AwsLambdaHolder();

    public static AwsLambdaHolder GetInstance() {
        return INSTANCE;
    }

    /** Returns the function's JSON answer to a request carrying the app's package name. */
    public String DoLambda(Context context) throws Exception {
        // The cast requires the app's Application to extend UnityApplication; any other class
        // throws ClassCastException.
        UnityApplication application = (UnityApplication) context.getApplicationContext();
        // For the package com.example.game the body is {"packname":"com.example.game"}.
        String payload = new JSONObject().put("packname", context.getPackageName()).toString();
        // A new client is built on each call, from the provider that AwsHolder.Init created;
        // before that Init the provider is null.
        AWSLambdaClient client = new AWSLambdaClient(AwsHolder.GetInstance().GetCredentialsProvider());
        InvokeResult result = client.invoke(new InvokeRequest().withFunctionName(application.GetLambdaId()).withPayload(payload));
        // The reply arrives as a ByteBuffer and is decoded as UTF-8.
        return StandardCharsets.UTF_8.decode(result.getPayload()).toString();
    }
}
