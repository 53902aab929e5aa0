package com.torrora.android.sdk.login

import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.analytics.KochavaTracker

/**
 * Reports each time the terms and the privacy policy are put before the user.
 */
object LoginAgreementManager {

    /** The login page is set up; it shows the agreement only when its switch is on. */
    fun initialize() {
        // Before init the switch reads false, so nothing is reported.
        if (QGSdk.getInstance().getConfig().showLoginServicesAndPrivacyPolicy()) {
            KochavaTracker.trackSimpleEvent("agreement_login_show")
        }
    }

    /**
     * Every call reports, including repeated showings.
     */
    fun onAgreementShown() = KochavaTracker.trackSimpleEvent("agreement_show")

    fun onRegisterViewCreated() = KochavaTracker.trackSimpleEvent("agreement_register_show")
}
