/*
 * Facebook sign-in as login type "6", under request code 10006.
 */
package com.torrora.android.sdk.thirdlogin

class FacebookLogin : ProviderLogin("Facebook", "6")
