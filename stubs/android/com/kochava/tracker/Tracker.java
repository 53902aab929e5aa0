/*
 * Stand-in for Kochava's tracker SDK (not served by a registry), with only the members the SDK
 * calls. It sends nothing: it logs (tag "KochavaStandIn") each identity link and event it is asked
 * to send once started with an app GUID, and drops them before that.
 */
package com.kochava.tracker;

import android.content.Context;
import android.util.Log;

import com.kochava.tracker.log.LogLevel;

public final class Tracker {
    public static final String TAG = "KochavaStandIn";
    private static final Tracker instance = new Tracker();
    private String appGuid;
    private LogLevel logLevel = LogLevel.INFO;

    public static Tracker getInstance() {
        return instance;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void startWithAppGuid(Context context, String appGuid) {
        this.appGuid = appGuid;
        Log.i(TAG, "start " + appGuid + " log " + logLevel);
    }

    public void registerIdentityLink(String name, String value) {
        send("identityLink " + name + "=" + value);
    }

    /** Logs what would be sent to Kochava for the app, or that it was dropped. */
    public void send(String what) {
        Log.i(TAG, (appGuid == null ? "dropped (not started) " : "send " + appGuid + " ") + what);
    }
}
