package com.torrora.android.sdk.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The host app's settings: the meta-data of the application in its manifest.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /** The value as text, "" when the key is absent. */
    public static String getString(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Meta-data of any type is accepted, and a number or boolean comes back as text, e.g.
            // true as "true".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // This reads as a missing key.
            return "";
        }
    }

    /** True only for a boolean true or the text "true". */
    public static boolean getBoolean(Context context, String key) {
        // Case is ignored, so "TRUE" counts. "1", "yes" and a missing key ("") give false.
        return Boolean.parseBoolean(getString(context, key));
    }
}
