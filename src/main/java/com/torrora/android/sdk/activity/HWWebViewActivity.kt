/*
 * start puts the title and URL into the intent extras; onCreate reads them back, uses the title as
 * the screen title, and loads the URL into a WebView that fills the screen.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torrora.android.sdk.base.BaseActivity

/**
 * Shows one web page, such as an agreement, inside the app.
 */
class HWWebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        val webView = WebView(this)
        // With a WebViewClient set, links open inside this WebView rather than in a browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // A missing url extra loads an empty string.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    companion object {
        fun start(activity: Activity, title: String, url: String) {
            val intent = Intent(activity, HWWebViewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            activity.startActivity(intent)
        }
    }
}
