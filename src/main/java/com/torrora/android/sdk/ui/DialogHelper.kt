package com.torrora.android.sdk.ui

import android.app.Activity
import android.app.AlertDialog
import com.torrora.android.sdk.R

object DialogHelper {
    /**
     * Shows a message with an OK button; nothing when the activity is gone.
     */
    fun showMessage(activity: Activity?, message: String?) {
        // Showing a dialog on a finishing or finished activity fails to attach its window, so the
        // message is dropped instead.
        if (activity == null || activity.isFinishing) {
            return
        }
        // A null listener means OK only dismisses the dialog.
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.hw_network_dialog_ok, null)
            .show()
    }
}
