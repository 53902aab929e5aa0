/*
 * newInstance builds the fragment, and onCreateDialog returns a plain Dialog whose only content is
 * a ProgressBar.
 */
package com.torrora.android.sdk.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/**
 * The SDK's loading spinner, shown while a request runs.
 */
class LoadingDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Cannot be cancelled, so back presses and outside taps leave it open until code dismisses
        // it.
        isCancelable = false
        return Dialog(requireContext()).apply { setContentView(ProgressBar(context)) }
    }

    companion object {
        fun newInstance(): LoadingDialogFragment = LoadingDialogFragment()
    }
}
