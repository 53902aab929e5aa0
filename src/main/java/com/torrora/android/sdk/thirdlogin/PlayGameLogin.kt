/*
 * Play Games sign-in (type "17"); login() reuses the activity given at construction.
 */
package com.torrora.android.sdk.thirdlogin

import android.app.Activity

class PlayGameLogin(private val activity: Activity) : ProviderLogin("Play Games", "17") {
    fun login() = login(activity)
}
