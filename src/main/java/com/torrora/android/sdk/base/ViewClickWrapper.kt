package com.torrora.android.sdk.base

import android.view.View

/**
 * A click listener from a Kotlin function.
 */
class ViewClickWrapper(private val onClick: (View) -> Unit) : View.OnClickListener {
    /**
     * Every click reaches the function, quick repeated taps included.
     */
    override fun onClick(v: View) {
        onClick.invoke(v)
    }
}
