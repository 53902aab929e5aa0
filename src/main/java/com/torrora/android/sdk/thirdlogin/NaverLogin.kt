/*
 * Naver sign-in as login type "9", answered by callback, request code 10009.
 */
package com.torrora.android.sdk.thirdlogin

class NaverLogin : ProviderLogin("Naver", "9", byCallback = true)
