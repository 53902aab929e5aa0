/*
 * Declares the events a login view reports to its host: navigation, login and register results,
 * guest login, logout, messages and loading state.
 */
package com.torrora.android.sdk.login

interface LoginViewCallback {
    fun onClose()
    fun openRegister()
    fun openForgotPassword()
    fun onLoginResult(account: String, password: String)
    fun onRegisterResult(uid: String?, userName: String?, accessToken: String?, appToken: String?, openType: String?)
    fun onGuestLogin()
    fun onLogout()
    fun onMessage(message: String)
    fun showLoading()
    fun dismissLoading()
}
