/*
 * Lets a page's presenters read its two text fields and move the soft keyboard without touching
 * the views. Both fields are looked up once at construction and may be absent from the layout;
 * reads then return an empty string. start and stop are meant to pair up around the page being
 * visible.
 */
package com.torrora.android.sdk.ui.input

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.torrora.android.sdk.R

/**
 * A page's two input fields, et_input_first and et_input_second.
 */
class InputHelper(private val activity: Activity, view: View) {
    private val firstEdit: EditText? = view.findViewById(R.id.et_input_first)
    private val secondEdit: EditText? = view.findViewById(R.id.et_input_second)

    fun getFirstText(): String = firstEdit?.text?.toString() ?: ""

    fun getSecondText(): String = secondEdit?.text?.toString() ?: ""

    /** Puts the cursor and the keyboard on the first field. */
    fun start() {
        // The keyboard is opened on the first field, even when that field is absent.
        firstEdit?.requestFocus()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(firstEdit, 0)
    }

    /**
     * Hides the keyboard through the first field's window token, passing null when that field is
     * absent.
     */
    fun stop() {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(firstEdit?.windowToken, 0)
    }
}
