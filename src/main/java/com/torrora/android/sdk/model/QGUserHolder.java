package com.torrora.android.sdk.model;

/**
 * A login result for the game: stateCode 1 signed in (with the user data), 2 cancelled, 3 failed
 * (with the reason in msg).
 */
public class QGUserHolder {
    /**
     * Starts at 0, which is none of the documented states until it is set.
     */
    private int stateCode;
    private String msg;
    private QGUserData userData;

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public QGUserData getUserData() {
        return userData;
    }

    public void setUserData(QGUserData userData) {
        this.userData = userData;
    }
}
