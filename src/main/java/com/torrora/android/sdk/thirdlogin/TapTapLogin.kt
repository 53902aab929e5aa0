/*
 * A ProviderLogin singleton built with a name, a code and byCallback set.
 */
package com.torrora.android.sdk.thirdlogin

object TapTapLogin : ProviderLogin("TapTap", "21", byCallback = true)
