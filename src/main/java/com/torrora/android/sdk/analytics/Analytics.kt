package com.torrora.android.sdk.analytics

/**
 * The SDK's reports, sent to Kochava (which drops them until it is set up).
 */
object Analytics : AnalyticsSink by KochavaTracker {

    /**
     * Each report is a simple event with no parameters. The AnalyticsSink calls go to
     * KochavaTracker by delegation.
     */
    fun reportLoginOpen() = KochavaTracker.trackSimpleEvent("login_open")

    fun reportLoginClose() = KochavaTracker.trackSimpleEvent("login_close")

    fun reportFacebookLogin() = KochavaTracker.trackSimpleEvent("login_facebook")

    fun reportGoogleLogin() = KochavaTracker.trackSimpleEvent("login_google")
}
