package com.torrora.android.sdk.mvp.presenter

import com.torrora.android.sdk.manager.LoginManager
import com.torrora.android.sdk.model.QGUserData
import com.torrora.android.sdk.network.ApiError
import com.torrora.android.sdk.network.JsonCallback

/**
 * Logs in at the server for the third-party login activities: by the cached session token, or
 * with a provider's sign-in.
 */
class LoginPresenter(private val view: LoginView) {

    interface LoginView {
        fun onAutoLoginSuccess()
        fun onAutoLoginFailed(msg: String)
        fun onThirdLoginSuccess()
        fun onThirdLoginFailed(msg: String)
    }

    /**
     * Both answers arrive on the main thread, so the view may update its widgets directly.
     */
    fun autoLogin(token: String) {
        LoginManager.autoLogin(token, object : JsonCallback<QGUserData> {
            override fun onSuccess(result: QGUserData) = view.onAutoLoginSuccess()

            // A null error message reaches the view as "".
            override fun onFailed(error: ApiError) = view.onAutoLoginFailed(error.message ?: "")
        })
    }

    /** openType is the provider's login type code; Facebook's, "6", unless given. */
    fun thirdLogin(uid: String?, userName: String?, accessToken: String?, openType: String? = "6") {
        // appToken is always sent empty from here. A null openType is posted as an empty field.
        LoginManager.thirdLogin(openType, uid, userName, accessToken, "", object : JsonCallback<QGUserData> {
            override fun onSuccess(result: QGUserData) = view.onThirdLoginSuccess()

            override fun onFailed(error: ApiError) = view.onThirdLoginFailed(error.message ?: "")
        })
    }
}
