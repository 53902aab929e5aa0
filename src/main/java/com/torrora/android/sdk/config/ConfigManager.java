package com.torrora.android.sdk.config;

import android.content.Context;

import com.torrora.android.sdk.ui.AppConfig;

/**
 * The SDK's switches. load reads them from the host app's manifest meta-data (AppConfig) when
 * QGSdk.init runs; until then every switch is off.
 */
public class ConfigManager {
    /**
     * There is one instance. Its public fields are read directly, so they hold defaults until
     * QGSdk.init calls load.
     */
    private static final ConfigManager instance = new ConfigManager();

    /** Base URL of the SDK's server, e.g. http://localhost:8090 */
    public String serverUrl = "";
    public boolean immersiveMode;
    public boolean showLogo;
    public boolean fragmentLogin;
    public boolean pageFactory;
    public boolean googleLoginEnabled;
    public boolean fbLoginEnabled;
    public boolean fullLandscapeLayout;
    public boolean mailCodeRequired;
    public boolean crashlyticsEnabled;
    /**
     * The switches from here down are read only through the methods below.
     */
    private boolean noLoginView;
    private boolean noAutoLogin;
    private boolean facebookLargeBtn;
    private boolean loginServicesAndPrivacyPolicy;
    private boolean servicesAndPrivacyPolicy;

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * Each call overwrites every field from the manifest, and nothing carries over from an earlier
     * load.
     */
    public void load(Context context) {
        serverUrl = AppConfig.getString(context, "server_url");
        immersiveMode = AppConfig.getBoolean(context, "immersive_mode");
        showLogo = AppConfig.getBoolean(context, "show_logo");
        fragmentLogin = AppConfig.getBoolean(context, "fragment_login");
        pageFactory = AppConfig.getBoolean(context, "page_factory");
        googleLoginEnabled = AppConfig.getBoolean(context, "google_login");
        fbLoginEnabled = AppConfig.getBoolean(context, "facebook_login");
        fullLandscapeLayout = AppConfig.getBoolean(context, "full_landscape_layout");
        mailCodeRequired = AppConfig.getBoolean(context, "mail_code_required");
        // QGSdk.init applies this right after load, through CrashlyticsHelper.
        crashlyticsEnabled = AppConfig.getBoolean(context, "crashlytics_collect");
        noLoginView = AppConfig.getBoolean(context, "no_login_view");
        noAutoLogin = AppConfig.getBoolean(context, "no_auto_login");
        facebookLargeBtn = AppConfig.getBoolean(context, "facebook_large_button");
        loginServicesAndPrivacyPolicy = AppConfig.getBoolean(context, "login_privacy_policy");
        servicesAndPrivacyPolicy = AppConfig.getBoolean(context, "privacy_policy");
    }

    /** Without the SDK's login view the game gets failures and cancels directly. */
    public boolean isNoLoginView() {
        return noLoginView;
    }

    public boolean noAutoLogin() {
        return noAutoLogin;
    }

    public boolean showFacebookLargeBtn() {
        return facebookLargeBtn;
    }

    /** The agreement row with its check box on the login page. */
    public boolean showLoginServicesAndPrivacyPolicy() {
        // When this is on, LoginAgreementManager.initialize reports agreement_login_show.
        return loginServicesAndPrivacyPolicy;
    }

    public boolean showServicesAndPrivacyPolicy() {
        // This is read from "privacy_policy", a separate switch from the login page's row above.
        return servicesAndPrivacyPolicy;
    }
}
