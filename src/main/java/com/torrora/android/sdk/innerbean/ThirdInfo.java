package com.torrora.android.sdk.innerbean;

/**
 * One channel's bind: whether it is bound, and the channel's own id for the account.
 */
public class ThirdInfo {
    /**
     * These are false and null when the channel's JSON leaves them out.
     */
    private boolean isBind;
    private String buid;

    public boolean isBind() {
        return isBind;
    }

    public String getBuid() {
        return buid;
    }
}
