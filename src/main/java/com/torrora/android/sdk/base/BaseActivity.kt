/*
 * Serves as a base FragmentActivity that subclasses extend for result handling, hint and toast
 * display, and a shared loading dialog. It registers with the default EventBus in onCreate and
 * unregisters in onDestroy, and in between it finishes itself when an EmailCodeEvent carries the
 * logout action. The finish helpers set RESULT_OK, RESULT_CANCELED or the custom code -100 before
 * calling finish(). The loading dialog sits behind a weak reference: showLoading creates it
 * lazily, and both dismiss methods close it with state loss allowed.
 */
package com.torrora.android.sdk.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.dialog.LoadingDialogFragment
import com.torrora.android.sdk.event.EmailCodeEvent
import com.torrora.android.sdk.ui.DialogHelper
import com.torrora.android.sdk.ui.WindowUtil
import java.lang.ref.WeakReference

abstract class BaseActivity : FragmentActivity() {
    /**
     * Held weakly so the fragment can be collected; when get() returns null, showLoading builds a
     * fresh instance.
     */
    private var loadingDialogRef: WeakReference<LoadingDialogFragment>? = null
    private val logTag = "QGBaseAct"
    /**
     * Shared by both finishWithError overloads, so the caller always receives -100, with an
     * "error" extra only in the String overload.
     */
    private val errorResultCode = -100

    protected open fun showHintRes(res: Int) {
        showHint(getString(res))
    }

    open fun finishWithResult(intent: Intent?) {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    protected open fun showToast(s: String?) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show()
    }

    protected open fun showHint(s: String?) {
        DialogHelper.showMessage(this, s)
    }

    fun dismissLoading() {
        try {
            val dialog = loadingDialogRef?.get()?.getDialog()
            if (dialog != null && dialog.isShowing) {
                // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws
                // once the activity has saved its state.
                loadingDialogRef?.get()?.dismissAllowingStateLoss()
            }
        } catch (e: Throwable) {
            Log.e(logTag, "dismissLoading " + e.message)
        }
    }

    open fun finishCanceled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun dismissLoadingSafely() {
        try {
            // Checks the reference before reading the dialog, then behaves like dismissLoading.
            if (loadingDialogRef?.get() != null) {
                val dialog = loadingDialogRef?.get()?.getDialog()
                if (dialog != null && dialog.isShowing) {
                    loadingDialogRef?.get()?.dismissAllowingStateLoss()
                }
            }
        } catch (e: Throwable) {
            Log.e(logTag, "dismissLoading " + e.message)
        }
    }

    override fun onBackPressed() {
        // The default back behaviour runs only when BackPressHandler.handleBackPressed returns
        // false.
        if (!BackPressHandler.handleBackPressed(this)) {
            super.onBackPressed()
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtil.setTranslucentStatus(this)
        // EventBus requires the registered class to declare a @Subscribe method, and
        // onMessageEvent provides it; registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    protected override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * MAIN delivery runs finish() on the UI thread, and every live subclass instance receiving
     * "action.logout" closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: EmailCodeEvent) {
        if (event.action == "action.logout") {
            finish()
        }
    }

    open fun finishWithError() {
        setResult(errorResultCode)
        finish()
    }

    open fun finishWithError(s: String?) {
        val intent = Intent()
        intent.putExtra("error", s)
        setResult(errorResultCode, intent)
        finish()
    }

    open fun finishOk() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun showLoading(s: String?) {
        try {
            // A new fragment is made only when none exists yet or the old one has been collected.
            if (this.loadingDialogRef?.get() == null) {
                this.loadingDialogRef = WeakReference(LoadingDialogFragment.newInstance())
            }
            // Skip when the loading dialog is already on screen
            val dialog = this.loadingDialogRef?.get()?.getDialog()
            if (dialog != null && dialog.isShowing) {
                return
            }
            // The string is passed as the fragment tag, not as displayed text.
            this.loadingDialogRef?.get()?.show(this.supportFragmentManager, s)
        } catch (e: Throwable) {
            Log.e(this.logTag, "showLoading " + e.message)
        }
    }
}
