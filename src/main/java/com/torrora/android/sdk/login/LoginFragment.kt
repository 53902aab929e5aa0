/*
 * Builds the SDK login screen, shows or hides each login option from the InitData flags, the
 * ConfigManager and QGSdk config, and the login type list, then sends user actions to the
 * presenter or to a third-party login helper. onCreateView drives setup in a fixed order:
 * initViews finds the views and sets their visibility, setClickListeners wires them, and
 * initAgreement syncs the consent check box. Almost every click first calls checkAgreement, which
 * stops the action while the box is unchecked. All provider results go through the shared
 * loginCallback, and activity results are handed to each enabled provider in onActivityResult.
 */
package com.torrora.android.sdk.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.event.EmailCodeEvent
import com.torrora.android.sdk.analytics.Analytics
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.ViewClickWrapper
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.ui.account.AccountHelper
import com.torrora.android.sdk.thirdlogin.AppleLogin
import com.torrora.android.sdk.thirdlogin.FacebookLogin
import com.torrora.android.sdk.thirdlogin.GoogleLogin
import com.torrora.android.sdk.thirdlogin.LineLogin
import com.torrora.android.sdk.thirdlogin.NaverLogin
import com.torrora.android.sdk.thirdlogin.PlayGameLogin
import com.torrora.android.sdk.thirdlogin.QooLogin
import com.torrora.android.sdk.thirdlogin.TapTapLogin
import com.torrora.android.sdk.thirdlogin.ThirdLoginCallback
import com.torrora.android.sdk.thirdlogin.TwitterLogin
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.torrora.android.sdk.config.ConfigManager
import com.torrora.android.sdk.manager.LoginManager
import com.torrora.android.sdk.ui.AgreementPrefs
import com.torrora.android.sdk.ui.DialogHelper
import com.torrora.android.sdk.ui.WindowUtil

/**
 * The click handlers live in the companion object and take the fragment as an explicit parameter;
 * onClick here handles only the guest, Facebook and Google views that are registered with this
 * listener.
 */
class LoginFragment : LoginPage(), View.OnClickListener {
    /**
     * Set in onCreateView before initViews uses it, so it must not be read before the view is
     * created.
     */
    private lateinit var parentView: View

    /**
     * The view fields are nullable and always used through safe calls, so if the layout lacks an
     * id, that control stays null and the calls on it do nothing.
     */
    private var appleButton: ImageButton? = null
    private var qooButton: ImageButton? = null
    private var naverButton: ImageButton? = null
    private var clauseText: TextView? = null
    private var agreeCheckBox: CheckBox? = null
    private var playGameButton: ImageButton? = null
    private var lineButton: ImageButton? = null
    private var titleText: TextView? = null
    private var fbLoginNewLayout: LinearLayout? = null
    private var forgotRegisterLayout: LinearLayout? = null
    private var loginButton: TextView? = null
    private var emailPasswordLayout: LinearLayout? = null
    private var googleButton: ImageButton? = null
    private var guestButton: ImageButton? = null
    private var tapTapButton: ImageButton? = null
    private var agreementLayout: LinearLayout? = null
    private var loginButtonsLayout: LinearLayout? = null
    private var intervalText: TextView? = null
    private var guestLoginLayout: LinearLayout? = null
    private var twitterButton: ImageButton? = null
    private var googleLoginLayout: LinearLayout? = null
    /**
     * Built in initViews from the inflated view; onLoginClick reads the email and password from
     * it, and onStop passes the stop on to it.
     */
    private var accountHelper: AccountHelper? = null
    private var facebookButton: ImageButton? = null
    private var logoImage: ImageView? = null
    private var forgotText: TextView? = null
    private var registerText: TextView? = null
    private var fbLoginLayout: LinearLayout? = null
    private var guestAndFbLayout: LinearLayout? = null
    private var vkButton: ImageButton? = null

    /**
     * 初始化视图组件
     */
    private fun initViews(view: View) {
        // 初始化AccountHelper
        accountHelper = AccountHelper(requireActivity(), view)

        // 基础控件
        logoImage = view.findViewById(R.id.iv_login_logo)
        titleText = view.findViewById(R.id.tv_title)
        forgotText = view.findViewById(R.id.tv_forgot)
        registerText = view.findViewById(R.id.tv_register)
        loginButton = view.findViewById(R.id.btn_login)

        // 第三方登录按钮
        facebookButton = view.findViewById(R.id.ib_facebook)
        naverButton = view.findViewById(R.id.ib_naver)
        twitterButton = view.findViewById(R.id.ib_twitter)
        lineButton = view.findViewById(R.id.ib_line)
        vkButton = view.findViewById(R.id.ib_vk)
        appleButton = view.findViewById(R.id.ib_apple)
        playGameButton = view.findViewById(R.id.ib_playgame)
        tapTapButton = view.findViewById(R.id.ib_taptap)
        qooButton = view.findViewById(R.id.ib_qoo)
        googleButton = view.findViewById(R.id.ib_google)
        guestButton = view.findViewById(R.id.ib_guest)

        // 布局组件
        googleLoginLayout = view.findViewById(R.id.ll_google_login)
        fbLoginLayout = view.findViewById(R.id.ll_fb_login)
        guestLoginLayout = view.findViewById(R.id.ll_guest_login_new)
        guestAndFbLayout = view.findViewById(R.id.ll_guest_and_fb)
        fbLoginNewLayout = view.findViewById(R.id.ll_fb_login_new)
        intervalText = view.findViewById(R.id.interval_tv)
        emailPasswordLayout = view.findViewById(R.id.email_password_layout)
        forgotRegisterLayout = view.findViewById(R.id.ll_forgot_regist)
        loginButtonsLayout = view.findViewById(R.id.layout_login_ib)
        clauseText = view.findViewById(R.id.tv_clause_content)
        agreeCheckBox = view.findViewById(R.id.cb_agree)
        agreementLayout = view.findViewById(R.id.ll_agreement)

        // 退出按钮
        val exitButton = view.findViewById<View>(R.id.ib_exit)
        exitButton?.setOnClickListener{ onExitClick(this, it) }

        // 背景设置
        val resId = resources.getIdentifier("bg_login_hw", "drawable", requireActivity().getPackageName())
        // getIdentifier returns 0 when no drawable of that name exists, so the layout's own
        // background is kept in that case.
        if (resId != 0) {
            val frameLayout = view.findViewById<FrameLayout>(R.id.frame_login)
            frameLayout?.setBackgroundResource(resId)
        }

        // Logo/标题显示逻辑
        logoImage?.setVisibility(if (ConfigManager.getInstance().showLogo) View.VISIBLE else View.GONE)
        // Logo and title are exclusive: showLogo true shows the image and hides the title, false
        // does the reverse.
        titleText?.setVisibility(if (ConfigManager.getInstance().showLogo) View.GONE else View.VISIBLE)

        // 第三方登录按钮显示控制
        googleLoginLayout?.setVisibility(if (InitData.showGoogleLogin) View.VISIBLE else View.GONE)
        // Each flag maps directly to VISIBLE or GONE; the Google flag controls the wide Google row
        // here, not the small googleButton.
        guestButton?.setVisibility(if (InitData.showGuestLogin) View.VISIBLE else View.GONE)
        twitterButton?.setVisibility(if (InitData.showTwitterLogin) View.VISIBLE else View.GONE)
        facebookButton?.setVisibility(if (InitData.showFBLogin) View.VISIBLE else View.GONE)
        naverButton?.setVisibility(if (InitData.showNaverLogin) View.VISIBLE else View.GONE)
        lineButton?.setVisibility(if (InitData.showLineLogin) View.VISIBLE else View.GONE)
        vkButton?.setVisibility(if (InitData.showVKLogin) View.VISIBLE else View.GONE)
        appleButton?.setVisibility(if (InitData.showAppleLogin) View.VISIBLE else View.GONE)
        playGameButton?.setVisibility(if (InitData.showPlayGameLogin) View.VISIBLE else View.GONE)
        tapTapButton?.setVisibility(if (InitData.showTapTapLogin) View.VISIBLE else View.GONE)
        qooButton?.setVisibility(if (InitData.showQooLogin) View.VISIBLE else View.GONE)

        // 邮箱登录相关控件显示控制
        if (!InitData.showEmailLogin) {
            // Without email login, the fields, the forgot/register links and the login button are
            // all hidden together.
            emailPasswordLayout?.setVisibility(View.GONE)
            forgotRegisterLayout?.setVisibility(View.GONE)
            loginButton?.setVisibility(View.GONE)

            // 自动登录背景
            val autoBgResId = resources.getIdentifier("bg_automatic_hw", "drawable", requireActivity().getPackageName())
            // This runs after the first background lookup, so when it resolves, this drawable
            // replaces bg_login_hw.
            if (autoBgResId != 0) {
                val frameLayout = view.findViewById<FrameLayout>(R.id.frame_login)
                frameLayout?.setBackgroundResource(autoBgResId)
            }
        }

        // 横屏特殊布局处理
        if (WindowUtil.isLandscape(requireContext()) && InitData.showEmailLogin && !ConfigManager.getInstance().fullLandscapeLayout) {
            // A null init data is treated as an empty list, so no types means the condition below
            // is false.
            val loginTypes = LoginManager.getInitData()?.loginTypes ?: emptyList<String>()
            // Example: ["1","2"] lacks "13" and has 2 entries, so it is true; ["13","5"] is false
            // on both sides; ["13","1","2"] is true through size > 2. When true, the logo and
            // title are hidden, and the small Google button replaces the wide Google row.
            if ((!loginTypes.contains("13") && loginTypes.size > 1) || loginTypes.size > 2) {
                logoImage?.setVisibility(View.GONE)
                titleText?.setVisibility(View.GONE)
                if (InitData.showGoogleLogin) {
                    googleButton?.setVisibility(View.VISIBLE)
                    googleLoginLayout?.setVisibility(View.GONE)
                }
            }
        } else {
            // 其他情况走Facebook布局逻辑
            updateFacebookLayout()
        }
    }

    // 第三方登录结果回调
    private val loginCallback = object : ThirdLoginCallback() {
        // Every provider reports through this one object, so success, failure and cancel reach the
        // presenter the same way whichever button started the login.
        override fun onLoginSuccess(uid: String?, userName: String?, accessToken: String?, appToken: String?, openType: String?) {
            Log.d("QGLoginFragment", "loginSuccessful $openType")
            presenter.onRegisterResult(uid, userName, accessToken, appToken, openType)
        }

        override fun onLoginFailed(message: String) {
            Log.d("QGLoginFragment", "loginError $message")
            presenter.onMessage(message)
        }

        // A cancelled provider login is reported to the presenter as a logout.
        override fun onLoginCancel() {
            Log.d("QGLoginFragment", "loginCancel")
            presenter.onLogout()
        }
    }

    /**
     * Each helper is created lazily on first use, and most call requireActivity then, so the first
     * use must come while the fragment is attached.
     */
    private val facebookLogin: FacebookLogin by lazy { FacebookLogin().apply { setCallback(loginCallback) } }
    private val googleLogin: GoogleLogin by lazy { GoogleLogin().apply { setup(requireActivity(), loginCallback) } }
    private val playGameLogin: PlayGameLogin by lazy { PlayGameLogin(requireActivity()).apply { setCallback(loginCallback) } }
    private val naverLogin: NaverLogin by lazy { NaverLogin().apply { setup(requireActivity(), loginCallback) } }
    private val twitterLogin: TwitterLogin by lazy { TwitterLogin().apply { setup(requireActivity(), loginCallback) } }
    private val lineLogin: LineLogin by lazy { LineLogin().apply { setup(requireActivity(), loginCallback) } }
    /**
     * TapTapLogin is used as an object here, so setup runs on that single instance the first time
     * this property is read.
     */
    private val tapTapLogin: TapTapLogin by lazy { TapTapLogin.apply { setup(requireActivity(), loginCallback) } }
    private val appleLogin: AppleLogin by lazy { AppleLogin().apply { setCallback(loginCallback) } }


    // ====== 点击事件处理 ======
    companion object {

        /**
         * Exit follows the same path as the system back press: analytics, login cancel, then the
         * presenter closes.
         */
        private fun onExitClick(f: LoginFragment, v: View?) {
            f.onBackPressed()
        }

        private fun onRegisterClick(f: LoginFragment, v: View?) {
            // checkAgreement returns true when it has blocked the action and shown the consent
            // message, so each handler returns without acting.
            if (f.checkAgreement()) return
            f.presenter.openRegister()
        }

        private fun onForgotClick(f: LoginFragment, v: View?) {
            if (f.checkAgreement()) return
            f.presenter.openForgotPassword()
        }

        private fun onTapTapClick(f: LoginFragment, v: View?) {
            if (f.checkAgreement()) return
            f.tapTapLogin.login(f.requireActivity())
        }

        private fun onQooClick(f: LoginFragment, v: View?) {
            if (f.checkAgreement()) return
            // A loading indicator is shown before the Qoo login starts; this handler does not hide
            // it.
            f.showLoading("")
            QooLogin.login(f.requireActivity(), f.loginCallback)
        }

        private fun onAppleClick(f: LoginFragment, v: View?) {
            Log.d("QGLoginFragment", "appleLogin")
            if (f.checkAgreement()) return
            f.appleLogin.login(f.activity)
        }

        private fun onVkClick(f: LoginFragment, v: View?) {
            if (f.checkAgreement()) return
            // The VK result does not come through loginCallback directly; it comes back in
            // onActivityResult under its own request code.
            VKLoginHelper.login(f.requireActivity())
        }

        private fun onLineClick(f: LoginFragment, v: View?) {
            if (f.checkAgreement()) return
            f.lineLogin.login(f.activity)
        }

        private fun onNaverClick(f: LoginFragment, v: View?) {
            if (f.checkAgreement()) return
            f.naverLogin.login(f.activity)
        }

        private fun onTwitterClick(f: LoginFragment, v: View?) {
            if (f.checkAgreement()) return
            f.twitterLogin.login(f.activity)
        }

        private fun onPlayGameClick(f: LoginFragment, v: View?) {
            if (f.checkAgreement()) return
            f.playGameLogin.login()
        }

        private fun onLoginClick(f: LoginFragment, v: View?) {
            if (f.checkAgreement()) return
            // Either value is null if accountHelper was never set, and TextUtils.isEmpty treats
            // null as empty, so nothing is submitted.
            val email = f.accountHelper?.getEmail()
            val pwd = f.accountHelper?.getPassword()
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(pwd)) {
                f.presenter.onLoginResult(email!!, pwd!!)
                // The button stays disabled after submitting, to stop repeat logins, until
                // onMessageEvent gets a failure event that enables it again.
                f.loginButton?.setClickable(false)
            }
        }

        private fun onAgreeChanged(f: LoginFragment, buttonView: CompoundButton, isChecked: Boolean) {
            // Saves the check box state each time it changes, and initAgreement reads it back the
            // next time the screen is built.
            AgreementPrefs.setAgreed(f.requireContext(), isChecked)
        }

        // 按下时半透明，抬起或取消时恢复
        private fun onButtonTouch(v: View, event: MotionEvent): Boolean {
            // Pressed buttons dim to 0.6 alpha and go back to 1 on release or cancel; any other
            // action, such as a move, leaves the alpha unchanged.
            val alpha = when (event.action) {
                MotionEvent.ACTION_DOWN -> 0.6f
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> 1f
                else -> return false
            }
            v.setAlpha(alpha)
            // Returns false so the event is not consumed and the click listener still fires.
            return false
        }
    }



    /**
     * Handles failure events on the main thread, so the button can be changed here safely; any
     * other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EmailCodeEvent) {
        if ("action.login_failed" == event.action) {
            loginButton?.setClickable(true)
        }
    }

    /**
     * 更新Facebook布局
     */
    private fun updateFacebookLayout() {
        // 大按钮Facebook登录
        if (InitData.showFBLogin) {
            // With the large-button option, the wide Facebook row replaces the small icon, and the
            // code below then skips the combined guest/Facebook row.
            if (QGSdk.getInstance().getConfig().showFacebookLargeBtn()) {
                fbLoginLayout?.setVisibility(View.VISIBLE)
                facebookButton?.setVisibility(View.GONE)
            }
        }

        // 检查大按钮状态
        val isFbLargeVisible = fbLoginLayout?.visibility == View.VISIBLE

        // The combined row is only thought about when the large Facebook row is not already
        // showing.
        if (!isFbLargeVisible) {
            // 计算登录类型数量
            val loginTypesCount = LoginManager.getInitData().loginTypes.size
            val haveFb = InitData.showFBLogin
            val haveGuest = InitData.showGuestLogin
            val hasEmailLogin = LoginManager.getInitData().loginTypes.contains("13")

            // Example: types ["13","1","2","3"] with guest and Facebook both enabled meets the
            // second clause (count 4, has "13"); with 5 types, or 4 without "13", the combined row
            // is hidden.
            if ((loginTypesCount <= 3 && (haveFb || haveGuest)) ||
                (loginTypesCount == 4 && hasEmailLogin && haveGuest && haveFb)) {

                guestAndFbLayout?.setVisibility(View.VISIBLE)

                // 处理Guest按钮
                if (InitData.showGuestLogin) {
                    // Inside the combined row, each enabled option shows as a wide row, so its
                    // small icon is hidden; a disabled option loses its wide row.
                    guestButton?.setVisibility(View.GONE)
                } else {
                    guestLoginLayout?.setVisibility(View.GONE)
                }

                // 处理Facebook按钮
                if (InitData.showFBLogin) {
                    facebookButton?.setVisibility(View.GONE)
                } else {
                    fbLoginNewLayout?.setVisibility(View.GONE)
                }

                // 更新间隔文本
                val guestVisible = guestLoginLayout?.visibility == View.VISIBLE
                val fbVisible = fbLoginNewLayout?.visibility == View.VISIBLE
                // The separator text shows only when both wide rows are visible, so it never sits
                // beside a single option.
                intervalText?.setVisibility(if (guestVisible && fbVisible) View.VISIBLE else View.GONE)

                // Example: Facebook enabled and guest disabled leaves only the Facebook row inside
                // the combined one, so it is swapped for the wide Facebook row.
                if (guestLoginLayout?.visibility == View.GONE &&
                    fbLoginNewLayout?.visibility == View.VISIBLE) {
                    guestAndFbLayout?.setVisibility(View.GONE)
                    fbLoginLayout?.setVisibility(View.VISIBLE)
                }
            } else {
                // Too many types, or neither guest nor Facebook, means the guest and Facebook
                // options stay only as icons in the icon row.
                guestAndFbLayout?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * 初始化点击事件
     */
    private fun setClickListeners() {
        // 第三方登录按钮
        googleLoginLayout?.setOnClickListener(this)
        // These seven views share onClick, which tells them apart by id; the other controls get
        // their own lambdas that call the companion handlers.
        googleButton?.setOnClickListener(this)
        guestButton?.setOnClickListener(this)
        guestLoginLayout?.setOnClickListener(this)
        facebookButton?.setOnClickListener(this)
        fbLoginLayout?.setOnClickListener(this)
        fbLoginNewLayout?.setOnClickListener(this)
        forgotText?.setOnClickListener { onForgotClick(this, it) }
        registerText?.setOnClickListener { onRegisterClick(this, it) }
        loginButton?.setOnClickListener(ViewClickWrapper { onLoginClick(this, it) })
        playGameButton?.setOnClickListener { onPlayGameClick(this, it) }
        naverButton?.setOnClickListener { onNaverClick(this, it) }
        twitterButton?.setOnClickListener { onTwitterClick(this, it) }
        lineButton?.setOnClickListener { onLineClick(this, it) }
        vkButton?.setOnClickListener { onVkClick(this, it) }
        appleButton?.setOnClickListener { onAppleClick(this, it) }
        tapTapButton?.setOnClickListener { onTapTapClick(this, it) }
        qooButton?.setOnClickListener { onQooClick(this, it) }

        // 触摸事件
        val touchListener = View.OnTouchListener { v, event -> onButtonTouch(v, event) }
        // Only the icon buttons get the press-dimming effect; the wide row layouts and text links
        // do not.
        googleButton?.setOnTouchListener(touchListener)
        guestButton?.setOnTouchListener(touchListener)
        facebookButton?.setOnTouchListener(touchListener)
        naverButton?.setOnTouchListener(touchListener)
        lineButton?.setOnTouchListener(touchListener)
        twitterButton?.setOnTouchListener(touchListener)
        vkButton?.setOnTouchListener(touchListener)
        appleButton?.setOnTouchListener(touchListener)
        playGameButton?.setOnTouchListener(touchListener)
        tapTapButton?.setOnTouchListener(touchListener)
        qooButton?.setOnTouchListener(touchListener)
    }

    /**
     * 初始化协议
     */
    private fun initAgreement() {
        // Called before the check box state is set, so the agreement manager is ready whichever
        // branch runs.
        LoginAgreementManager.initialize()

        if (QGSdk.getInstance().getConfig().showLoginServicesAndPrivacyPolicy()) {
            agreementLayout?.setVisibility(View.VISIBLE)
            WindowUtil.setAgreementSpannable(requireActivity(), clauseText)
            // The saved choice is restored, so a user who agreed before is not asked again.
            agreeCheckBox?.setChecked(AgreementPrefs.isAgreed(requireContext()))
        } else {
            agreementLayout?.setVisibility(View.GONE)
            // With the agreement hidden, the box is checked so that checkAgreement never blocks a
            // login.
            agreeCheckBox?.setChecked(true)
        }

        // Attached after the setChecked calls above, so restoring the state does not write it back
        // through setAgreed.
        agreeCheckBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            onAgreeChanged(this, buttonView, isChecked)
        }
    }

    /**
     * Always returns true, so the back press counts as handled here. The login is cancelled and
     * reported before the presenter closes the login screen.
     */
    override fun onBackPressed(): Boolean {
        Analytics.reportLoginClose()
        LoginManager.cancelLogin()
        if (presenter != null) {
            presenter.onClose()
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every enabled provider gets every result, with no requestCode check here; only the VK
        // branch filters by request code.
        super.onActivityResult(requestCode, resultCode, data)

        // Google登录
        if (InitData.showGoogleLogin) {
            googleLogin.onActivityResult(requestCode, resultCode, data)
            // The loading shown for Google is hidden after any activity result, as long as the
            // Google flag is set.
            hideLoading()
        }

        // Facebook登录
        if (InitData.showFBLogin) {
            facebookLogin.onActivityResult(requestCode, resultCode, data)
        }

        // Twitter登录
        if (InitData.showTwitterLogin) {
            twitterLogin.onActivityResult(requestCode, resultCode, data)
        }

        // LINE登录
        if (InitData.showLineLogin) {
            lineLogin.onActivityResult(requestCode, resultCode, data)
        }

        // VK登录 — 直接在这里处理回调
        if (InitData.showVKLogin && requestCode == 20231211) {
            // OK sends the uid and token to loginCallback with open type "14"; cancel and other
            // codes go to the cancel and failure paths.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // A missing "uid" extra becomes -1. With no Intent at all, vkUid is null and
                    // is passed on as the text "null".
                    val vkUid = data?.getLongExtra("uid", -1L)
                    val accessToken = data?.getStringExtra("token")
                    Log.d("QGLoginFragment", "vk login success uid=$vkUid")
                    loginCallback.onLoginSuccess(vkUid.toString(), "", accessToken!!, "", "14")
                }
                Activity.RESULT_CANCELED -> loginCallback.onLoginCancel()
                else -> {
                    // A missing error extra or a missing Intent gives an empty failure message.
                    val error = data?.getStringExtra("error") ?: ""
                    loginCallback.onLoginFailed(error)
                }
            }
        }

        // PlayGame登录
        if (InitData.showPlayGameLogin) {
            playGameLogin.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View) {
        // 检查用户是否勾选协议，未勾选弹窗提示
        if (checkAgreement()) {
            return
        }
        val id = v.id
        // The guest wide row and the guest icon both start the same presenter guest login.
        if (id == R.id.ll_guest_login_new || id == R.id.ib_guest) {
            // 游客登录
            presenter.onGuestLogin()
        } else if (id == R.id.ll_fb_login_new || id == R.id.ll_fb_login || id == R.id.ib_facebook) {
            // Facebook登录
            Analytics.reportFacebookLogin()
            facebookLogin.login(activity)
        } else if (id == R.id.ib_google || id == R.id.ll_google_login) {
            Analytics.reportGoogleLogin()
            // Google登录
            showLoading("")
            // Loading is shown before the Google sign-in starts; onActivityResult hides it when a
            // result comes back.
            googleLogin.login(activity)
        }
    }

    private fun checkAgreement(): Boolean {
        // A null check box counts as agreed, so the check returns false and the action goes ahead.
        if (agreeCheckBox != null && !agreeCheckBox!!.isChecked()) {
            DialogHelper.showMessage(
                activity, getString(R.string.sdk_agreement_content3)
            )
            // true means "blocked": the message is already showing and the caller must stop.
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The open event is reported once per fragment creation, not each time the view is built.
        super.onCreate(savedInstanceState)
        // 打开登录弹窗
        Analytics.reportLoginOpen()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("QGLoginFragment", "onCreateView")
        // The order matters: initViews fills the fields, setClickListeners needs those fields, and
        // initAgreement must set the check box before it attaches its listener.
        parentView = inflater.inflate(R.layout.hw_fragment_login, container, false)
        initViews(parentView)
        setClickListeners()

        initAgreement()
        return parentView
    }

    override fun onStop() {
        Log.d("QGLoginFragment", "onStop")
        // accountHelper may be null if the view was never created, and the safe call then skips
        // it.
        accountHelper?.onStop()
        super.onStop()
    }

}
