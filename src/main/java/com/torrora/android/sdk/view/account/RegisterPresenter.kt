/*
 * Gives the register page's controller its fields and buttons and runs the resend-code countdown.
 * Email and password come through InputHelper and the mail code straight from its field; absent
 * views read as empty, and calls on absent buttons do nothing. startCountdown and
 * resetSendCodeButton share the one countdown field, so at most one timer drives the label.
 */
package com.torrora.android.sdk.view.account

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.ui.input.InputHelper

/**
 * The register page's fields (email first, password second, the mail code) and its two buttons.
 */
class RegisterPresenter(private val activity: Activity, view: View) {
    private val input = InputHelper(activity, view)
    private val mailCodeEdit: EditText? = view.findViewById(R.id.et_mail_code)
    private val sendCodeButton: TextView? = view.findViewById(R.id.tv_send_code)
    private val registerButton: View? = view.findViewById(R.id.tv_register_submit)
    private var countdown: CountDownTimer? = null

    fun setOnSendCodeClickListener(listener: View.OnClickListener) {
        sendCodeButton?.setOnClickListener(listener)
    }

    fun setOnRegisterClickListener(listener: View.OnClickListener) {
        registerButton?.setOnClickListener(listener)
    }

    fun onFirstStart() = input.start()

    fun readEmail(): String = input.getFirstText()

    fun readPassword(): String = input.getSecondText()

    fun readMailCode(): String = mailCodeEdit?.text?.toString() ?: ""

    /** The send button shows the seconds left and can't be pressed until they run out. */
    fun startCountdown(seconds: Int) {
        // An earlier timer is cancelled first, so a second send during a countdown cannot leave
        // two timers writing the label.
        countdown?.cancel()
        sendCodeButton?.isClickable = false
        sendCodeButton?.setBackgroundResource(R.drawable.hw_button_send_bg_unclickable)
        // Ticks come each second; integer division drops the fraction, so 42500 ms left shows as
        // 42s.
        countdown = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                sendCodeButton?.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() = resetSendCodeButton()
        }.start()
    }

    fun resetSendCodeButton() {
        // The timer is cancelled too, so an early reset keeps later ticks from overwriting the
        // restored text.
        countdown?.cancel()
        sendCodeButton?.text = activity.getString(R.string.hw_inputBox_resendCode)
        sendCodeButton?.isClickable = true
        sendCodeButton?.setBackgroundResource(R.drawable.hw_button_send_bg_selector)
    }
}
