package com.torrora.android.sdk.ui.trash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseFragment
import com.torrora.android.sdk.manager.LoginManager
import com.torrora.android.sdk.network.ApiError
import com.torrora.android.sdk.network.JsonCallback
import org.json.JSONObject

/**
 * The account deletion's second page. It asks the server to delete the signed-in account (trash
 * mode) or to cancel its pending deletion, and shows the answer; OK closes the screen, after a
 * deletion by logging out.
 */
class ConfirmFragment(private val isTrashMode: Boolean, private val listener: Listener) : BaseFragment() {

    interface Listener {
        fun onFinish()
    }

    /**
     * This is true only after a successful deletion in trash mode, and only then does OK also log
     * out. A cancelled deletion keeps the session.
     */
    private var deleted = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.qg_fragment_trash_confirm, container, false)
        val messageText = view.findViewById<TextView>(R.id.tv_message)
        val okButton = view.findViewById<View>(R.id.btn_confirm)
        // OK stays disabled until the server answers, so it can't close the screen or log out
        // before the result is known.
        okButton.isEnabled = false
        okButton.setOnClickListener {
            if (deleted) {
                LoginManager.logout()
            }
            listener.onFinish()
        }
        // The request is sent again each time the view is created.
        LoginManager.deleteAccount(isTrashMode, object : JsonCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                deleted = isTrashMode
                messageText.setText(if (isTrashMode) R.string.qg_trash_done else R.string.qg_trash_cancelled)
                okButton.isEnabled = true
            }

            // A failure leaves deleted false, so OK only closes the screen.
            override fun onFailed(error: ApiError) {
                messageText.text = error.message
                okButton.isEnabled = true
            }
        })
        return view
    }
}
