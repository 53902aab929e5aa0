package com.torrora.android.sdk.login

/**
 * What the register page asks of its host.
 */
interface RegisterCallback {
    /** sendType 1: a code to register (or bind) this email. */
    fun sendCode(account: String, sendType: Int)

    /** mailCode is null when no code is required; invite is "" when invites are off. */
    fun register(email: String, password: String, mailCode: String?, invite: String)
}
