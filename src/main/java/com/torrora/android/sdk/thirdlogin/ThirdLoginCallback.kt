package com.torrora.android.sdk.thirdlogin

import android.util.Log

/**
 * What a provider's sign-in reports: the provider's uid, user name and tokens, and its login type
 * code as openType.
 */
abstract class ThirdLoginCallback {
    /**
     * Any argument may be null. The default logs only openType and never the uid or tokens.
     */
    open fun onLoginSuccess(uid: String?, userName: String?, accessToken: String?, appToken: String?, openType: String?) {
        Log.d("QGThirdLogin", "onLoginSuccess $openType")
    }

    open fun onLoginFailed(error: String) {
        Log.d("QGThirdLogin", "onLoginFailed $error")
    }

    open fun onLoginCancel() {
        Log.d("QGThirdLogin", "onLoginCancel")
    }
}
