// Stand-in for the AWS Lambda client, which is not served as a jar: the function's answer.
package com.amazonaws.services.lambda.model;

import java.nio.ByteBuffer;

public class InvokeResult {
    private final ByteBuffer mPayload;

    public InvokeResult(ByteBuffer payload) {
        mPayload = payload;
    }

    public ByteBuffer getPayload() {
        return mPayload;
    }
}
