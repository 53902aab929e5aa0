/*
 * Robolectric test of the notice board after init against ServerStandIn. It checks that there is
 * one tab per notice in the server's order and that the first tab's HTML goes into the web view.
 * It also checks that checking another tab switches the content and that clicking flBlack closes
 * the board.
 */
package com.torrora.android.sdk.activity

import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.RadioGroup
import com.torrora.android.sdk.R
import com.torrora.android.sdk.startGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoticeActivityTest {

    @Test
    fun showsOneTabANoticeAndSwitchesContent() {
        startGame()
        val board = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        val tabs = board.findViewById<RadioGroup>(R.id.ll_type)
        val webView = shadowOf(board.findViewById<WebView>(R.id.noticeWebview))
        assertEquals(listOf("Welcome", "Maintenance"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as RadioButton).text.toString() })
        assertTrue((tabs.getChildAt(0) as RadioButton).isChecked)
        // The first tab starts checked, and its notice body is what the web view loaded last.
        assertEquals("<p>Welcome to the game.</p>", webView.lastLoadDataWithBaseURL.data)

        (tabs.getChildAt(1) as RadioButton).isChecked = true
        assertEquals("<p>Servers restart at 04:00.</p>", webView.lastLoadDataWithBaseURL.data)
        // A click on flBlack must finish the board.
        board.findViewById<View>(R.id.flBlack).performClick()
        assertTrue(board.isFinishing)
    }
}
