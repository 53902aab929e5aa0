/*
 * Wraps the AppLovin MAX SDK for rewarded ads, using a shared initialized flag as the gate.
 * initialize sets that flag only when the AppLovin classes are on the classpath and the
 * "Applovin_Enable" config value is true. initialize must run first, because loadAd, showAd and
 * the privacy setters return silently until then. loadAd registers a MAX listener that forwards
 * events to the caller and retries failed loads. The loaded MaxRewardedAd reaches the caller
 * through onAdLoaded and is passed back into showAd.
 */
package com.torrora.android.sdk.crashlytics

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener
import com.torrora.android.sdk.ui.AppConfig

object AppLovinManager {

    /**
     * Set to true only inside initialize after both checks pass and never reset here, so every
     * gated method stays enabled from then on.
     */
    private var initialized = false
    /**
     * Holds the listener from the most recent loadAd, and showAd reports a not-ready ad to it. The
     * MAX callbacks use loadAd's parameter, which shadows this field, so each ad reports to the
     * listener it was loaded with.
     */
    private var listener: ApplovinRewardedAdListener? = null

    fun initialize(context: Context) {
        try {
            // Throws ClassNotFoundException when the AppLovin library isn't bundled, and the catch
            // turns that into an early return. The check runs before any AppLovin API is called.
            Class.forName("com.applovin.sdk.AppLovinSdk")
            // When the config flag is off, initialized stays false and the SDK is never started.
            if (!AppConfig.getBoolean(context, "Applovin_Enable")) {
                return
            }
            initialized = true
        } catch (e: Exception) {
            // class not found
            Log.d("QGApplovin", "not found sdk library")
            return
        }
        AppLovinSdk.getInstance(context).mediationProvider = AppLovinMediationProvider.MAX
        // initializeSdk completes asynchronously, but initialized is already true, so loadAd can
        // run before the completion callback arrives.
        AppLovinSdk.initializeSdk(context) { configuration -> onSdkInitialized(configuration) }
    }


    private fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        Log.d("QGApplovin", "init finish")
    }


    fun loadAd(activity: Activity, adUnitID: String, listener: ApplovinRewardedAdListener?) {
        Log.d("QGApplovin", "loadAd $adUnitID")
        if (!initialized) {
            return
        }
        this.listener = listener
        val ad = MaxRewardedAd.getInstance(adUnitID, activity)
        // This counter is local to one loadAd call and captured by its listener. The first failure
        // retries (0→1), the second retries again (1→2), and the third is reported, for three load
        // attempts in all.
        var retryCount = 0
        ad.setListener(object : MaxRewardedAdListener {
            override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
                Log.d("QGApplovin", "onUserRewarded " + maxReward.amount + "  " + maxReward.label)
                listener?.onUserRewarded(maxReward.label, maxReward.amount)
            }

            override fun onRewardedVideoStarted(maxAd: MaxAd) {
                Log.d("QGApplovin", "onRewardedVideoStarted")
            }

            override fun onAdClicked(maxAd: MaxAd) {
                Log.d("QGApplovin", "onAdClicked")
                listener?.onAdClicked()
            }

            override fun onAdLoaded(maxAd: MaxAd) {
                Log.d("QGApplovin", "onAdLoaded")
                // Passes the MaxRewardedAd rather than the MaxAd so the caller can later hand it
                // to showAd.
                listener?.onAdLoaded(ad)
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                Log.d("QGApplovin", "onAdDisplayed")
                listener?.onAdDisplayed()
            }

            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                Log.d("QGApplovin", "onAdDisplayFailed")
                listener?.onAdDisplayFailed(ad?.adUnitId, error?.message)
            }

            override fun onAdHidden(maxAd: MaxAd) {
                Log.d("QGApplovin", "onAdHidden")
                listener?.onAdHidden()
            }

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                if (retryCount < 2){
                    Log.d("QGApplovin", "onAdLoadFailed retry $retryCount")
                    val retryDelay: Long = 2000
                    // Retries on the main looper after 2000 ms. reloadAd reloads the same
                    // instance, so this same listener and counter handle the result.
                    Handler(Looper.getMainLooper()).postDelayed({ reloadAd(ad) }, retryDelay)
                    retryCount++
                }else {
                    Log.d("QGApplovin", "onAdLoadFailed")
                    listener?.onAdLoadFailed(adUnitId, error?.message)
                }
            }

            override fun onRewardedVideoCompleted(maxAd: MaxAd) {
                Log.d("QGApplovin", "onRewardedVideoCompleted")
            }


        })
        ad.loadAd()
    }

    fun showAd(rewardedAd: MaxRewardedAd) {
        if (!initialized) {
            return
        }
        // A not-ready ad is reported to the field listener with an empty ad unit id instead of
        // being shown.
        if (rewardedAd.isReady) {
            rewardedAd.showAd()
        } else {
            listener?.onAdDisplayFailed("", "not ready")
        }
    }

    fun setHasUserConsent(context: Context, value: Boolean) {
        if (!initialized) {
            return
        }
        // The privacy setters take effect only once initialize has succeeded.
        AppLovinPrivacySettings.setHasUserConsent(value, context)
    }

    fun setIsAgeRestrictedUser(context: Context, value: Boolean) {
        if (!initialized) {
            return
        }
        AppLovinPrivacySettings.setIsAgeRestrictedUser(value, context)
    }

    fun setDoNotSell(context: Context, value: Boolean) {
        if (!initialized) {
            return
        }
        AppLovinPrivacySettings.setDoNotSell(value, context)
    }

    private fun reloadAd(ad: MaxRewardedAd) {
        ad.loadAd()
    }
}
