/*
 * Drives HWLoginActivity under Robolectric through its email, guest and back-press paths and
 * checks what the game's listener records in heard.logins. Each test starts a fresh game with
 * startGame and opens the screen with openLogin. Server answers arrive asynchronously, so the
 * tests wait with await before asserting. The back-press test asserts at once, so its cancel must
 * be recorded before onBackPressed returns.
 */
package com.torrora.android.sdk.login

import android.view.View
import android.widget.EditText
import com.torrora.android.sdk.R
import com.torrora.android.sdk.await
import com.torrora.android.sdk.model.AccountManager
import com.torrora.android.sdk.openLogin
import com.torrora.android.sdk.registerAccount
import com.torrora.android.sdk.startGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HWLoginActivityTest {

    /**
     * Both fields are filled before the click, so the login handler reads the email and the
     * password together.
     */
    private fun typeAndLogin(screen: HWLoginActivity, email: String, password: String) {
        screen.findViewById<EditText>(R.id.et_input_first).setText(email)
        screen.findViewById<EditText>(R.id.et_input_second).setText(password)
        screen.findViewById<View>(R.id.btn_login).performClick()
    }

    @Test
    fun emailLoginReachesTheGameAndCachesTheAccount() {
        val (game, heard) = startGame()
        val account = registerAccount("secret1")
        val screen = openLogin(game)
        typeAndLogin(screen, account.userName, "secret1")
        await { heard.logins.isNotEmpty() }
        // Code 1 is what a successful login reports here; the back-press test expects 2 for a
        // cancel.
        assertEquals(1, heard.logins[0].stateCode)
        assertEquals(account.uid, heard.logins[0].userData.uid)
        assertEquals(account.uid, AccountManager.getInstance().cachedAccount.uid)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheServerMessageAndFreesTheButton() {
        val (game, heard) = startGame()
        val account = registerAccount("secret1")
        val screen = openLogin(game)
        val button = screen.findViewById<View>(R.id.btn_login)
        typeAndLogin(screen, account.userName, "wrong")
        // The click must disable the button at once, and only the handled failure enables it
        // again, so the next await marks when the reply has arrived.
        assertFalse(button.isClickable)
        await { button.isClickable }
        // The dialog shows the server's message unchanged; SdkServer.login fails with exactly this
        // text.
        assertEquals("wrong password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertTrue(heard.logins.isEmpty())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun guestButtonLogsInAsGuest() {
        val (game, heard) = startGame()
        val screen = openLogin(game)
        screen.findViewById<View>(R.id.ib_guest).performClick()
        await { heard.logins.isNotEmpty() }
        assertEquals(1, heard.logins[0].stateCode)
        // Only the prefix is checked: SdkServer.guestLogin appends the new user's uid, which
        // depends on how many users exist.
        assertTrue(heard.logins[0].userData.userName.startsWith("guest_"))
    }

    @Test
    fun backPressCancelsTheLoginAndCloses() {
        val (game, heard) = startGame()
        val screen = openLogin(game)
        screen.onBackPressed()
        // Exactly one result, a cancel with code 2.
        assertEquals(listOf(2), heard.logins.map { it.stateCode })
        assertTrue(screen.isFinishing)
    }
}
