/*
 * Robolectric tests that check and bind a signed-in account's other logins, run against
 * ServerStandIn. Each test first signs in through the Facebook screen with the signIn helper. It
 * then registers BindInfoNotifier listeners that append what they hear to the heard list, so the
 * assertions compare the events' order. One test checks a third-party sign-in again for three
 * accounts; the other reports the bind status and binds an email.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.ServerStandIn
import com.torrora.android.sdk.await
import com.torrora.android.sdk.crashlytics.LoginBindHandler
import com.torrora.android.sdk.innerbean.BindInfo
import com.torrora.android.sdk.manager.BindInfoNotifier
import com.torrora.android.sdk.next
import com.torrora.android.sdk.signIn
import com.torrora.android.sdk.startGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BindTest {
    /**
     * Events in arrival order; JUnit builds a new instance for each test, so the list starts empty
     * every time.
     */
    private val heard = ArrayList<String>()

    /** The game signed in with Facebook as [account]. */
    private fun signedInWithFacebook(account: String): Activity {
        val (game, sdk) = startGame()
        FacebookLoginActivity.start(game)
        signIn(next(game, FacebookLoginActivity::class.java), account)
        // The listeners are registered only after the game hears the login, so only later events
        // are recorded.
        await { sdk.logins.isNotEmpty() }
        BindInfoNotifier.setCheckThirdLoginListener(object : BindInfoNotifier.CheckThirdLoginListener {
            override fun onSameAccount() { heard.add("same") }
            override fun onAnotherAccount() { heard.add("another") }
            override fun onError(msg: String) { heard.add("error $msg") }
            override fun onCancel() { heard.add("cancel") }
        })
        BindInfoNotifier.setBindListener { uid, isBind, info: BindInfo -> heard.add("$uid $isBind email=${info.isBindEmail}") }
        return game
    }

    @Test
    fun checkThirdLoginTellsTheBoundAccountFromAnother() {
        val game = signedInWithFacebook("carol")
        // Same account, another account, then a cancel; each run must end with the check screen
        // finishing.
        for (account in listOf("carol", "dave", null)) {
            CheckThirdLoginBindActivity.start(game, "6")
            val check = next(game, CheckThirdLoginBindActivity::class.java)
            signIn(check, account)
            assertTrue(check.isFinishing)
        }
        assertEquals(listOf("same", "another", "cancel"), heard)

        // Opened with code "13", the check screen is already finishing after setup, with no
        // sign-in started.
        CheckThirdLoginBindActivity.start(game, "13")
        assertTrue(next(game, CheckThirdLoginBindActivity::class.java).isFinishing)
    }

    @Test
    fun checkBindStatusBindsAnEmailThenReportsIt() {
        val game = signedInWithFacebook("erin")
        val uid = QGSdk.getInstance().userData.uid
        LoginBindHandler.checkBindStatus("6")
        // Together these two calls leave exactly one event: the uid bound, with no email.
        LoginBindHandler.checkBindStatus("99")
        assertEquals(listOf("$uid true email=false"), heard)

        // With no email bound, code "13" starts the bind-email screen for a result with request
        // code 507.
        LoginBindHandler.checkBindStatus("13")
        val started = shadowOf(game).nextStartedActivityForResult
        assertEquals(507, started.requestCode)
        val bind = Robolectric.buildActivity(BindEmailActivity::class.java, started.intent).setup().get()
        val email = "erin${System.nanoTime()}@game.test"
        bind.findViewById<EditText>(R.id.et_input_first).setText(email)
        bind.findViewById<EditText>(R.id.et_input_second).setText("secret1")
        bind.findViewById<View>(R.id.tv_send_code).performClick()
        // The code is read after the send click, because mailCode waits for the server's newest
        // unseen code for this address.
        bind.findViewById<EditText>(R.id.et_mail_code).setText(ServerStandIn.mailCode(email))
        bind.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        bind.findViewById<View>(R.id.tv_register_submit).performClick()
        await { bind.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(bind).resultCode)

        LoginBindHandler.checkBindStatus("13")
        // Two more events follow the first, both now reporting the email as bound.
        assertEquals(listOf("$uid true email=true", "$uid true email=true"), heard.drop(1))
    }
}
