package com.torrora.android.sdk.ui.account

import android.app.Activity
import android.view.View
import com.torrora.android.sdk.ui.input.InputHelper

/**
 * The login page's email (first) and password (second) fields.
 */
class AccountHelper(activity: Activity, view: View) {
    private val input = InputHelper(activity, view)

    /**
     * Only the email is trimmed. Spaces in a password are kept as part of it.
     */
    fun getEmail(): String = input.getFirstText().trim()

    fun getPassword(): String = input.getSecondText()

    /** The keyboard goes when the page leaves the screen. */
    fun onStop() = input.stop()
}
