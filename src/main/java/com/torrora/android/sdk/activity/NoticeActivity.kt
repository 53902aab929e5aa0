/*
 * Shows the notices held in DataManager.notices as a row of radio tabs above one WebView. onCreate
 * adds one tab per notice, using its index as id and tag, then shows notice 0. Checking a tab
 * loads that notice's HTML content into the WebView. onDestroy blanks, clears and destroys the
 * WebView.
 */
package com.torrora.android.sdk.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.http.bean.NoticeBean
import com.torrora.android.sdk.data.DataManager

class NoticeActivity : BaseActivity() {
    private var webView: WebView? = null
    private val logTag = "QGNoticeAct"

    private fun addNoticeTab(container: LinearLayout, position: Int, title: String) {
        val radioButton = View.inflate(this, R.layout.qg_view_notice_title, null) as RadioButton

        // The first tab is checked before its listener is set, so no showNotice call fires here;
        // onCreate calls showNotice(0) itself.
        if (position == 0) {
            radioButton.isChecked = true
        }

        radioButton.text = title.trim()

        // The index is both the view id and the tag, and the listener reads the tag back: the
        // third tab has tag 2 and shows notices[2].
        radioButton.id = position
        radioButton.tag = position
        radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                showNotice(buttonView.tag as Int)
            }
        }
        val params: RadioGroup.LayoutParams = RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.WRAP_CONTENT,
            RadioGroup.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, 0, 0, 0)
        container.addView(radioButton, params)
    }

    private fun showNotice(index: Int) {
        val noticeBeans = DataManager.notices

        // With an empty notice list, the showNotice(0) call from onCreate returns here and the
        // WebView stays blank.
        if (index >= noticeBeans.size) {
            return
        }

        val noticeBean: NoticeBean = noticeBeans[index]

        // The notice content is an HTML string, loaded with an empty base URL and no history URL.
        webView?.loadDataWithBaseURL("", noticeBean.content, "text/html", "utf-8", null)
    }

    private fun setupWebView() {
        // Skips the cache when loading resources, and JavaScript is enabled for the notice HTML.
        webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webView?.settings?.javaScriptEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_notice)
        webView = findViewById(R.id.noticeWebview)
        findViewById<View>(R.id.flBlack)?.setOnClickListener { finish() }

        setupWebView()
        val count = DataManager.notices.size
        for (i in 0 until count) {
            addNoticeTab(findViewById(R.id.ll_type), i, DataManager.notices[i].title)
        }
        showNotice(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loads an empty page before clearing history and destroying the view, so no notice
        // content is held at teardown.
        webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView?.clearHistory()
        webView?.destroy()
    }
}
