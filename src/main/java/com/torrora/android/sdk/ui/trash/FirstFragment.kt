package com.torrora.android.sdk.ui.trash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseFragment

/**
 * The account deletion's first page: what deletion means, with confirm and close.
 */
class FirstFragment(private val listener: Listener) : BaseFragment() {

    interface Listener {
        fun onConfirm()
        fun onClose()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.qg_fragment_trash_first, container, false)
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener { listener.onConfirm() }
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { listener.onClose() }
        return view
    }
}
