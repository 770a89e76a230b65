// Stand-in for the AWS Lambda client, which is not served as a jar: a call of a function with its JSON payload.
package com.amazonaws.services.lambda.model;

public class InvokeRequest {
    private String mFunctionName;
    private String mPayload;

    public InvokeRequest withFunctionName(String functionName) {
        mFunctionName = functionName;
        return this;
    }

    public InvokeRequest withPayload(String payload) {
        mPayload = payload;
        return this;
    }

    public String getFunctionName() {
        return mFunctionName;
    }
}
