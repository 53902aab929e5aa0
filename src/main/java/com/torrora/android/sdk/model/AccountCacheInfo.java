package com.torrora.android.sdk.model;

/**
 * The last signed-in account. The SDK keeps the session token as its password, never a typed one.
 */
public class AccountCacheInfo {
    private final String uid;
    private final String token;
    private final String account;
    private final String password;

    /**
     * There are no setters. Gson fills the final fields by reflection when the cache is read back.
     */
    public AccountCacheInfo(String uid, String token, String account, String password) {
        this.uid = uid;
        this.token = token;
        this.account = account;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
