package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import stubs.signin.SignInActivity

/**
 * One provider's sign-in, started at the provider's sign-in screen (here its stand-in,
 * stubs/android). The answer comes back through onActivityResult under the provider's own request
 * code: RESULT_OK with the provider's "uid", "name" and "token", RESULT_CANCELED, or an error with
 * "error". Providers whose SDK answers by callback (byCallback) get it without onActivityResult.
 */
open class ProviderLogin(
    private val provider: String,
    private val openType: String,
    private val requestCode: Int = 10000 + openType.toInt(),
    private val byCallback: Boolean = false
) {
    /**
     * Null until set. Results that arrive before then are dropped.
     */
    private var callback: ThirdLoginCallback? = null

    fun setCallback(callback: ThirdLoginCallback) {
        this.callback = callback
    }

    /**
     * The activity is not used; only the callback is kept.
     */
    fun setup(activity: Activity, callback: ThirdLoginCallback) {
        setCallback(callback)
    }

    fun login(activity: Activity?) {
        // A null activity starts nothing and reports nothing.
        activity ?: return
        // For byCallback providers the listener's answer goes through onActivityResult under this
        // provider's request code, so one handler reads both paths.
        val listener = if (byCallback) SignInActivity.Listener { code, data -> onActivityResult(requestCode, code, data) } else null
        SignInActivity.start(activity, provider, requestCode, listener)
    }

    /** Only this provider's request code is read; every other result is left alone. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != this.requestCode) {
            return
        }
        // Any result code other than OK or CANCELED is a failure. Its message is "" when there is
        // no error extra.
        when (resultCode) {
            // The uid is read as a long. A missing uid gives "-1", and a null intent gives "null".
            Activity.RESULT_OK -> callback?.onLoginSuccess(
                data?.getLongExtra("uid", -1L).toString(), data?.getStringExtra("name"),
                data?.getStringExtra("token"), "", openType
            )
            Activity.RESULT_CANCELED -> callback?.onLoginCancel()
            else -> callback?.onLoginFailed(data?.getStringExtra("error") ?: "")
        }
    }
}
