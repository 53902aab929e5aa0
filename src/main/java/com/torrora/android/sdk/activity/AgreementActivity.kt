/*
 * Shows the service-and-policy agreement screen before login. Confirm works only when both
 * checkboxes are ticked; it then saves the consent and opens HWLoginActivity, while cancel closes
 * the screen and kills the app process. initViews builds the agreement text by putting clickable
 * spans over two titles found inside a string resource, and it links the two separate agreement
 * labels to web pages. onCreate sets the layout and wires the views first, and only then calls
 * LoginAgreementManager.onAgreementShown.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.login.LoginAgreementManager
import com.torrora.android.sdk.config.ConfigManager
import com.torrora.android.sdk.manager.LoginManager
import com.torrora.android.sdk.span.AgreementClickSpan
import com.torrora.android.sdk.ui.AgreementPrefs

class AgreementActivity : BaseActivity() {

    private var agreeBox1: CheckBox? = null
    private var agreeBox2: CheckBox? = null

    /**
     * Shows a modal warning when a required box is unticked; it cannot be closed by touching
     * outside, so the user has to press OK.
     */
    private fun showAgreeWarning() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.qg_agree_warning_title)
        builder.setMessage(R.string.qg_agree_warning)
        builder.setPositiveButton(R.string.hw_network_dialog_ok, null)
        builder.create()
            .apply {
                setCanceledOnTouchOutside(false)
                show()
            }
    }

    private var contentText: TextView? = null
    fun initViews() {
        agreeBox1 = findViewById(R.id.cb_agree_1)
        agreeBox2 = findViewById(R.id.cb_agree_2)
        //assign listener
        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            finish()
            // Ends the whole process, not just this activity, so declining the agreement leaves
            // nothing running.
            Process.killProcess(Process.myPid())
        }
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // A missing checkbox gives null here, and null is not equal to false, so that check is
            // skipped rather than blocking confirmation.
            if (agreeBox1?.isChecked == false) {
                showAgreeWarning()
                return@setOnClickListener
            }

            if (agreeBox2?.isChecked == false) {
                showAgreeWarning()
                return@setOnClickListener
            }

            // Consent is saved before the login screen opens, so it is already recorded when login
            // starts.
            AgreementPrefs.setAgreed(this, true)
            HWLoginActivity.start(this, false)
            finish()
        }

        val content = getString(R.string.qg_agree_service_and_policy)
        contentText = findViewById(R.id.tv_agreement_content)
        // locate the two quoted agreement titles inside the text
        var firstIndex = 0
        var firstLastIndex = 0
        var secondIndex = 0
        var secondLastIndex = 0
        // Titles are delimited either by 《 》 or by plain double quotes, and both delimiters are
        // one character long.
        var tag = "\"";
        if (content.contains("《")) {
            tag = "《"
            firstIndex = content.indexOf("《");
            firstLastIndex = content.indexOf("》");
            secondIndex = content.indexOf("《", firstIndex + 1);
            secondLastIndex = content.indexOf("》", firstLastIndex + 1);
        } else {
            firstIndex = content.indexOf("\"");
            firstLastIndex = content.indexOf("\"", firstIndex + 1);
            secondIndex = content.indexOf("\"", firstLastIndex + 1);
            // With quotes, the four positions are consecutive quote characters; for A "B" C "D"
            // they are 2, 4, 8 and 10.
            secondLastIndex = content.indexOf("\"", secondIndex + 1);
        }

        val agreementContentSpannable = SpannableStringBuilder(content)
        if (firstIndex != -1) {
            agreementContentSpannable.setSpan(
                AgreementClickSpan(this, 1),
                firstIndex,
                firstLastIndex + tag.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            agreementContentSpannable.setSpan(
                AgreementClickSpan(this, 2),
                secondIndex,
                secondLastIndex + tag.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }

        contentText?.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops a tapped link from showing a coloured selection
        // background.
        contentText?.highlightColor = ContextCompat.getColor(this, android.R.color.transparent)
        contentText?.text = agreementContentSpannable

        val logoView = findViewById<ImageView>(R.id.img_logo)
        if (ConfigManager.getInstance().showLogo) {
            logoView?.visibility = View.VISIBLE
        } else {
            logoView?.visibility = View.GONE
        }


        findViewById<TextView>(R.id.tv_agreement_1)?.setOnClickListener {
            // Uses the URL from LoginManager only if it starts with "http"; otherwise it falls
            // back to the URL in the string resource.
            HWWebViewActivity.start(this, "", run {
                val url = LoginManager.getAgreement1Url()
                if (url.startsWith("http")) {
                    url
                } else {
                    getString(R.string.qg_agreement_1_url)
                }
            })
        }
        findViewById<TextView>(R.id.tv_agreement_2)?.setOnClickListener {
            HWWebViewActivity.start(this, "", run {
                val url = LoginManager.getAgreement2Url()
                if (url.startsWith("http")) {
                    url
                } else {
                    getString(R.string.qg_agreement_2_url)
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_agreement)
        initViews()


        LoginAgreementManager.onAgreementShown()
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Drops the spannable, whose click spans were built with this activity, when the screen is
        // destroyed.
        contentText?.text = null
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AgreementActivity::class.java))
        }
    }
}
