package com.torrora.android.sdk.network;

/**
 * A refused request: the server's code and message, or -1 with the cause when it could not be
 * reached.
 */
public class ApiError extends Exception {
    private final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
