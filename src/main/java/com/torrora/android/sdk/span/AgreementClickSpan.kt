package com.torrora.android.sdk.span

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.manager.LoginManager

/**
 * An agreement title in a text: type 1 opens the terms of service, 2 the privacy policy, from the
 * server's URL when it is one, else the bundled page.
 */
class AgreementClickSpan(
    private val activity: Activity,
    private val type: Int,
    private val colorRes: Int = R.color.qg_agreement_service_and_policy_color_login
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Any type other than 1 is treated as 2.
        val url = if (type == 1) LoginManager.getAgreement1Url() else LoginManager.getAgreement2Url()
        val bundled = if (type == 1) R.string.qg_agreement_1_url else R.string.qg_agreement_2_url
        // Anything not starting with "http", including "" when init data is missing, opens the
        // bundled page. The page title is always empty.
        HWWebViewActivity.start(activity, "", if (url.startsWith("http")) url else activity.getString(bundled))
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Set after super, so this colour replaces the default link colour.
        ds.color = ContextCompat.getColor(activity, colorRes)
    }
}
