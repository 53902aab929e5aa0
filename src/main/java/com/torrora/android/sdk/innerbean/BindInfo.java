/*
 * Holds one ThirdInfo per channel, and a channel stays null when the server leaves it out. Each
 * isBind method is true only when its ThirdInfo is present and marked bound; for example, with
 * facebook absent, getBindFB returns null and isBindFacebook returns false. vk, apple, taptap and
 * naver have no getter and can only be tested through their isBind methods.
 */
package com.torrora.android.sdk.innerbean;

/**
 * The channels bound to the signed-in account; the server sends only the bound ones.
 */
public class BindInfo {
    private ThirdInfo email;
    private ThirdInfo facebook;
    private ThirdInfo google;
    private ThirdInfo twitter;
    private ThirdInfo line;
    private ThirdInfo vk;
    private ThirdInfo apple;
    private ThirdInfo taptap;
    private ThirdInfo play;
    private ThirdInfo naver;

    /**
     * Null when the server sent no email entry; callers must check before reading the id.
     */
    public ThirdInfo getBindEmail() {
        return email;
    }

    public ThirdInfo getBindFB() {
        return facebook;
    }

    public ThirdInfo getBindGoogle() {
        return google;
    }

    public ThirdInfo getBindTwitter() {
        return twitter;
    }

    public ThirdInfo getBindLine() {
        return line;
    }

    public ThirdInfo getBindPlay() {
        return play;
    }

    public boolean isBindEmail() {
        return isBound(email);
    }

    public boolean isBindFacebook() {
        return isBound(facebook);
    }

    public boolean isBindGoogle() {
        return isBound(google);
    }

    public boolean isBindTwitter() {
        return isBound(twitter);
    }

    public boolean isBindLine() {
        return isBound(line);
    }

    public boolean isBindVk() {
        return isBound(vk);
    }

    public boolean isBindApple() {
        return isBound(apple);
    }

    public boolean isBindTapTap() {
        return isBound(taptap);
    }

    public boolean isBindPlay() {
        return isBound(play);
    }

    public boolean isBindNaver() {
        return isBound(naver);
    }

    /**
     * The null check makes an absent channel read as unbound instead of throwing.
     */
    private static boolean isBound(ThirdInfo info) {
        return info != null && info.isBind();
    }
}
