/*
 * Holds the Gson-mapped init response: version, product and pay settings, display switches, nodes
 * and the server's list of login-type codes. The no-arg constructor supplies defaults, and
 * setPayWayItems can replace payWayItems from a JSON string. checkLoginTypes filters loginTypes in
 * place against config switches, Google Play services availability and Class.forName probes for
 * third-party SDK classes. It then records the outcome in companion flags and hands the filtered
 * list to LoginComponent.setParams. Because the flags live in the companion object, they are
 * process-wide, and each call to checkLoginTypes overwrites the ones it touches.
 */
package com.torrora.android.sdk.http.bean

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.config.ConfigManager
import com.torrora.android.sdk.login.LoginComponent

data class InitData(
    @SerializedName("version") val version: Version?,
    @SerializedName("productConfig") val productConfig: ProductConfig,
    @SerializedName("otherpayType") var payWay: String?,
    @SerializedName("payFast") var payWayItems: List<PayType>?,
    @SerializedName("isNotGift") val isNotGift: Int?,
    @SerializedName("showShare") @JsonAdapter(BooleanTypeAdapter::class) val showShare: Boolean,
    @SerializedName("requestIp") val requestIp: String?,
    @SerializedName("showDiscount") @JsonAdapter(BooleanTypeAdapter::class) val showDiscount: Boolean,
    @SerializedName("nodes") val nodes: Nodes?,
    @SerializedName("loginTypes") val loginTypes: MutableList<String>
) {
    /**
     * Gson uses a no-arg constructor when one exists, so keys missing from the JSON keep these
     * defaults instead of becoming null.
     */
    constructor() : this(
        version = Version(),
        productConfig = ProductConfig(),
        payWay = "",
        payWayItems = emptyList(),
        isNotGift = 0,
        showShare = false,
        requestIp = "",
        showDiscount = false,
        nodes = Nodes(),
        loginTypes = ArrayList()
    )

    // Keeps only the login types whose SDK is present and enabled
    fun checkLoginTypes() {
        // With an empty list, only showEmailLogin is set; the other flags keep their previous
        // values and LoginComponent.setParams is not called.
        if (loginTypes.isEmpty()) {
            showEmailLogin = true
        }else{
            // Email shows unless nodes.removeEmail is exactly true, so a null nodes or a null
            // removeEmail still shows it.
            showEmailLogin = nodes?.removeEmail != true

            if (loginTypes.contains("8")) {
                // Both the config switch and a SUCCESS result from Play services are required;
                // otherwise "8" is dropped from the list.
                val googleAvailable = ConfigManager.getInstance().googleLoginEnabled && (GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(QGSdk.getInstance().context) == ConnectionResult.SUCCESS)
                if (googleAvailable) {
                    showGoogleLogin = true
                } else {
                    showGoogleLogin = false
                    loginTypes.remove("8")
                }
            }
            // Unlike the other codes, this branch also runs when "6" is absent. For example,
            // ["1","6"] with fbLoginEnabled false becomes ["1"] with showFBLogin false.
            if (loginTypes.contains("6") && ConfigManager.getInstance().fbLoginEnabled) {
                showFBLogin = true
            } else {
                showFBLogin = false
                loginTypes.remove("6")
            }
            showCDKeyLogin = loginTypes.contains("12")
            if (loginTypes.contains("9")) {
                try {
                    // The probe tests whether the SDK class is on the classpath;
                    // ClassNotFoundException means the SDK is absent, so the code is removed and
                    // the button stays hidden.
                    Class.forName("com.nhn.android.naverlogin.OAuthLogin")
                    showNaverLogin = true
                } catch (e: ClassNotFoundException) {
                    showNaverLogin = false
                    loginTypes.remove("9")
                }
            }
            if (loginTypes.contains("16")) {
                try {
                    Class.forName("com.google.firebase.auth.FirebaseAuth")
                    showAppleLogin = true
                } catch (e: ClassNotFoundException) {
                    showAppleLogin = false
                    loginTypes.remove("16")
                }
            }
            if (loginTypes.contains("21")) {
                try {
                    Class.forName("com.taptap.sdk.TapLoginHelper")
                    showTapTapLogin = true
                } catch (e: ClassNotFoundException) {
                    showTapTapLogin = false
                    loginTypes.remove("21")
                }
            }
            if (loginTypes.contains("24")) {
                try {
                    Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
                    showQooLogin = true
                } catch (e: ClassNotFoundException) {
                    showQooLogin = false
                    loginTypes.remove("24")
                }
            }

            if (loginTypes.contains("17")) {
                val playGamesAvailable = ConfigManager.getInstance().googleLoginEnabled && (GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(QGSdk.getInstance().context) == ConnectionResult.SUCCESS)
                // When Play services or the config switch is off, "17" is dropped as "8" is.
                if (playGamesAvailable) {
                    // The class probe runs only after the availability test passes, so a missing
                    // class and unavailable services both remove "17".
                    try {
                        Class.forName("com.google.android.gms.games.Games")
                        showPlayGameLogin = true
                    } catch (e: ClassNotFoundException) {
                        showPlayGameLogin = false
                        loginTypes.remove("17")
                    }
                } else {
                    showPlayGameLogin = false
                    loginTypes.remove("17")
                }
            }
            // For "10", "11" and "14", a missing class only removes the code and leaves the flag's
            // earlier value in place.
            if (loginTypes.contains("10")) {
                try {
                    Class.forName("com.twitter.sdk.android.core.Twitter")
                    showTwitterLogin = true
                } catch (e: ClassNotFoundException) {
                    loginTypes.remove("10")
                }
            }

            if (loginTypes.contains("11")) {
                try {
                    Class.forName("com.linecorp.linesdk.auth.LineLoginApi")
                    showLineLogin = true
                } catch (e: ClassNotFoundException) {
                    loginTypes.remove("11")
                }
            }
            if (loginTypes.contains("14")) {
                try {
                    Class.forName("com.vk.id.VKID")
                    showVKLogin = true
                } catch (e: ClassNotFoundException) {
                    loginTypes.remove("14")
                }
            }
            // Guest visibility is read from the list after all removals.
            showGuestLogin = loginTypes.contains("1")

            val params: MutableMap<String,Any> =  HashMap()
            // The same MutableList instance is stored, so later changes to loginTypes are visible
            // through params.
            params.put("loginTypesList", loginTypes)
            LoginComponent.setParams(params)
        }
    }

    fun setPayWayItems(jsonString:String?) {
        jsonString?.let {
            // The anonymous TypeToken subclass keeps the List<PayType> type argument that erasure
            // would otherwise lose; a null string leaves payWayItems unchanged.
            payWayItems = Gson().fromJson(it, object : TypeToken<List<PayType>>() {}.type)
        }
    }

    companion object {
        private val TAG = "QGInitData"
        /**
         * These flags are shared by all InitData instances and are read as the result of the
         * latest checkLoginTypes call.
         */
        var showGuestLogin: Boolean = false
        var showQooLogin: Boolean = false
        var showAppleLogin: Boolean = false
        var showTapTapLogin: Boolean = false
        var showVKLogin: Boolean = false
        var showLineLogin: Boolean = false
        var showTwitterLogin: Boolean = false
        var showPlayGameLogin: Boolean = false
        var showEmailLogin: Boolean = false
        var showGoogleLogin: Boolean = false
        var showFBLogin: Boolean = false
        var showCDKeyLogin: Boolean = false
        var showNaverLogin: Boolean = false
    }
}
