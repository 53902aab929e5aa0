package com.torrora.android.sdk.login

/**
 * Callbacks for the account-recovery flow; sendCode with type 4 requests a password-reset code.
 */
interface LoginCallback {
    fun onCancel()

    /***
     * 发送验证码
     * @param account 账号或者邮箱
     * @param sendType 发送类型，4: 重置密码
     * */
    fun sendCode(account: String, sendType: Int)

    /**
     * 发送重置密码
     */
    fun submitReset(account: String, newPass: String, code: String)

}
