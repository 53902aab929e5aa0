/*
 * Tests TrashAccountActivity in its two modes: started with true it deletes the signed-in account,
 * and with false it cancels a pending deletion. confirm clicks the first page's confirm button and
 * waits until a ConfirmFragment shows the expected answer. It returns that page so a test can
 * press the page's own confirm button to finish. The second test marks the account for deletion
 * through LoginManager.deleteAccount, so the activity opens with a deletion to undo.
 */
package com.torrora.android.sdk.user

import android.view.View
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.await
import com.torrora.android.sdk.call
import com.torrora.android.sdk.manager.LoginManager
import com.torrora.android.sdk.next
import com.torrora.android.sdk.registerAccount
import com.torrora.android.sdk.startGame
import com.torrora.android.sdk.ui.trash.ConfirmFragment
import com.torrora.android.sdk.user.activity.TrashAccountActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrashAccountActivityTest {

    /** Confirms on the first page and returns the confirm page's view once the server answered. */
    private fun confirm(screen: TrashAccountActivity, answer: String): View {
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        lateinit var page: View
        await {
            // While no ConfirmFragment view exists yet the block returns false, so await keeps
            // polling instead of failing.
            page = screen.supportFragmentManager.fragments.filterIsInstance<ConfirmFragment>().firstOrNull()?.view ?: return@await false
            // The page can appear before the answer does, so the text is compared on every poll.
            page.findViewById<TextView>(R.id.tv_message).text.toString() == answer
        }
        return page
    }

    @Test
    fun trashModeDeletesTheAccountAndLogsOut() {
        val (game, _) = startGame()
        registerAccount()
        TrashAccountActivity.start(game, true)
        val screen = next(game, TrashAccountActivity::class.java)
        val page = confirm(screen, screen.getString(R.string.qg_trash_done))
        page.findViewById<View>(R.id.btn_confirm).performClick()
        // Finishing after the deletion also signs out: no user data remains.
        assertNull(LoginManager.getUserData())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun otherModeCancelsAPendingDeletionOrShowsWhyNot() {
        val (game, _) = startGame()
        registerAccount()
        TrashAccountActivity.start(game, false)
        // With nothing pending, SdkServer.undelete fails with this message and the confirm page
        // shows it.
        confirm(next(game, TrashAccountActivity::class.java), "no deletion pending")

        // Marks the account for deletion, so the next start in cancel mode has something to undo.
        call<JSONObject> { LoginManager.deleteAccount(true, it) }
        TrashAccountActivity.start(game, false)
        val screen = next(game, TrashAccountActivity::class.java)
        // With a deletion pending, the first page shows the undo prompt before any click.
        assertEquals(screen.getString(R.string.qg_trash_undo_first), screen.findViewById<TextView>(R.id.tv_message).text.toString())
        confirm(screen, screen.getString(R.string.qg_trash_cancelled)).findViewById<View>(R.id.btn_confirm).performClick()
        // Cancelling keeps the user signed in while the activity still finishes.
        assertEquals(true, LoginManager.getUserData() != null && screen.isFinishing)
    }

    @Test
    fun closeOnTheFirstPageFinishes() {
        val (game, _) = startGame()
        TrashAccountActivity.start(game, true)
        val screen = next(game, TrashAccountActivity::class.java)
        screen.findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun rotationKeepsOnePageThatStillWorks() {
        val (game, _) = startGame()
        TrashAccountActivity.start(game, true)
        // Built from the intent that start sent, so recreate() can rebuild it as a rotation does;
        // afterwards exactly one fragment must be attached.
        val controller = Robolectric.buildActivity(TrashAccountActivity::class.java, shadowOf(game).nextStartedActivity).setup()
        controller.recreate()
        val screen = controller.get()
        assertEquals(1, screen.supportFragmentManager.fragments.size)
        screen.findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue(screen.isFinishing)
    }
}
