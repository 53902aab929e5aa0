/*
 * The presenter is cast from the attaching context, so the host activity must implement
 * LoginViewCallback or the attach throws a ClassCastException; the loading calls do nothing when
 * the host is not a BaseActivity.
 */
package com.torrora.android.sdk.login

import android.content.Context
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.base.BaseFragment

/**
 * A login page; its presenter is the activity that hosts it.
 */
abstract class LoginPage : BaseFragment() {
    lateinit var presenter: LoginViewCallback

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = context as LoginViewCallback
    }

    fun showLoading(s: String?) {
        (activity as? BaseActivity)?.showLoading(s)
    }

    fun hideLoading() {
        (activity as? BaseActivity)?.dismissLoadingSafely()
    }
}
