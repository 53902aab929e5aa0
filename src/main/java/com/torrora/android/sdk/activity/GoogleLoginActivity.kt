/*
 * Signs the user in for the SDK, trying a cached account first and falling back to Google sign-in.
 * onCreate shows a loading indicator and, when noAutoLogin() is false and the cache holds both an
 * account and a password, asks the presenter for an auto login. Otherwise, or when that auto login
 * fails, the Google flow starts. A Google success passes uid, name, token and open type to the
 * presenter for a server-side third-party login. Success at either step reports state 1 to the
 * game, and failure or cancel goes through finishWithState.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.AccountCacheInfo
import com.torrora.android.sdk.model.AccountManager
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.presenter.LoginPresenter
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.thirdlogin.GoogleLogin
import com.torrora.android.sdk.thirdlogin.ThirdLoginCallback

class GoogleLoginActivity : MvpBaseActivity<LoginPresenter>(), LoginPresenter.LoginView {
    /**
     * One instance per activity: setup registers the callback before login starts the flow, and
     * onActivityResult hands the sign-in screen's result back to it.
     */
    private val googleLogin = GoogleLogin()

    companion object {
        fun launch(activity: Activity) {
            val intent = Intent(activity, GoogleLoginActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Without the SDK login view the game receives state 2 or 3 directly, otherwise the user is
     * sent back to HWLoginActivity. A failure passes msg on to the game.
     */
    private fun finishWithState(msg: String, isCancel: Boolean = false) {
        if (QGSdk.getInstance().getInitSetting().isNoLoginView) {
            val holder = QGUserHolder()
            // 2 = cancelled, 3 = failed
            holder.stateCode = if (isCancel) 2 else 3
            if (!isCancel) holder.msg = msg
            QGSdk.getInstance().notifyLoginResult(holder)
        } else {
            HWLoginActivity.start(this, false)
        }
        finish()
    }

    private fun startThirdPartyLogin() {
        googleLogin.setup(this, object : ThirdLoginCallback() {
            override fun onLoginSuccess(uid: String?, userName: String?, accessToken: String?, appToken: String?, openType: String?) {
                super.onLoginSuccess(uid, userName, accessToken, appToken, openType)
                // Shows loading while the presenter's server login runs; onThirdLoginSuccess or
                // onThirdLoginFailed dismisses it.
                showLoading("")
                presenter.thirdLogin(uid, userName, accessToken, openType)
            }

            override fun onLoginFailed(msg: String) {
                super.onLoginFailed(msg)
                finishWithState(msg)
            }

            override fun onLoginCancel() {
                super.onLoginCancel()
                finishWithState("cancel", true)
            }
        })
        googleLogin.login(this)
    }

    override fun onAutoLoginSuccess() {
        dismissLoadingSafely()
        val holder = QGUserHolder()
        // State 1 reports success, alongside the 2 and 3 set in finishWithState.
        holder.stateCode = 1
        QGSdk.getInstance().notifyLoginResult(holder)
        finish()
    }

    override fun onAutoLoginFailed(msg: String) {
        // A failed auto login is not reported to the game; msg is dropped and Google sign-in
        // starts instead.
        startThirdPartyLogin()
    }

    override fun onThirdLoginSuccess() {
        dismissLoadingSafely()
        val holder = QGUserHolder()
        holder.stateCode = 1
        QGSdk.getInstance().notifyLoginResult(holder)
        finish()
    }

    override fun onThirdLoginFailed(msg: String) {
        dismissLoadingSafely()
        finishWithState(msg)
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hides the loading shown earlier before the result reaches googleLogin.
        dismissLoadingSafely()
        googleLogin.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val cacheInfo: AccountCacheInfo? = AccountManager.getInstance().getCachedAccount()
        // Both conditions must hold, and account and password must be non-empty; for example, a
        // cached account with an empty password skips straight to Google sign-in. Only the
        // password is passed to autoLogin.
        if (!QGSdk.getInstance().getInitSetting().noAutoLogin() && cacheInfo != null) {
            val account = cacheInfo.getAccount()
            val password = cacheInfo.getPassword()
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                presenter.autoLogin(password)
                // Returning stops Google sign-in from running alongside the auto login; it starts
                // later only through onAutoLoginFailed.
                return
            }
        }
        startThirdPartyLogin()
    }
}
