/*
 * Turns Firebase Crashlytics collection on or off when that library is present, and logs whether
 * the call worked, was skipped or failed.
 */
package com.torrora.android.sdk.crashlytics

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashlyticsHelper {
    fun setCollectionEnabled(enabled: Boolean) {
        try {
            Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics")
            // If the class is missing, the first catch handles it. Any other exception, such as
            // one from `getInstance`, is logged rather than thrown.
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
            Log.d("QGExtendImpl", "set firebase crashlytics collect $enabled")
        } catch (e: ClassNotFoundException) {
            Log.d("QGExtendImpl", "not include firebase crashlytics")
        } catch (e: Exception) {
            Log.d("QGExtendImpl", "set firebase crashlytics collect ex ${e.message}")
        }
    }
}
