/*
 * Holds the server's init data and the signed-in user in static fields, and sends each request
 * through ApiClient. Email, guest, provider, auto, register and bind-email requests all go through
 * login. On success, login parses the answer's "data" into the user, replaces the cached last
 * account, tracks the login under an analytics label, and only then calls the caller back. A
 * failure reaches the caller without changing any state. sendCode also posts an EmailCodeEvent,
 * and logout clears the user and the cache locally.
 */
package com.torrora.android.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torrora.android.sdk.QGSdk;
import com.torrora.android.sdk.analytics.Analytics;
import com.torrora.android.sdk.event.EmailCodeEvent;
import com.torrora.android.sdk.http.bean.InitData;
import com.torrora.android.sdk.innerbean.BindInfo;
import com.torrora.android.sdk.model.AccountCacheInfo;
import com.torrora.android.sdk.model.AccountManager;
import com.torrora.android.sdk.model.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.network.ApiClient;
import com.torrora.android.sdk.network.ApiError;
import com.torrora.android.sdk.network.JsonCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The server's init data and the signed-in account, with every account request the SDK makes.
 * Each login that succeeds makes its account the signed-in one and the cached last account.
 */
public final class LoginManager {
    /**
     * Set by setInitData and null until then; the agreement getters treat null as having no URL.
     */
    private static InitData initData;
    /**
     * Replaced by each successful login and set to null by logout; token() and getBindInfo read
     * it.
     */
    private static QGUserData userData;

    private LoginManager() {
    }

    public static InitData getInitData() {
        return initData;
    }

    public static void setInitData(InitData data) {
        initData = data;
    }

    public static QGUserData getUserData() {
        return userData;
    }

    /** The signed-in account's binds; none when nobody is signed in. */
    public static BindInfo getBindInfo() {
        // Gives a fresh empty BindInfo instead of null, both when signed out and when the server
        // sent no binds.
        return userData == null || userData.getBindInfo() == null ? new BindInfo() : userData.getBindInfo();
    }

    public static String getAgreement1Url() {
        // Empty string when the init data has not been set or the server gave no URL;
        // getAgreement2Url follows the same rule.
        return initData == null || initData.getProductConfig().getAgreement1Url() == null
                ? "" : initData.getProductConfig().getAgreement1Url();
    }

    public static String getAgreement2Url() {
        return initData == null || initData.getProductConfig().getAgreement2Url() == null
                ? "" : initData.getProductConfig().getAgreement2Url();
    }

    /** The user left the login: the game gets state 2. */
    public static void cancelLogin() {
        QGUserHolder holder = new QGUserHolder();
        holder.setStateCode(2);
        QGSdk.getInstance().notifyLoginResult(holder);
    }

    public static void emailLogin(String account, String password, JsonCallback<QGUserData> callback) {
        // The last argument is an analytics label, not a request field: "13" here and for register
        // and bindEmail, "1" for guests.
        login("/v1/user/login", params("account", account, "password", password), "13", callback);
    }

    public static void guestLogin(JsonCallback<QGUserData> callback) {
        // deviceId() is made on first use and then kept, so one install sends the same id at every
        // guest login.
        login("/v1/user/guestLogin", params("deviceId", deviceId()), "1", callback);
    }

    public static void thirdLogin(String openType, String uid, String userName, String accessToken,
                                  String appToken, JsonCallback<QGUserData> callback) {
        // The provider's openType is sent to the server and is also used as the analytics label.
        login("/v1/user/thirdLogin", params("openType", openType, "uid", uid, "userName", userName,
                "accessToken", accessToken, "appToken", appToken), openType, callback);
    }

    public static void autoLogin(String token, JsonCallback<QGUserData> callback) {
        // On success the cache is rewritten with the token the server returns in this answer.
        login("/v1/user/autoLogin", params("token", token), "auto", callback);
    }

    public static void register(String email, String password, String code, String invite,
                                JsonCallback<QGUserData> callback) {
        // This wrapper runs after login has stored the user and tracked the login, so
        // trackRegistration comes second and the caller's onSuccess comes last.
        login("/v1/user/register", params("email", email, "password", password, "code", code, "invite", invite),
                "13", new JsonCallback<QGUserData>() {
                    @Override
                    public void onSuccess(QGUserData user) {
                        Analytics.INSTANCE.trackRegistration(user.getUid(), user.getUserName(), "13");
                        callback.onSuccess(user);
                    }

                    @Override
                    public void onFailed(ApiError error) {
                        callback.onFailed(error);
                    }
                });
    }

    /** Binds an email (with its mail code) to the signed-in account. */
    public static void bindEmail(String email, String password, String code, JsonCallback<QGUserData> callback) {
        // The signed-in token names the account; on success the answer replaces the signed-in
        // user, as with any login.
        login("/v1/user/bindEmail", params("token", token(), "email", email, "password", password, "code", code),
                "13", callback);
    }

    /**
     * Mails a code: sendType 1 to register or bind an email, 4 to reset a password. The pages hear
     * the answer as an EmailCodeEvent result too.
     */
    public static void sendCode(String account, int sendType, JsonCallback<JSONObject> callback) {
        // The type is sent as text, so sendType 1 becomes "1".
        ApiClient.request("/v1/user/sendCode", params("account", account, "type", String.valueOf(sendType)),
                new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // In both outcomes the event is posted before the caller's callback runs.
                        EventBus.getDefault().post(new EmailCodeEvent("", "send_code.success"));
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(ApiError error) {
                        EventBus.getDefault().post(new EmailCodeEvent("", "send_code.failed"));
                        callback.onFailed(error);
                    }
                });
    }

    public static void resetPassword(String account, String password, String code, JsonCallback<JSONObject> callback) {
        ApiClient.request("/v1/user/resetPassword", params("account", account, "password", password, "code", code),
                callback);
    }

    /** Asks the server to delete the signed-in account (trash), or to cancel a pending deletion. */
    public static void deleteAccount(boolean trash, JsonCallback<JSONObject> callback) {
        ApiClient.request(trash ? "/v1/user/delete" : "/v1/user/undelete", params("token", token()), callback);
    }

    /** Forgets the signed-in and cached account; every SDK screen closes on "action.logout". */
    public static void logout() {
        // Only local state is cleared; no request goes to the server.
        userData = null;
        AccountManager.getInstance().clear();
        EventBus.getDefault().post(new EmailCodeEvent("action.logout", ""));
    }

    public static String token() {
        // Empty when nobody is signed in; callers send it as it is.
        return userData == null ? "" : userData.getToken();
    }

    private static void login(String path, Map<String, String> params, String openType,
                              JsonCallback<QGUserData> callback) {
        ApiClient.request(path, params, new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The answer's "data" object becomes the signed-in user before the cache,
                // analytics or the caller see it.
                userData = new Gson().fromJson(String.valueOf(result.optJSONObject("data")), QGUserData.class);
                // The session token is stored both as the token and as the password, and this
                // overwrites the previously cached account.
                AccountManager.getInstance().save(new AccountCacheInfo(userData.getUid(), userData.getToken(),
                        userData.getUserName(), userData.getToken()));
                // Tracked under the label the caller passed, for example "auto" for autoLogin.
                Analytics.INSTANCE.trackLogin(userData.getUid(), userData.getUserName(), openType);
                callback.onSuccess(userData);
            }

            @Override
            public void onFailed(ApiError error) {
                // A failed request leaves userData and the cached account as they were.
                callback.onFailed(error);
            }
        });
    }

    /** This install's id for guest login, made once. */
    private static String deviceId() {
        // Kept in its own "qg_device" preferences, apart from the account cache, so logout's clear
        // leaves the id in place.
        SharedPreferences prefs = QGSdk.getInstance().getContext()
                .getSharedPreferences("qg_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background; the id is returned at once from memory.
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        // Arguments alternate key and value, so ("token", t) gives {token=t}. Every caller passes
        // whole pairs, because an odd count would index past the end. A repeated key keeps its
        // last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
