package com.torrora.android.sdk.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A page of the SDK's screens. A page with @Subscribe methods is on the EventBus while it exists.
 */
abstract class BaseFragment : Fragment() {

    /** Returns true when the page handled the back press itself. */
    open fun onBackPressed(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws when it registers an object with no @Subscribe methods, so only pages
        // that have them register. javaClass.methods lists public ones, inherited ones included.
        if (javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pages without subscribers were never registered, so they are not unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
