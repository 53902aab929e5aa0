/*
 * Stores the caller's callback, then starts this ProviderLogin sign-in from an activity.
 */
package com.torrora.android.sdk.thirdlogin

import android.app.Activity

object QooLogin : ProviderLogin("QooApp", "24", byCallback = true) {
    fun login(activity: Activity, callback: ThirdLoginCallback) {
        setCallback(callback)
        login(activity)
    }
}
