package com.torrora.android.sdk.model;

import com.torrora.android.sdk.innerbean.BindInfo;

/**
 * The signed-in account as the server sends it.
 */
public class QGUserData {
    /**
     * Gson fills these from the login answer's data object. Any field the server leaves out stays
     * null.
     */
    private String uid;
    private String userName;
    private String token;
    private BindInfo bindInfo;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    /** The session token the server issued at this login. */
    public String getToken() {
        return token;
    }

    public BindInfo getBindInfo() {
        return bindInfo;
    }
}
