/*
 * Checks whether the account a user signs in with through Facebook (type "6") or Google (type "8")
 * is the same one that is bound to the current user. The "type" extra decides which sign-in starts
 * in onCreate. BindCheckListener receives the outcome, compares the returned uid with the binding
 * stored in LoginManager's user data, and reports same account, another account, error or cancel
 * through BindInfoNotifier. Activity results are passed on to both sign-in helpers. Any other type
 * closes the screen at once and reports nothing.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.innerbean.ThirdInfo
import com.torrora.android.sdk.manager.BindInfoNotifier
import com.torrora.android.sdk.manager.LoginManager
import com.torrora.android.sdk.thirdlogin.FacebookLogin
import com.torrora.android.sdk.thirdlogin.GoogleLogin
import com.torrora.android.sdk.thirdlogin.ThirdLoginCallback

/**
 * 检测登录时的第三方登录用户的绑定信息
 */
class CheckThirdLoginBindActivity : BaseActivity() {
    /**
     * Every outcome follows the same order: hide the loading view, finish the activity, then
     * notify the listener.
     */
    private class BindCheckListener(private val activity: CheckThirdLoginBindActivity) : ThirdLoginCallback() {
        override fun onLoginSuccess(uid: String?, userName: String?, accessToken: String?, appToken: String?, openType: String?) {
            super.onLoginSuccess(uid, userName, accessToken, appToken, openType)
            activity.dismissLoadingSafely()
            activity.finish()
            var bindInfo: ThirdInfo? = null
            // openType holds a login type code; codes with no branch leave bindInfo null, which is
            // reported as another account.
            when(openType) {
                "6" -> bindInfo = LoginManager.getUserData()?.getBindInfo()?.getBindFB()
                "8" -> bindInfo = LoginManager.getUserData()?.getBindInfo()?.getBindGoogle()
                "13" -> bindInfo = LoginManager.getUserData()?.getBindInfo()?.getBindEmail()
                "11" -> bindInfo = LoginManager.getUserData()?.getBindInfo()?.getBindLine()
                "10" -> bindInfo = LoginManager.getUserData()?.getBindInfo()?.getBindTwitter()
                "17" -> bindInfo = LoginManager.getUserData()?.getBindInfo()?.getBindPlay()
            }
            // Same account only when a binding exists, is bound and its buid equals uid; for
            // example, a bound Google buid "123" with uid "123" gives onSameAccount, while uid
            // "456" gives onAnotherAccount.
            if (bindInfo != null && bindInfo.isBind() && bindInfo.getBuid() == uid) {
                BindInfoNotifier.getCheckThirdLoginListener()?.onSameAccount()
            } else {
                BindInfoNotifier.getCheckThirdLoginListener()?.onAnotherAccount()
            }
        }

        override fun onLoginFailed(error: String) {
            super.onLoginFailed(error)
            activity.dismissLoadingSafely()
            activity.finish()
            BindInfoNotifier.getCheckThirdLoginListener()?.onError(error)
        }

        override fun onLoginCancel() {
            super.onLoginCancel()
            activity.dismissLoadingSafely()
            activity.finish()
            BindInfoNotifier.getCheckThirdLoginListener()?.onCancel()
        }
    }

    private val facebookLogin = FacebookLogin()
    private val googleLogin = GoogleLogin()
    /**
     * Created lazily, on first use in onCreate, so it holds this activity instance.
     */
    private val callback by lazy { BindCheckListener(this) }

    /**
     * The result goes to both helpers whichever one started the sign-in, after the loading view is
     * hidden.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dismissLoadingSafely()
        facebookLogin.onActivityResult(requestCode, resultCode, data)
        googleLogin.onActivityResult(requestCode, resultCode, data)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val type = intent.getStringExtra("type")
        var signInStarted = false
        when(type) {
            "6" -> {
                facebookLogin.setCallback(callback)
                facebookLogin.login(this)
                signInStarted = true
            }
            "8" -> {
                googleLogin.setup(this, callback)
                googleLogin.reset()
                googleLogin.login(this)
                signInStarted = true
            }
        }
        // For unsupported types no callback fires, so the listener never hears from this check.
        if (!signInStarted) {
            finish()
        }
    }

    companion object {
        fun start(activity: Activity,type:String) {
            val intent = Intent(activity, CheckThirdLoginBindActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }
}
