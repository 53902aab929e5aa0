package com.torrora.android.sdk.network;

/**
 * A refused request: the server's message, or the cause when it could not be reached.
 */
public class ApiError extends Exception {

    /**
     * From ApiClient this is the server's msg, "" when it sent none, or the cause's message.
     */
    public ApiError(String message) {
        super(message);
    }
}
