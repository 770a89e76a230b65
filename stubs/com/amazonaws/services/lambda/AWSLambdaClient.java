// Stand-in for the AWS Lambda client and the game's server behind it, neither of which is had here: a call answers
// with the content of the JSON file named by the system property lambda.response, and fails as a network error would
// when that is unset or unreadable.
package com.amazonaws.services.lambda;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.services.lambda.model.InvokeRequest;
import com.amazonaws.services.lambda.model.InvokeResult;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AWSLambdaClient {
    public static final String RESPONSE_PROPERTY = "lambda.response";

    public AWSLambdaClient(AWSCredentialsProvider credentialsProvider) {
    }

    public InvokeResult invoke(InvokeRequest request) {
        String file = System.getProperty(RESPONSE_PROPERTY);
        if (file == null) {
            throw new AmazonClientException("Unable to execute HTTP request: " + request.getFunctionName()
                    + " is not reachable (" + RESPONSE_PROPERTY + " is unset)");
        }
        try {
            return new InvokeResult(ByteBuffer.wrap(Files.readAllBytes(Paths.get(file))));
        } catch (IOException e) {
            throw new AmazonClientException("Unable to execute HTTP request: " + e, e);
        }
    }
}
