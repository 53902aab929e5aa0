package com.torrora.android.sdk.thirdlogin

/**
 * VK's answer is read by the login page itself, under request code 20231211.
 */
object VKLoginHelper : ProviderLogin("VK", "14", 20231211)
