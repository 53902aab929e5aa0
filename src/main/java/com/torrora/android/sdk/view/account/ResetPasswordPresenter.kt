package com.torrora.android.sdk.view.account

import android.app.Activity
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.torrora.android.sdk.R
import com.torrora.android.sdk.ui.input.InputHelper

/**
 * The reset page's email field (et_input_first).
 */
class ResetPasswordPresenter(view: View, activity: Activity) {
    private val input = InputHelper(activity, view)
    /**
     * This is the same view that InputHelper reads as its first field.
     */
    private val emailEdit: EditText? = view.findViewById(R.id.et_input_first)

    /** The listener hears every change of the email, starting with the current one. */
    fun setInputListener(listener: TextWatcher) {
        emailEdit?.addTextChangedListener(listener)
        // One call by hand lets the listener see the text already there. Without an email field it
        // is given null.
        listener.afterTextChanged(emailEdit?.text)
    }

    fun onStart() = input.start()

    fun readEmail(): String = input.getFirstText()
}
