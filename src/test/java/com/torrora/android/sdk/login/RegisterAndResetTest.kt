/*
 * Exercises the register and password-reset pages reached from the login screen, with page()
 * reading whichever fragment fills qg_main_content. The end-to-end tests ask the server for a mail
 * code, read it back with ServerStandIn.mailCode and submit it. They then check the game's login
 * result, or try logging in again with the old and new passwords. registerPage instead puts a
 * Recorder in as the RegisterFragment's callback, so a submit only records the mail code it would
 * pass on. That test checks when the code field is shown and required.
 */
package com.torrora.android.sdk.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.ServerStandIn
import com.torrora.android.sdk.await
import com.torrora.android.sdk.call
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.login.fragment.RegisterFragment
import com.torrora.android.sdk.login.fragment.ResetPasswordFragment
import com.torrora.android.sdk.manager.LoginManager
import com.torrora.android.sdk.model.QGUserData
import com.torrora.android.sdk.openLogin
import com.torrora.android.sdk.registerAccount
import com.torrora.android.sdk.startGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterAndResetTest {

    /**
     * Null until a page is attached, which resetPage waits past.
     */
    private fun HWLoginActivity.page() = supportFragmentManager.findFragmentById(R.id.qg_main_content)

    private fun HWLoginActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun HWLoginActivity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun newAccountRegistersWithItsMailCodeAndLogsIn() {
        val (game, heard) = startGame()
        val screen = openLogin(game)
        screen.click(R.id.tv_register)
        await { screen.page() is RegisterFragment }
        // nanoTime keeps the address unused, since SdkServer.register refuses an email that is
        // already registered.
        val email = "new${System.nanoTime()}@game.test"
        screen.type(R.id.et_input_first, email)
        screen.type(R.id.et_input_second, "secret1")
        screen.click(R.id.tv_send_code)
        val sendButton = screen.findViewById<TextView>(R.id.tv_send_code)
        // The test waits for the button to turn unclickable before it checks that its text ends in
        // "s".
        await { !sendButton.isClickable }
        assertTrue(sendButton.text.endsWith("s"))
        // It must be the code issued for this address: SdkServer.checkCode refuses any other and
        // removes a code once it matches.
        screen.type(R.id.et_mail_code, ServerStandIn.mailCode(email))
        screen.click(R.id.tv_register_submit)
        await { heard.logins.isNotEmpty() }
        assertEquals(1, heard.logins[0].stateCode)
        assertEquals(email, heard.logins[0].userData.userName)
        assertTrue(screen.isFinishing)
    }

    /** Registers an account, then opens the login screen and asks its reset code, up to the reset page. */
    private fun resetPage(): Pair<HWLoginActivity, QGUserData> {
        val (game, _) = startGame()
        val account = registerAccount("old-pass")
        val screen = openLogin(game)
        screen.click(R.id.tv_forgot)
        // The forgot-password page is not named here, so the wait accepts any attached page other
        // than the login page.
        await { screen.page() != null && screen.page() !is LoginPage }
        screen.type(R.id.et_input_first, account.userName)
        // The reset page reuses the et_input ids, so typing must wait until that page is attached.
        screen.click(R.id.tv_submit)
        await { screen.page() is ResetPasswordFragment }
        return screen to account
    }

    @Test
    fun resetChangesThePassword() {
        val (screen, account) = resetPage()
        screen.type(R.id.et_input_first, "new-pass")
        // On the reset page the first field takes the new password and the second the mail code,
        // unlike on the login page.
        screen.type(R.id.et_input_second, ServerStandIn.mailCode(account.userName))
        screen.click(R.id.tv_submit)
        await { screen.page() is LoginPage }

        // call fails the test unless the login succeeds; the old password must then be refused,
        // with the server's message as the AssertionError's text.
        call { LoginManager.emailLogin(account.userName, "new-pass", it) }
        val refused = assertThrows(AssertionError::class.java) { call<QGUserData> { LoginManager.emailLogin(account.userName, "old-pass", it) } }
        assertEquals("wrong password", refused.message)
    }

    @Test
    fun closingTheResetPageGoesBackToLogin() {
        val (screen, _) = resetPage()
        screen.click(R.id.ib_exit)
        // Closing goes back to the login page within the same activity rather than finishing it.
        await { screen.page() is LoginPage }
        assertFalse(screen.isFinishing)
    }

    private class Recorder : RegisterCallback {
        val registered = ArrayList<String?>()
        /**
         * Code requests are ignored; only the mail code passed to register is kept, null when none
         * was read.
         */
        override fun sendCode(account: String, sendType: Int) {}
        override fun register(email: String, password: String, mailCode: String?, invite: String) {
            registered.add(mailCode)
        }
    }

    private fun registerPage(vararg settings: Pair<String, Any>): Pair<HWLoginActivity, Recorder> {
        val (game, _) = startGame(*settings)
        // Set before openLogin, so the screen is built from a fresh InitData rather than the one
        // startGame loaded.
        LoginManager.setInitData(InitData())
        val screen = openLogin(game)
        screen.click(R.id.tv_register)
        await { screen.page() is RegisterFragment }
        val recorder = Recorder()
        (screen.page() as RegisterFragment).setCallback(recorder)
        screen.type(R.id.et_input_first, "a@game.test")
        screen.type(R.id.et_input_second, "secret1")
        return screen to recorder
    }

    @Test
    fun mailCodeIsAskedOnlyWhenRequired() {
        val (free, freeRecorder) = registerPage()
        assertEquals(View.GONE, free.findViewById<View>(R.id.ll_code).visibility)
        free.click(R.id.tv_register_submit)
        // With the code row hidden, submit registers at once and passes null, not an empty string,
        // as the code.
        assertEquals(listOf(null), freeRecorder.registered)

        val (required, recorder) = registerPage("mail_code_required" to true)
        assertEquals(View.VISIBLE, required.findViewById<View>(R.id.ll_code).visibility)
        required.click(R.id.tv_register_submit)
        // With the code required and its field empty, submit records nothing until a code is
        // typed.
        assertFalse(recorder.registered.isNotEmpty())
        required.type(R.id.et_mail_code, "123456")
        required.click(R.id.tv_register_submit)
        assertEquals(listOf("123456"), recorder.registered)
    }
}
