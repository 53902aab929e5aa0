/*
 * Reads the tracker's log tag to check that nothing is sent until init supplies an app GUID, and
 * that a later login sends identity links for the user's id and name.
 */
package com.torrora.android.sdk.analytics

import com.kochava.tracker.Tracker
import com.torrora.android.sdk.registerAccount
import com.torrora.android.sdk.startGame
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class KochavaTrackerTest {

    /**
     * Only log lines starting with "send " count; the log builds up across both starts in this
     * test.
     */
    private fun sent() = ShadowLog.getLogsForTag(Tracker.TAG).map { it.msg }.filter { it.startsWith("send ") }

    @Test
    fun sendsNothingUntilInitFoundAnAppGuidThenLinksEachLogin() {
        startGame()
        registerAccount()
        assertEquals(emptyList<String>(), sent())

        startGame("kochava_app_guid" to "kotest-guid")
        val account = registerAccount()
        assertEquals(
            listOf(
                "send kotest-guid identityLink User ID=${account.uid}",
                "send kotest-guid identityLink Login=${account.userName}"
            ),
            sent().filter { it.contains("identityLink") }
        )
    }
}
