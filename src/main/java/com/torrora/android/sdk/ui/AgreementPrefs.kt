package com.torrora.android.sdk.ui

import android.content.Context

/**
 * Whether the user has agreed to the terms and the privacy policy, kept in the app's preferences.
 */
object AgreementPrefs {
    private const val PREFS = "qg_agreement"
    private const val KEY = "agreed"

    /**
     * This is false until setAgreed has stored a value for this app's data.
     */
    fun isAgreed(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false)

    fun setAgreed(context: Context, agreed: Boolean) {
        // apply() writes to disk in the background, but isAgreed sees the new value at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, agreed).apply()
    }
}
