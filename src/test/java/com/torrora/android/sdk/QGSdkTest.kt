/*
 * Robolectric tests of QGSdk.init against ServerStandIn. They check which login types are kept on
 * this device, how a manifest switch removes Facebook, and how a failed init reports its reason.
 * Each test sets manifest settings, starts a game and waits on the main looper for the init
 * callback.
 */
package com.torrora.android.sdk

import android.app.Activity
import com.torrora.android.sdk.data.DataManager
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.manager.LoginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class QGSdkTest {

    @Test
    fun initKeepsTheLoginTypesThisDeviceCanOffer() {
        startGame("facebook_login" to true, "google_login" to true)
        // No Play services here: Google ("8") and Play Games ("17") go, the rest stay as the server listed them.
        assertEquals(listOf("13", "1", "6", "9", "10", "11", "14", "16", "21", "24", "12"), LoginManager.getInitData().loginTypes)
        assertTrue(InitData.showFBLogin && InitData.showGuestLogin && InitData.showEmailLogin && InitData.showCDKeyLogin)
        assertFalse(InitData.showGoogleLogin || InitData.showPlayGameLogin)
        assertTrue(LoginManager.getInitData().productConfig.regMailVerify)
        assertEquals(listOf("Welcome", "Maintenance"), DataManager.notices.map { it.title.trim() })
    }

    @Test
    fun facebookSwitchOffDropsFacebook() {
        startGame("facebook_login" to false)
        assertFalse(InitData.showFBLogin)
        assertFalse(LoginManager.getInitData().loginTypes.contains("6"))
    }

    @Test
    fun initFailsWithTheReasonWhenTheServerIsDown() {
        // Binding port 0 and then closing the socket gives a port that nothing listens on, so the
        // init request cannot connect.
        val closedPort = ServerSocket(0).use { it.localPort }
        setting("server_url", "http://localhost:$closedPort")
        val game = Game()
        QGSdk.getInstance().init(Robolectric.buildActivity(Activity::class.java).setup().get(), game)
        await { game.init != null }
        // A reason must follow the prefix; the whole message is passed as the assertion text so a
        // failure shows it.
        assertTrue(game.init!!, game.init!!.startsWith("failed: ") && game.init!!.length > "failed: ".length)
    }
}
