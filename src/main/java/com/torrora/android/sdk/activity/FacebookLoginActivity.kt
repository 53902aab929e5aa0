/*
 * Logs the user in with Facebook, after first trying a cached session. onCreate calls the
 * presenter's autoLogin when auto-login is allowed and the cached account has both a uid and a
 * token; otherwise, or when auto-login fails, Facebook sign-in starts. A successful Facebook
 * sign-in is sent to the presenter's thirdLogin, and the presenter answers through the LoginView
 * callbacks. Success reports state 1 to QGSdk. Failure or cancel goes through
 * completeLoginWithState.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.AccountManager
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.mvp.presenter.LoginPresenter
import com.torrora.android.sdk.thirdlogin.FacebookLogin
import com.torrora.android.sdk.thirdlogin.ThirdLoginCallback

/**
 * Activity to login with facebook
 */
class FacebookLoginActivity : MvpBaseActivity<LoginPresenter>(), LoginPresenter.LoginView {

    /**
     * In no-login-view mode, reports state 2 for cancel, or state 3 with the message for failure;
     * otherwise it sends the user back to HWLoginActivity. In both cases this activity finishes.
     */
    private fun completeLoginWithState(msg: String?, isCancel: Boolean) {
        if(QGSdk.getInstance().getInitSetting().isNoLoginView){
            val user = QGUserHolder();
            if(isCancel){
                user.setStateCode(2)
            }else{
                user.setStateCode(3)
                user.setMsg(msg)
            }
            QGSdk.getInstance().notifyLoginResult(user);
        }else {
            HWLoginActivity.start(this, false)
        }
        finish()
    }

    //setup facebook login
    private val facebookLogin = FacebookLogin()
    private fun startFacebookLogin() {
        //facebook login callback
        facebookLogin.setCallback(object : ThirdLoginCallback() {
            override fun onLoginSuccess(
                uid: String?, userName: String?,
                accessToken: String?, appToken: String?, openType: String?
            ) {
                super.onLoginSuccess(uid, userName, accessToken, appToken, openType)
                //login through the presenter with the facebook account
                showLoading("")
                // The result arrives later in onThirdLoginSuccess or onThirdLoginFailed.
                mPresenter.thirdLogin(uid, userName, accessToken);
            }

            override fun onLoginFailed(error: String) {
                super.onLoginFailed(error)
                completeLoginWithState(error, false)
                finish()
            }

            override fun onLoginCancel() {
                super.onLoginCancel()
                completeLoginWithState("cancel", true)
                finish()
            }
        });

        facebookLogin.login(this);
    }

    /**
     * Facebook's result must be passed to the helper, or its callback never fires.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dismissLoadingSafely()
        facebookLogin.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val account = AccountManager.getInstance().getCachedAccount()
        // Auto-login needs it allowed by the init settings and a cached account whose uid and
        // token are both non-empty.
        if (!QGSdk.getInstance().getInitSetting().noAutoLogin() &&
            account != null &&
            !TextUtils.isEmpty(account.getUid()) &&
            !TextUtils.isEmpty(account.getToken())
        ) {
            mPresenter.autoLogin(account.getToken())
            return
        }
        startFacebookLogin()
    }

    override fun onAutoLoginSuccess() {
        dismissLoadingSafely()
        val user = QGUserHolder();
        user.setStateCode(1)
        QGSdk.getInstance().notifyLoginResult(user);
        finish()
    }

    /**
     * Falls back to a fresh Facebook sign-in, keeping the loading view shown since onCreate.
     */
    override fun onAutoLoginFailed(msg: String) {
        startFacebookLogin();
    }

    override fun onThirdLoginSuccess() {
        dismissLoadingSafely()
        val user = QGUserHolder();
        user.setStateCode(1);
        QGSdk.getInstance().notifyLoginResult(user);
        finish()
    }

    override fun onThirdLoginFailed(msg: String) {
        dismissLoadingSafely()
        completeLoginWithState(msg, false)
    }

    /**
     * The presenter reports back through this activity as its LoginView.
     */
    override fun createPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, FacebookLoginActivity::class.java))
        }
    }

}
