/*
 * The game's single entry point to the SDK: one shared instance stores the activity, application
 * context and game callback that init receives. init loads the manifest switches, starts the
 * trackers, and asks the server for /v1/system/init. On success it stores the parsed init data in
 * LoginManager and the notices in DataManager before telling the game, so a login started from
 * that callback finds them in place. login opens the consent screen or the login screen, and the
 * notify methods pass later results to the callback stored by init.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrora.android.sdk.activity.AgreementActivity;
import com.torrora.android.sdk.analytics.KochavaTracker;
import com.torrora.android.sdk.config.ConfigManager;
import com.torrora.android.sdk.crashlytics.AppLovinManager;
import com.torrora.android.sdk.crashlytics.CrashlyticsHelper;
import com.torrora.android.sdk.data.DataManager;
import com.torrora.android.sdk.http.bean.InitData;
import com.torrora.android.sdk.http.bean.NoticeBean;
import com.torrora.android.sdk.listener.QueryGoogleSkuListener;
import com.torrora.android.sdk.login.HWLoginActivity;
import com.torrora.android.sdk.manager.LoginManager;
import com.torrora.android.sdk.model.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.network.ApiClient;
import com.torrora.android.sdk.network.ApiError;
import com.torrora.android.sdk.network.JsonCallback;
import com.torrora.android.sdk.pay.PayManager;
import com.torrora.android.sdk.ui.AgreementPrefs;
import com.torrora.android.sdk.utils.log.QGLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's entry to the SDK: init once from the game's activity, then login.
 */
public class QGSdk {
    /**
     * Created eagerly and returned by every getInstance call, so the fields below are shared by
     * the whole process.
     */
    private static final QGSdk instance = new QGSdk();

    /**
     * Set by init and replaced by each login call, so it holds the activity passed in most
     * recently.
     */
    private Activity activity;
    /**
     * The application context, so it outlives the activity; it stays null until init runs, and
     * queryGoogleSku passes it on as it is.
     */
    private Context context;
    /**
     * Null until init runs; the notify methods check it and only log results that arrive while it
     * is null.
     */
    private QGCallback callback;

    public static QGSdk getInstance() {
        return instance;
    }

    /**
     * Reads the settings, starts the trackers they switch on, and asks the server for the init data
     * (login types, product config, notices). The callback hears when that has finished or failed.
     */
    public void init(Activity activity, QGCallback callback) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.callback = callback;
        // Must come before the trackers start, because the Crashlytics switch below reads a value
        // that load sets; before load every switch is off.
        ConfigManager.getInstance().load(context);
        KochavaTracker.INSTANCE.init(context);
        AppLovinManager.INSTANCE.initialize(context);
        CrashlyticsHelper.INSTANCE.setCollectionEnabled(ConfigManager.getInstance().crashlyticsEnabled);
        ApiClient.request("/v1/system/init", null, new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The payload sits under "data"; Gson reads it back from that object's JSON text.
                JSONObject data = result.optJSONObject("data");
                InitData initData = new Gson().fromJson(String.valueOf(data), InitData.class);
                LoginManager.setInitData(initData);
                initData.checkLoginTypes();
                JSONArray notices = data.optJSONArray("notices");
                // A missing notices array becomes an empty list rather than null; the TypeToken
                // gives Gson the full List<NoticeBean> type so each item is built as a NoticeBean.
                List<NoticeBean> noticeList = notices == null ? new ArrayList<>()
                        : new Gson().fromJson(notices.toString(), new TypeToken<List<NoticeBean>>() {}.getType());
                DataManager.INSTANCE.setNotices(noticeList);
                QGLog.d("QGSdk", "init finished " + initData.getLoginTypes());
                // Runs last, after the init data and notices are stored, so a game that calls
                // login from here, as the example does, finds them ready.
                callback.onInitFinished(true, "");
            }

            @Override
            public void onFailed(ApiError error) {
                QGLog.d("QGSdk", "init failed " + error.getMessage());
                callback.onInitFinished(false, error.getMessage());
            }
        });
    }

    /** Shows the consent screen until the user has agreed, then the login screen. */
    public void login(Activity activity) {
        this.activity = activity;
        // Until the stored agreement is set, every login shows the consent screen instead of the
        // login screen.
        if (AgreementPrefs.INSTANCE.isAgreed(activity)) {
            HWLoginActivity.start(activity, false);
        } else {
            AgreementActivity.Companion.start(activity);
        }
    }

    /**
     * Returns the same ConfigManager singleton as getConfig.
     */
    public ConfigManager getInitSetting() {
        return ConfigManager.getInstance();
    }

    public ConfigManager getConfig() {
        return ConfigManager.getInstance();
    }

    public QGUserData getUserData() {
        return LoginManager.getUserData();
    }

    /** The game's activity. */
    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    /** Passes a login result to the game; a success carries the signed-in user. */
    public void notifyLoginResult(QGUserHolder holder) {
        // State 1 marks a success; a success holder with no user gets LoginManager's current user,
        // so a state-1 result with null userData reaches the game with that user filled in.
        if (holder.getStateCode() == 1 && holder.getUserData() == null) {
            holder.setUserData(LoginManager.getUserData());
        }
        QGLog.d("QGSdk", "login result " + holder.getStateCode());
        if (callback != null) {
            callback.onLoginResult(holder);
        }
    }

    public void notifyPayResult(boolean success, String msg) {
        QGLog.d("QGSdk", "pay result " + success + " " + msg);
        if (callback != null) {
            callback.onPayResult(success, msg);
        }
    }

    /** Looks the product ids up at Google Play; the listener gets those found (none without billing). */
    public void queryGoogleSku(List<String> productIds, QueryGoogleSkuListener listener) {
        PayManager.getInstance().queryProducts(context, productIds, listener);
    }
}
