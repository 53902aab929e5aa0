package com.torrora.android.sdk.login

import android.content.Intent
import com.torrora.android.sdk.base.BaseActivity

/**
 * Chooses and configures the login page that HWLoginActivity hosts.
 */
interface LoginRouter {
    fun createDefaultPage(): LoginPage

    fun getLoginPage(): LoginPage

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * Called with the activity that will host the chosen page.
     */
    fun initialize(activity: BaseActivity)

    fun setParams(params: Map<String, Any>)
}
