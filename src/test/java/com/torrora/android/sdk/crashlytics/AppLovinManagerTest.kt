/*
 * Checks AppLovinManager's retry on rewarded-ad load failures. With the ad SDK switched on through
 * manifest settings, a failing load is retried with logs under QGApplovin. The listener hears the
 * failure only once, after the retries.
 */
package com.torrora.android.sdk.crashlytics

import com.applovin.mediation.ads.MaxRewardedAd
import com.torrora.android.sdk.await
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener
import com.torrora.android.sdk.startGame
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppLovinManagerTest {

    @Test
    fun aFailedLoadIsTriedThreeTimesBeforeTheListenerHears() {
        val (game, _) = startGame("Applovin_Enable" to true, "applovin.sdk.key" to "k".repeat(86))
        val failures = ArrayList<String?>()
        AppLovinManager.loadAd(game, "reward-unit", object : ApplovinRewardedAdListener {
            override fun onAdLoaded(ad: MaxRewardedAd) {}
            override fun onAdLoadFailed(adUnitId: String?, message: String?) { failures.add(adUnitId) }
            override fun onAdDisplayed() {}
            override fun onAdDisplayFailed(adUnitId: String?, message: String?) {}
            override fun onAdClicked() {}
            override fun onAdHidden() {}
            override fun onUserRewarded(label: String, amount: Int) {}
        })
        // Retries can take a while, so the wait is raised to 60 seconds.
        await(60) { failures.isNotEmpty() }
        assertEquals(listOf("reward-unit"), failures)
        // Two retry logs, numbered 0 and 1, plus the first attempt make the three tries in the
        // test name.
        assertEquals(listOf("onAdLoadFailed retry 0", "onAdLoadFailed retry 1"),
            ShadowLog.getLogsForTag("QGApplovin").map { it.msg }.filter { it.startsWith("onAdLoadFailed retry") })
    }
}
