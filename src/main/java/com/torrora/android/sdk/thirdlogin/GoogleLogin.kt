package com.torrora.android.sdk.thirdlogin

import stubs.signin.SignInActivity

/**
 * Open type "8" and request code 10008. The answer comes through onActivityResult.
 */
class GoogleLogin : ProviderLogin("Google", "8") {
    /** Signs the last Google account out, so the next login asks for the account again. */
    fun reset() {
        SignInActivity.forget("Google")
    }
}
