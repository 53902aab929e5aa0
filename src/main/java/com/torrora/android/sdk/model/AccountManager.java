/*
 * Keeps one AccountCacheInfo as Gson JSON under "last_account" in the "qg_account" preferences.
 * save overwrites it, clear removes it, and getCachedAccount returns null while nothing is stored.
 * Each call looks up the preferences through QGSdk's context at that moment.
 */
package com.torrora.android.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torrora.android.sdk.QGSdk;

/**
 * One cache of the last signed-in account, kept in the app's preferences for auto login.
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();
    private static final String KEY = "last_account";

    public static AccountManager getInstance() {
        return instance;
    }

    public AccountCacheInfo getCachedAccount() {
        String json = prefs().getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, AccountCacheInfo.class);
    }

    public void save(AccountCacheInfo info) {
        prefs().edit().putString(KEY, new Gson().toJson(info)).apply();
    }

    public void clear() {
        prefs().edit().remove(KEY).apply();
    }

    private SharedPreferences prefs() {
        return QGSdk.getInstance().getContext().getSharedPreferences("qg_account", Context.MODE_PRIVATE);
    }
}
