/*
 * Sends analytics events, logins, registrations and purchases to the Kochava tracker. `init` must
 * run first: it returns early if the SDK class is missing or no app GUID is configured, and
 * otherwise sets the log level, starts the tracker and raises the `initialized` flag. Every other
 * method does nothing until that flag is true. Custom attributes are copied onto events by value
 * type, and a purchase gets a Google Play receipt only when a `Purchase` object is given.
 */
package com.torrora.android.sdk.analytics

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.android.billingclient.api.Purchase
import com.kochava.tracker.Tracker
import com.kochava.tracker.events.Event
import com.kochava.tracker.events.EventType
import com.kochava.tracker.events.EventTypeApi
import com.kochava.tracker.events.Events
import com.kochava.tracker.log.LogLevel

import com.torrora.android.sdk.ui.AppConfig

object KochavaTracker : AnalyticsSink {
    /**
     * Set to true only after `startWithAppGuid` runs, and never reset; this flag gates every
     * tracking method.
     */
    private var initialized: Boolean = false

    fun init(context: Context) {
        // The Kochava SDK is optional; skip setup when it is not on the classpath
        try {
            Class.forName("com.kochava.tracker.Tracker")
        } catch (e: ClassNotFoundException) {
            return
        }

        val appGuid = AppConfig.getString(context, "kochava_app_guid")
        // A null or empty GUID leaves `initialized` false, so all later tracking calls stay silent
        // no-ops.
        if (TextUtils.isEmpty(appGuid)) {
            Log.d("QGKochava", "app_guid is empty")
            return
        }
        // The `kochava_debug` flag selects TRACE, and anything else gives INFO; the level is set
        // before the tracker starts.
        if (AppConfig.getBoolean(context, "kochava_debug")) {
            Tracker.getInstance().setLogLevel(LogLevel.TRACE)
        } else {
            Tracker.getInstance().setLogLevel(LogLevel.INFO)
        }
        // The application context is passed so that the tracker does not keep a reference to the
        // caller's own context, such as an Activity.
        Tracker.getInstance().startWithAppGuid(context.applicationContext, appGuid)
        initialized = true

        Log.d("QGKochava", "init")
    }

    fun trackEventType(eventType: EventTypeApi, name: String?, attributes: Map<String, Any>?) {
        if (!initialized) {
            return
        }

        Log.d("QGKochava", "track1 $eventType")

        val event = Event.buildWithEventType(eventType)
        name?.let { event.setName(name) }
        attributes?.let {
            // Only String, Boolean and Double values are copied, and all other types are dropped
            // without notice. For example, "level" to 3 is skipped because 3 is an Int, while
            // "level" to 3.0 is sent as a number.
            for ((key, value) in it) {
                if (value is String) {
                    event.setCustomStringValue(key, value)
                } else if (value is Boolean) {
                    event.setCustomBoolValue(key, value)
                } else if (value is Double) {
                    event.setCustomNumberValue(key, value)
                }
            }
        }
        event.send()
    }

    fun trackSimpleEvent(name: String?) {
        if (!initialized) {
            return
        }

        // A null name sends nothing, and no log line is written either.
        name?.let {
            Log.d("QGKochava", "track2 $name")
            Events.getInstance().send(name)
        }
    }

    fun trackEventWithParams(name: String?, params: String) {
        if (!initialized) {
            return
        }

        name?.let {
            Log.d("QGKochava", "track3 $name")
            // The params string is passed to the SDK as it is, with no parsing here.
            Events.getInstance().sendWithString(name, params)
        }
    }

    override fun trackLogin(uid: String, userName: String, openType: String) {
        if (!initialized) {
            return
        }

        Log.d("QGKochava", "loginSuccess")
        // The uid is linked under the "User ID" key and the user name under the "Login" key.
        Tracker.getInstance().registerIdentityLink("User ID", uid)
        Tracker.getInstance().registerIdentityLink("Login", userName)
    }

    override fun trackPurchase(
        gameOrderNo: String,
        qkOrderNo: String,
        goodsId: String,
        goodsName: String,
        price: Double,
        currency: String,
        purchase: Purchase?
    ) {
        if (!initialized) {
            return
        }

        Log.d("QGKochava", "paySuccess")
        (purchase?.let {
            Event.buildWithEventType(EventType.PURCHASE)
                .setPrice(price)
                .setName(goodsName)
                .setCurrency(currency)
                .setGooglePlayReceipt(purchase.originalJson, purchase.signature)
        } ?: Event.buildWithEventType(EventType.PURCHASE)
            .setPrice(price)
            .setName(goodsName)
            .setCurrency(currency)).send()
    }

    fun trackEventWithAttributes(name: String?, attributes: Map<String, Any>?) {
        if (!initialized) {
            return
        }

        // This log line runs even for a null name, but an event is built and sent only when the
        // name is present.
        Log.d("QGKochava", "track4 $name")
        name?.let {
            val event = Event.buildWithEventName(name)
            attributes?.let {
                for ((key, value) in it) {
                    if (value is String) {
                        event.setCustomStringValue(key, value)
                    } else if (value is Boolean) {
                        event.setCustomBoolValue(key, value)
                    } else if (value is Double) {
                        event.setCustomNumberValue(key, value)
                    }
                }
            }
            event.send()
        }
    }

    override fun trackRegistration(uid: String, userName: String, openType: String) {
        if (!initialized) {
            return
        }

        // Registration is reported as a REGISTRATION_COMPLETE event named "register_success", with
        // the uid and user name added as custom strings.
        Event.buildWithEventType(EventType.REGISTRATION_COMPLETE)
            .setName("register_success")
            .setCustomStringValue("uid", uid)
            .setCustomStringValue("userName", userName)
            .send()
    }
}
