/*
 * Apple sign-in as login type "16", answered through a callback listener.
 */
package com.torrora.android.sdk.thirdlogin

class AppleLogin : ProviderLogin("Apple", "16", byCallback = true)
