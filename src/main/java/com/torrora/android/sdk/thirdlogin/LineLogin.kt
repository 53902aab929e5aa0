/*
 * LINE sign-in as login type "11", under request code 10011.
 */
package com.torrora.android.sdk.thirdlogin

class LineLogin : ProviderLogin("LINE", "11")
