package com.torrora.android.sdk.base

import androidx.fragment.app.FragmentActivity

object BackPressHandler {
    /**
     * Offers the back press to the visible page; false when none took it.
     */
    fun handleBackPressed(activity: FragmentActivity): Boolean {
        // The last visible BaseFragment added is the top page; pages of other types are skipped.
        val page = activity.supportFragmentManager.fragments.lastOrNull { it is BaseFragment && it.isVisible }
        // Without a page, false is returned and the activity handles back itself.
        return (page as BaseFragment?)?.onBackPressed() == true
    }
}
