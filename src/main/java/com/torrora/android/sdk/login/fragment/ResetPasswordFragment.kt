/*
 * Shows a password-reset form for an account set beforehand, passes the new password and
 * verification code to the host's LoginCallback, and limits code resends with a 60-second
 * countdown on the resend button. The callback is taken in onAttach only when the host context
 * implements LoginCallback; otherwise submit and resend clicks reach no one. The countdown starts
 * when the views are bound and again on each resend click. It is cancelled on back, on stop and on
 * destroy, and onStop also makes the button clickable again.
 */
package com.torrora.android.sdk.login.fragment

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseFragment
import com.torrora.android.sdk.login.LoginCallback
import com.torrora.android.sdk.ui.input.InputHelper

class ResetPasswordFragment : BaseFragment() {

    private var resendButton: TextView? = null
    private var inputHelper: InputHelper? = null
    private var callback: LoginCallback? = null
    private var resendTimer: CountDownTimer? = null
    /**
     * Empty unless setAccount runs first; the value goes unchanged into both sendCode and
     * submitReset.
     */
    private var account: String = ""

    fun setAccount(account: String) {
        this.account = account
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.hw_fragment_resetpassword_reset, container, false)
        bindViews(view)
        return view
    }

    /**
     * The exit button also routes here, so closing the page always reports onCancel and stops the
     * countdown.
     */
    override fun onBackPressed(): Boolean {
        callback?.onCancel()
        resendTimer?.cancel()
        return true
    }

    private fun bindViews(view: View) {
        val submitButton = view.findViewById<TextView>(R.id.tv_submit)
        resendButton = view.findViewById<TextView>(R.id.tv_code_resend)
        inputHelper = InputHelper(requireActivity(), view)
        view.findViewById<View>(R.id.ib_exit)?.setOnClickListener{ onBackPressed() }
        submitButton?.setOnClickListener {
            val newPass = inputHelper?.getFirstText() ?: ""
            val code = inputHelper?.getSecondText() ?: ""
            // Submits only when both fields are non-empty; otherwise the click is silently
            // ignored.
            if (newPass != "" && code != "") {
                callback?.submitReset(account, newPass, code)
            }
        }

        resendButton?.setOnClickListener {
            // 4 is the reset-password send type documented on LoginCallback.sendCode.
            callback?.sendCode(account, 4)
            startCountdown()
        }
        // The button opens locked for 60 s, although no code is sent from this page at that point.
        startCountdown()
    }

    private fun startCountdown() {
        resendButton?.setBackgroundResource(R.drawable.hw_button_send_bg_unclickable)
        // 60000 ms in total with 1000 ms ticks; the label shows whole seconds, so 42500 ms left
        // reads "42s".
        resendTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                resendButton?.isClickable = false
                resendButton?.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                resendButton?.text = getString(R.string.hw_inputBox_resendCode)
                resendButton?.isClickable = true
                resendButton?.setBackgroundResource(R.drawable.hw_button_send_bg_selector)
            }
        }.apply { start() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginCallback) {
            callback = context
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        resendTimer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        inputHelper?.start()
    }

    override fun onStop() {
        super.onStop()
        // A stopped page loses its countdown, so after returning the user can resend at once.
        resendTimer?.cancel()
        resendButton?.text = getString(R.string.hw_inputBox_resendCode)
        resendButton?.isClickable = true
        resendButton?.setBackgroundResource(R.drawable.hw_button_send_bg_selector)
    }
}
