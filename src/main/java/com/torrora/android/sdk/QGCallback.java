package com.torrora.android.sdk;

import com.torrora.android.sdk.model.QGUserHolder;

/**
 * What the game hears from the SDK.
 */
public interface QGCallback {
    /** Init finished; msg holds the reason when it failed. */
    void onInitFinished(boolean success, String msg);

    /**
     * State 1 is a successful login, and then userData holds the signed-in user.
     */
    void onLoginResult(QGUserHolder holder);

    /** A pay finished; msg holds the reason when it failed. */
    void onPayResult(boolean success, String msg);
}
