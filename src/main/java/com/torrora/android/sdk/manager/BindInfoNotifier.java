package com.torrora.android.sdk.manager;

import com.torrora.android.sdk.innerbean.BindInfo;

/**
 * The game's two bind listeners.
 */
public final class BindInfoNotifier {

    /** Answers CheckThirdLoginBindActivity: is the provider account the one bound to this user. */
    public interface CheckThirdLoginListener {
        void onSameAccount();

        void onAnotherAccount();

        void onError(String msg);

        void onCancel();
    }

    /** Told the bind state of a channel after a bind check or a bind. */
    public interface BindListener {
        void onBindInfoChanged(String uid, boolean isBind, BindInfo bindInfo);
    }

    /**
     * One listener of each kind for the whole process. Setting one replaces the last, and setting
     * null clears it.
     */
    private static CheckThirdLoginListener checkThirdLoginListener;
    private static BindListener bindListener;

    private BindInfoNotifier() {
    }

    /**
     * Null until the game sets one.
     */
    public static CheckThirdLoginListener getCheckThirdLoginListener() {
        return checkThirdLoginListener;
    }

    public static void setCheckThirdLoginListener(CheckThirdLoginListener listener) {
        checkThirdLoginListener = listener;
    }

    public static BindListener getBindListener() {
        return bindListener;
    }

    public static void setBindListener(BindListener listener) {
        bindListener = listener;
    }
}
