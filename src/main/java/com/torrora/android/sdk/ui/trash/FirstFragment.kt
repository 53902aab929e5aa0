package com.torrora.android.sdk.ui.trash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseFragment

/**
 * The account deletion's first page: what deletion (or, opened to undo, its cancelling) means,
 * with confirm and close. The mode is the "type" flag that TrashAccountActivity.start sets.
 */
class FirstFragment(private val listener: Listener) : BaseFragment() {

    interface Listener {
        fun onConfirm()
        fun onClose()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.qg_fragment_trash_first, container, false)
        // A missing flag counts as false and shows the undo texts.
        if (!requireActivity().intent.getBooleanExtra("type", false)) {
            view.findViewById<TextView>(R.id.tv_message).setText(R.string.qg_trash_undo_first)
            view.findViewById<Button>(R.id.btn_confirm).setText(R.string.qg_trash_undo_confirm)
        }
        // Both buttons only tell the listener. This fragment opens no other page itself.
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener { listener.onConfirm() }
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { listener.onClose() }
        return view
    }
}
