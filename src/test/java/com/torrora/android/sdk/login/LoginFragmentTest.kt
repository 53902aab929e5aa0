/*
 * Checks how the login page gates and lays out its entries. With the privacy-policy setting on and
 * not yet agreed, every login entry must stop at the agreement dialog. The visibility helper sets
 * the offered login types before opening the screen and reads back which guest and Facebook views
 * show. The types live in shared state (the init data's loginTypes list and InitData's static
 * showGuestLogin and showFBLogin flags), so the helper sets all three together.
 */
package com.torrora.android.sdk.login

import android.view.View
import android.widget.EditText
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.manager.LoginManager
import com.torrora.android.sdk.next
import com.torrora.android.sdk.openLogin
import com.torrora.android.sdk.startGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {

    @Test
    fun unagreedPolicyStopsEveryLogin() {
        val (game, heard) = startGame("login_privacy_policy" to true)
        HWLoginActivity.start(game, false)
        val screen = next(game, HWLoginActivity::class.java)
        screen.findViewById<EditText>(R.id.et_input_first).setText("a@game.test")
        screen.findViewById<EditText>(R.id.et_input_second).setText("secret1")
        for (id in listOf(R.id.btn_login, R.id.ib_guest, R.id.ib_taptap, R.id.tv_register)) {
            // Cleared before each click, so getLatestAlertDialog can only return the dialog that
            // this click opened.
            ShadowAlertDialog.reset()
            screen.findViewById<View>(id).performClick()
            assertEquals(screen.getString(R.string.sdk_agreement_content3),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        }
        // None of the four clicks, register included, may start another activity or send a login
        // result to the game.
        assertNull(shadowOf(screen).nextStartedActivity)
        assertTrue(heard.logins.isEmpty())
    }

    private fun visibility(types: List<String>, largeFacebook: Boolean = false): Map<String, Int> {
        val (game, _) = startGame("facebook_large_button" to largeFacebook)
        // The list is replaced in place, so the screen opened next sees only these types; "1" and
        // "6" also set the two static flags below.
        LoginManager.getInitData().loginTypes.apply { clear(); addAll(types) }
        InitData.showGuestLogin = "1" in types
        InitData.showFBLogin = "6" in types
        val screen = openLogin(game)
        // Each key maps to the visibility constant of its view once the screen is built.
        return mapOf("row" to R.id.ll_guest_and_fb, "guest" to R.id.ib_guest, "fb" to R.id.ib_facebook,
            "fbLarge" to R.id.ll_fb_login, "or" to R.id.interval_tv, "guestLarge" to R.id.ll_guest_login_new)
            .mapValues { screen.findViewById<View>(it.value).visibility }
    }

    @Test
    fun fewLoginTypesPutGuestAndFacebookInOneRow() {
        // Three types, guest and Facebook among them: both share one row, their small icons are
        // hidden and the "or" divider shows.
        val v = visibility(listOf("13", "1", "6"))
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE),
            listOf(v["row"], v["guest"], v["fb"], v["or"]))
    }

    @Test
    fun facebookAloneInTheRowBecomesTheLargeButton() {
        // Without guest, Facebook alone takes the large button, and neither the row nor the large
        // guest button shows.
        val v = visibility(listOf("13", "6"))
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), listOf(v["row"], v["fbLarge"], v["guestLarge"]))
    }

    @Test
    fun manyLoginTypesKeepTheSmallIcons() {
        // With five types the shared row is dropped, and guest and Facebook keep their small
        // icons.
        val v = visibility(listOf("13", "1", "6", "9", "10"))
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), listOf(v["row"], v["guest"], v["fb"]))
    }

    @Test
    fun largeFacebookSettingShowsTheLargeButton() {
        // Same three types as the row case, but the setting wins: large Facebook button, no row
        // and no small icon.
        val v = visibility(listOf("13", "1", "6"), largeFacebook = true)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(v["fbLarge"], v["fb"], v["row"]))
    }
}
