/*
 * Forwards debug messages to Android's Log.d under the caller's tag.
 */
package com.torrora.android.sdk.utils.log;

import android.util.Log;

public final class QGLog {

    private QGLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
