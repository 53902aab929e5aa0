/*
 * Shows the account registration screen and turns its inputs into calls on the host's
 * RegisterCallback. onCreateView inflates the layout, then bindViews sets which rows are visible
 * (mail code, agreement, referral code) from LoginManager init data and config. It also builds a
 * RegisterPresenter whose send-code and register clicks route back into this fragment's handlers.
 * The agreement checkbox state is read from and written to AgreementPrefs. Send-code results
 * arrive as EmailCodeEvent on the main thread and start the presenter's countdown or reset its
 * button.
 */
package com.torrora.android.sdk.login.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.event.EmailCodeEvent
import com.torrora.android.sdk.base.BaseFragment
import com.torrora.android.sdk.login.LoginAgreementManager
import com.torrora.android.sdk.login.RegisterCallback
import com.torrora.android.sdk.view.account.RegisterPresenter
import com.torrora.android.sdk.config.ConfigManager
import com.torrora.android.sdk.manager.LoginManager
import com.torrora.android.sdk.ui.AgreementPrefs
import com.torrora.android.sdk.ui.DialogHelper
import com.torrora.android.sdk.ui.WindowUtil

class RegisterFragment : BaseFragment() {

    private lateinit var parentView: View
    private var presenter: RegisterPresenter? = null
    private var callback: RegisterCallback? = null
    /**
     * While true, the next onStart calls presenter.onFirstStart once and clears it; setFirstStart
     * can re-arm it.
     */
    private var firstStart = true

    /**
     * Mirrors the value last read from or written to AgreementPrefs, so onAgreeChanged only writes
     * when the state really changes.
     */
    private var agreed = false
    private var agreeCheckBox: CheckBox? = null

    // referral code view
    private var referralCodeEdit:EditText? = null
    private var referralCodeLayout:LinearLayout? = null


    companion object {
        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }

    fun setCallback(callback: RegisterCallback?) {
        this.callback = callback
    }

    fun setFirstStart(bEnable: Boolean) {
        firstStart = bEnable
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // parentView is lateinit and must be assigned before bindViews and setClickListeners run,
        // since both read it.
        parentView = inflater.inflate(R.layout.hw_fragment_register, container, false)
        LoginAgreementManager.onRegisterViewCreated()
        bindViews()
        setClickListeners()
        return parentView
    }

    private fun bindViews() {
        agreeCheckBox = parentView.findViewById(R.id.cb_agree)
        referralCodeEdit = parentView.findViewById(R.id.et_referral_code)
        referralCodeLayout = parentView.findViewById(R.id.ll_referral_code)

        val tvContent = parentView.findViewById<TextView>(R.id.tv_user_agreement)
        val llSendCode = parentView.findViewById<LinearLayout>(R.id.ll_code)

        val initData = LoginManager.getInitData()
        val bRegMailVerify = initData?.productConfig?.regMailVerify == true
        // The mail-code row is shown if either the server product config or the local
        // ConfigManager asks for it; onRegisterClick uses the same test to decide whether a code
        // is required.
        if (bRegMailVerify || ConfigManager.getInstance().mailCodeRequired) {
            llSendCode?.visibility = View.VISIBLE
        } else {
            llSendCode?.visibility = View.GONE
        }

        agreed = AgreementPrefs.isAgreed(requireContext())
        agreeCheckBox?.isChecked = agreed

        // When either policy flag is on, the agreement controls are hidden and the box is forced
        // checked, so the agreement check in onRegisterClick passes. The change listener is only
        // attached later in setClickListeners, so forcing it here does not write AgreementPrefs.
        if (QGSdk.getInstance().getConfig().showServicesAndPrivacyPolicy()
            || QGSdk.getInstance().getConfig().showLoginServicesAndPrivacyPolicy()) {
            agreeCheckBox?.visibility = View.GONE
            tvContent?.visibility = View.GONE
            agreeCheckBox?.isChecked = true
        } else {
            WindowUtil.setAgreementSpannable(requireActivity(), tvContent)
        }

        // Both presenter callbacks capture this fragment, so the presenter's buttons end up in
        // onSendCodeClick and onRegisterClick.
        presenter = RegisterPresenter(requireActivity(), parentView).apply {
            setOnSendCodeClickListener { onSendCodeClick(it) }
            setOnRegisterClickListener { onRegisterClick(it) }
        }


        // set visible
        val enableInvite = LoginManager.getInitData()?.productConfig?.regInvite?.isOpen() == true
        // The referral row is shown only when init data exists and its invite switch is open; a
        // missing config hides it.
        if (enableInvite){
            referralCodeLayout?.visibility = View.VISIBLE
        }else{
            referralCodeLayout?.visibility = View.GONE
        }

    }

    private fun setClickListeners() {
        parentView.findViewById<View?>(R.id.ib_exit)?.setOnClickListener { onBackClick(it) }
        agreeCheckBox?.setOnCheckedChangeListener { _, isChecked -> onAgreeChanged(isChecked) }
    }

    override fun onStart() {
        super.onStart()
        if (firstStart) {
            presenter?.onFirstStart()
            firstStart = false
        }
    }

    // OnClick callbacks -------------------------------------------------------

    private fun onSendCodeClick(view: View) {
        val email = presenter?.readEmail()
        // A null or blank email is ignored; otherwise the host gets the email with 1 as the second
        // argument.
        if (!email.isNullOrBlank()) {
            callback?.sendCode(email, 1)
        }
    }

    private fun onRegisterClick(view: View) {
        // An unchecked box, or a missing checkbox, shows the agreement message and stops before
        // any input is read.
        if (agreeCheckBox?.isChecked != true) {
            DialogHelper.showMessage(
                activity,
                getString(R.string.sdk_agreement_content3)
            )
            return
        }

        val email = presenter?.readEmail()
        // An empty email or password returns without a message.
        if (email.isNullOrEmpty()) return
        val password = presenter?.readPassword()
        if (password.isNullOrEmpty()) return

        var mailCode: String? = null
        // Same condition as in bindViews, so a code is demanded exactly when its row was shown.
        if (ConfigManager.getInstance().mailCodeRequired || LoginManager.getInitData()?.productConfig?.regMailVerify == true) {
            mailCode = presenter?.readMailCode()
            if (mailCode.isNullOrEmpty()) return
        }

        // switch for invite
        val switchInvite = LoginManager.getInitData()?.productConfig?.regInvite?.isOpen()
        var invite = ""
        // invite stays an empty string unless the invite switch is open, so the host always
        // receives a non-null value.
        if (switchInvite == true){
            invite = referralCodeEdit?.text.toString()
        }

        callback?.register(email, password, mailCode, invite)
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onAgreeChanged(checked: Boolean) {
        // Skips the write when the state is unchanged.
        if (agreed != checked) {
            agreed = checked
            AgreementPrefs.setAgreed(requireContext(), agreed)
        }
    }

    // Events handler -----------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendEmailCodeResult(event: EmailCodeEvent) {
        Log.d("QGRegisterFragment", "onSendEmailCodeResult: " + event.result)
        // A success result starts a countdown of 60 and a failure resets the send button; any
        // other result is only logged.
        when (event.result) {
            "send_code.success" -> {
                presenter?.startCountdown(60)
            }

            "send_code.failed" -> {
                presenter?.resetSendCodeButton()
            }
        }
    }
}
