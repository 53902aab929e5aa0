package com.torrora.android.sdk.network;

/**
 * The answer to one request, always delivered on the main thread.
 */
public interface JsonCallback<T> {
    /**
     * ApiClient calls exactly one of the two for each request.
     */
    void onSuccess(T result);

    void onFailed(ApiError error);
}
