/*
 * Robolectric tests of the agreement screen that AgreementActivity.start opens from a bare game
 * activity. They check its layout, the rule that confirm needs both boxes ticked, and where the
 * two agreement links lead. Each test builds the screen from the intent that start queued on the
 * game, using the shared next helper.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.http.bean.ProductConfig
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.manager.LoginManager
import com.torrora.android.sdk.ui.AgreementPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import com.torrora.android.sdk.next

@RunWith(RobolectricTestRunner::class)
class AgreementActivityTest {

    /**
     * QGSdk.init is not called first; the screen comes only from the intent that start queued.
     */
    private fun open(): AgreementActivity {
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        AgreementActivity.start(game)
        return next(game, AgreementActivity::class.java)
    }

    @Test
    fun layoutInflatesWithItsViews() {
        val screen = open()
        for (id in listOf(R.id.cb_agree_1, R.id.cb_agree_2, R.id.btn_cancel, R.id.btn_confirm, R.id.img_logo,
                R.id.tv_agreement_1, R.id.tv_agreement_2)) {
            assertNotNull(screen.findViewById<View>(id))
        }
        val content = screen.findViewById<TextView>(R.id.tv_agreement_content).text
        // The bundled content text must include the bracketed terms title.
        assertTrue(content.toString().contains("《Terms of Service》"))
    }

    @Test
    fun confirmNeedsBothBoxesThenSavesAndOpensLogin() {
        val screen = open()
        screen.findViewById<CheckBox>(R.id.cb_agree_1).isChecked = true
        // With one box ticked, confirm shows a dialog and neither saves the agreement nor starts
        // any activity.
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertFalse(AgreementPrefs.isAgreed(screen))
        assertNull(shadowOf(screen).nextStartedActivity)

        screen.findViewById<CheckBox>(R.id.cb_agree_2).isChecked = true
        // With both boxes ticked, the agreement is stored, the login screen starts and the
        // agreement screen finishes.
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(AgreementPrefs.isAgreed(screen))
        assertEquals(HWLoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun agreementLinkOpensServerUrlElseBundledPage() {
        // With a default InitData, the first link is expected to open the URL from the bundled
        // string resource.
        LoginManager.setInitData(InitData())
        val screen = open()
        screen.findViewById<View>(R.id.tv_agreement_1).performClick()
        assertEquals(screen.getString(R.string.qg_agreement_1_url), shadowOf(screen).nextStartedActivity.getStringExtra("url"))

        // Once the product config carries a second agreement URL, the second link opens that URL
        // instead.
        LoginManager.setInitData(InitData().copy(productConfig = ProductConfig(agreement2Url = "https://game.test/privacy")))
        screen.findViewById<View>(R.id.tv_agreement_2).performClick()
        assertEquals("https://game.test/privacy", shadowOf(screen).nextStartedActivity.getStringExtra("url"))
    }
}
