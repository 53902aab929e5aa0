/*
 * start puts the register flag into the intent; onCreate places the login page as the base page
 * and pushes the register page over it when the flag is set. The pages call back through three
 * interfaces. Email, guest, provider and register logins all use the loginResult object, so they
 * end the same way. A password reset moves from the send-code page to the reset page once a code
 * is sent, and a finished reset pops back to the login page. Every request shows the spinner and
 * closes it on both outcomes.
 */
package com.torrora.android.sdk.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.event.EmailCodeEvent
import com.torrora.android.sdk.login.fragment.RegisterFragment
import com.torrora.android.sdk.login.fragment.ResetPasswordFragment
import com.torrora.android.sdk.login.fragment.ResetPasswordSendCodeFragment
import com.torrora.android.sdk.manager.LoginManager
import com.torrora.android.sdk.model.QGUserData
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.network.ApiError
import com.torrora.android.sdk.network.JsonCallback
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The SDK's login screen. It hosts the login page from LoginComponent and, over it, the register
 * and password reset pages, and runs what they ask for at the server. A login that succeeds goes to
 * the game as state 1 and closes the screen.
 */
class HWLoginActivity : BaseActivity(), LoginViewCallback, LoginCallback, RegisterCallback {
    /**
     * Set in onCreate; onActivityResult depends on it having been set.
     */
    private lateinit var loginPage: LoginPage

    /**
     * One callback shared by the four login paths: on success the game is notified before the
     * screen closes, and on failure the screen stays open with a hint.
     */
    private val loginResult = object : JsonCallback<QGUserData> {
        override fun onSuccess(result: QGUserData) {
            dismissLoadingSafely()
            val holder = QGUserHolder()
            holder.stateCode = 1
            holder.userData = result
            QGSdk.getInstance().notifyLoginResult(holder)
            finish()
        }

        override fun onFailed(error: ApiError) {
            dismissLoadingSafely()
            showHint(error.message)
            // The login page turns its login button back on.
            EventBus.getDefault().post(EmailCodeEvent("action.login_failed"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        loginPage = LoginComponent.getLoginPage()
        // Replaced without a back stack entry, so it is the base page that onCancel and back
        // presses return to.
        supportFragmentManager.beginTransaction().replace(R.id.qg_main_content, loginPage).commit()
        // The register page is pushed onto the back stack, so back returns to the login page under
        // it.
        if (intent.getBooleanExtra("register", false)) {
            openRegister()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the login page, which is the only receiver here.
        loginPage.onActivityResult(requestCode, resultCode, data)
    }

    private fun showPage(page: Fragment) {
        // Each page is added to the back stack, so back or onCancel leaves it and the login page
        // stays underneath.
        supportFragmentManager.beginTransaction().replace(R.id.qg_main_content, page).addToBackStack(null).commit()
    }

    // LoginViewCallback -----------------------------------------------------------

    override fun onClose() {
        // Closes without calling notifyLoginResult, so the game hears no login result.
        finish()
    }

    override fun openRegister() {
        // The activity is the page's RegisterCallback, so the page's code and register requests
        // run here.
        showPage(RegisterFragment.newInstance().apply { setCallback(this@HWLoginActivity) })
    }

    override fun openForgotPassword() {
        showPage(ResetPasswordSendCodeFragment())
    }

    /**
     * Despite the name, this starts the email login with the account and password typed on the
     * page.
     */
    override fun onLoginResult(account: String, password: String) {
        showLoading("")
        LoginManager.emailLogin(account, password, loginResult)
    }

    override fun onGuestLogin() {
        showLoading("")
        LoginManager.guestLogin(loginResult)
    }

    /** A provider's sign-in succeeded: log in at the server with it. */
    override fun onRegisterResult(uid: String?, userName: String?, accessToken: String?, appToken: String?, openType: String?) {
        showLoading("")
        LoginManager.thirdLogin(openType, uid, userName, accessToken, appToken, loginResult)
    }

    /** A provider's sign-in was cancelled. */
    override fun onLogout() {
        // Only the spinner closes; nothing is sent to the game.
        dismissLoadingSafely()
    }

    override fun onMessage(message: String) {
        dismissLoadingSafely()
        showHint(message)
    }

    override fun showLoading() {
        showLoading("")
    }

    // LoginCallback and RegisterCallback ------------------------------------------

    override fun onCancel() {
        // Pops every page added by showPage in one step and returns to the login page; with an
        // empty back stack nothing changes.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Serves both the register page and the reset page, and passes sendType through unchanged.
     */
    override fun sendCode(account: String, sendType: Int) {
        showLoading("")
        LoginManager.sendCode(account, sendType, object : JsonCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                dismissLoadingSafely()
                // A reset code moves the reset on to its second page, for the account it went to.
                if (supportFragmentManager.findFragmentById(R.id.qg_main_content) is ResetPasswordSendCodeFragment) {
                    showPage(ResetPasswordFragment().apply { setAccount(account) })
                }
            }

            override fun onFailed(error: ApiError) {
                dismissLoadingSafely()
                showHint(error.message)
            }
        })
    }

    override fun submitReset(account: String, newPass: String, code: String) {
        showLoading("")
        LoginManager.resetPassword(account, newPass, code, object : JsonCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                dismissLoadingSafely()
                // Returns to the login page first, so the success hint shows over it.
                onCancel()
                showHintRes(R.string.qg_password_reset)
            }

            override fun onFailed(error: ApiError) {
                dismissLoadingSafely()
                showHint(error.message)
            }
        })
    }

    /**
     * A null mailCode is sent as an empty string; a successful register goes through loginResult,
     * so the new account is logged in and the screen closes.
     */
    override fun register(email: String, password: String, mailCode: String?, invite: String) {
        showLoading("")
        LoginManager.register(email, password, mailCode ?: "", invite, loginResult)
    }

    companion object {
        /** openRegister: open on the register page, over the login page. */
        @JvmStatic
        fun start(activity: Activity, openRegister: Boolean) {
            val intent = Intent(activity, HWLoginActivity::class.java)
            // The "register" key must match the one that onCreate reads.
            intent.putExtra("register", openRegister)
            activity.startActivity(intent)
        }
    }
}
