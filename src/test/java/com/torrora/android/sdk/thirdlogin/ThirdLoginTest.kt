/*
 * Covers third-party sign-in: signIn answers a provider's sign-in screen with an account name, an
 * empty one or null, and the tests check what reaches the game's listener. Facebook is tried from
 * the login screen and from its own activity. A second start of that activity must log the same
 * uid in without opening SignInActivity. Google's activity logs in from the cached account and
 * falls back to sign-in when that fails.
 */
package com.torrora.android.sdk.thirdlogin

import android.view.View
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.FacebookLoginActivity
import com.torrora.android.sdk.activity.GoogleLoginActivity
import com.torrora.android.sdk.await
import com.torrora.android.sdk.model.AccountCacheInfo
import com.torrora.android.sdk.model.AccountManager
import com.torrora.android.sdk.next
import com.torrora.android.sdk.openLogin
import com.torrora.android.sdk.registerAccount
import com.torrora.android.sdk.signIn
import com.torrora.android.sdk.startGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.signin.SignInActivity

@RunWith(RobolectricTestRunner::class)
class ThirdLoginTest {

    @Test
    fun facebookFromTheLoginScreenLogsInTheTypedAccount() {
        val (game, heard) = startGame("facebook_login" to true)
        val screen = openLogin(game)
        screen.findViewById<View>(R.id.ib_facebook).performClick()
        // An empty account makes SignInActivity answer with its error, shown as a dialog while the
        // login screen stays open for a second try.
        signIn(screen, "")
        await { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Facebook: no account given", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

        screen.findViewById<View>(R.id.ib_facebook).performClick()
        signIn(screen, "alice")
        await { heard.logins.isNotEmpty() }
        assertEquals(1, heard.logins[0].stateCode)
        // A new user takes the provider's account name, as SdkServer.thirdLogin does when the name
        // is not empty.
        assertEquals("alice", heard.logins[0].userData.userName)
    }

    @Test
    fun facebookActivitySignsInThenLogsInAutomatically() {
        val (game, heard) = startGame()
        FacebookLoginActivity.start(game)
        signIn(next(game, FacebookLoginActivity::class.java), "bob")
        await { heard.logins.isNotEmpty() }
        val bob = heard.logins[0].userData
        assertEquals("bob", bob.userName)

        FacebookLoginActivity.start(game)
        val again = next(game, FacebookLoginActivity::class.java)
        // Nothing is signed in this time, so the second login must come from the remembered
        // account alone.
        await { heard.logins.size == 2 }
        assertEquals(1, heard.logins[1].stateCode)
        assertEquals(bob.uid, heard.logins[1].userData.uid)
        // Drains every activity the second screen started for a result and requires that none of
        // them is the sign-in screen.
        assertTrue(generateSequence { shadowOf(again).nextStartedActivityForResult }
            .none { it.intent.component?.className == SignInActivity::class.java.name })
    }

    @Test
    fun googleActivityLogsInAutomaticallyOrFallsBackToSignIn() {
        val (game, heard) = startGame("no_login_view" to true)
        val account = registerAccount()
        GoogleLoginActivity.launch(game)
        next(game, GoogleLoginActivity::class.java)
        await { heard.logins.isNotEmpty() }
        assertEquals(account.uid, heard.logins[0].userData.uid)

        // A refused cached token leads to the Google sign-in, whose cancel and failure reach the game.
        AccountManager.getInstance().save(AccountCacheInfo(account.uid, "expired", account.userName, "expired"))
        GoogleLoginActivity.launch(game)
        // With null the sign-in is cancelled and code 2 is already recorded, so no await is
        // needed.
        signIn(next(game, GoogleLoginActivity::class.java), null)
        assertEquals(2, heard.logins[1].stateCode)

        GoogleLoginActivity.launch(game)
        signIn(next(game, GoogleLoginActivity::class.java), "")
        assertEquals(3, heard.logins[2].stateCode)
        // SignInActivity's error text reaches the listener as the result's msg.
        assertEquals("Google: no account given", heard.logins[2].msg)
    }
}
