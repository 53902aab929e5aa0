/*
 * Shows the reset-password screen where the user enters an email, and forwards that email to the
 * host activity's LoginCallback. onAttach captures the host as listener, and onCreateView builds a
 * ResetPasswordPresenter whose input listener wraps the submit view. onStart forwards to the
 * presenter, which exists only after onCreateView has run. Exit, back and submit all go through
 * the listener, so they do nothing when the host does not implement LoginCallback.
 */
package com.torrora.android.sdk.login.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.view.account.ResetPasswordPresenter
import com.torrora.android.sdk.base.BaseFragment
import com.torrora.android.sdk.login.LoginCallback

class ResetPasswordSendCodeFragment : BaseFragment() {


    /**
     * Set only when the host activity implements LoginCallback; otherwise cancel and submit do
     * nothing.
     */
    private var listener: LoginCallback? = null
    private var presenter:ResetPasswordPresenter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.hw_fragment_resetpassword_sendcode, container, false)
        initViews(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    private fun initViews(view:View)
    {
        val submitView = view.findViewById<TextView>(R.id.tv_submit)
        presenter = ResetPasswordPresenter(view, requireActivity()).apply {
            setInputListener(SubmitButtonCallback(submitView))
        }
        view.findViewById<View?>(R.id.ib_exit)?.setOnClickListener{ onBackClick(it) }
        submitView?.setOnClickListener{ onSubmitClick(it) }
    }

    /**
     * Returns true whether or not a listener is set.
     */
    override fun onBackPressed(): Boolean {
        listener?.onCancel()
        return true
    }

    // onCancel 操作处理
    private fun onBackClick(view: View){
        listener?.onCancel()
    }

    private fun onSubmitClick(view: View){

        // Relies on initViews having created the presenter; before that this throws.
        val email = presenter!!.readEmail()
        // An empty email stops here; otherwise the host gets it with 4 as the second argument,
        // while the register screen passes 1.
        if (email == "") {
            return
        }
        listener?.sendCode(email, 4)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host leaves listener null.
        if (context is LoginCallback) {
            listener = context
        }
    }

}
