/*
 * A ProviderLogin subclass with a name and code, created per instance.
 */
package com.torrora.android.sdk.thirdlogin

class TwitterLogin : ProviderLogin("Twitter", "10")
