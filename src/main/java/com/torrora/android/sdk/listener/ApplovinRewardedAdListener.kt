package com.torrora.android.sdk.listener

import com.applovin.mediation.ads.MaxRewardedAd

/**
 * The game's listener for one rewarded ad; onAdLoaded hands over the ad to pass to showAd.
 */
interface ApplovinRewardedAdListener {
    fun onAdLoaded(ad: MaxRewardedAd)
    /**
     * The ad unit id and the message may each be null.
     */
    fun onAdLoadFailed(adUnitId: String?, message: String?)
    fun onAdDisplayed()
    fun onAdDisplayFailed(adUnitId: String?, message: String?)
    fun onAdClicked()
    fun onAdHidden()
    /**
     * label and amount describe the reward the user earned.
     */
    fun onUserRewarded(label: String, amount: Int)
}
