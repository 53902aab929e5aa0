/*
 * Hosts a RegisterFragment as its only page and acts as its RegisterCallback, so the page's
 * send-code and register buttons call LoginManager.sendCode and LoginManager.bindEmail. Each
 * request shows the spinner and closes it on both success and failure; failures show the server's
 * message and leave the page open.
 */
package com.torrora.android.sdk.activity

import android.os.Bundle
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.login.RegisterCallback
import com.torrora.android.sdk.login.fragment.RegisterFragment
import com.torrora.android.sdk.manager.BindInfoNotifier
import com.torrora.android.sdk.manager.LoginManager
import com.torrora.android.sdk.model.QGUserData
import com.torrora.android.sdk.network.ApiError
import com.torrora.android.sdk.network.JsonCallback
import org.json.JSONObject

/**
 * Binds an email to the signed-in account on the register page. Once bound, the game's bind
 * listener hears it and the screen returns RESULT_OK (request 507 of LoginBindHandler).
 */
class BindEmailActivity : BaseActivity(), RegisterCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        val page = RegisterFragment.newInstance()
        page.setCallback(this)
        // Replaced without a back stack entry, so pressing back leaves the screen.
        supportFragmentManager.beginTransaction().replace(R.id.qg_main_content, page).commit()
    }

    override fun sendCode(account: String, sendType: Int) {
        showLoading("")
        LoginManager.sendCode(account, sendType, object : JsonCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // Only the spinner closes; nothing tells the page that the code was sent.
                dismissLoadingSafely()
            }

            override fun onFailed(error: ApiError) {
                dismissLoadingSafely()
                showHint(error.message)
            }
        })
    }

    /**
     * invite is ignored when binding; a null mailCode goes to the server as an empty string.
     */
    override fun register(email: String, password: String, mailCode: String?, invite: String) {
        showLoading("")
        LoginManager.bindEmail(email, password, mailCode ?: "", object : JsonCallback<QGUserData> {
            override fun onSuccess(result: QGUserData) {
                dismissLoadingSafely()
                // With no listener set, nobody hears of the bind, but the screen still finishes.
                BindInfoNotifier.getBindListener()?.onBindInfoChanged(result.uid, true, result.bindInfo)
                finishWithResult(null)
            }

            override fun onFailed(error: ApiError) {
                dismissLoadingSafely()
                showHint(error.message)
            }
        })
    }
}
