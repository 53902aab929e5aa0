/*
 * A TextWatcher that, after each edit, enables the given view only while the edited text is
 * non-empty; a null view is skipped, and the other two callbacks do nothing.
 */
package com.torrora.android.sdk.login.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * Enables the submit button only while its field holds text.
 */
class SubmitButtonCallback(private val submitView: View?) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        submitView?.isEnabled = !s.isNullOrEmpty()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
