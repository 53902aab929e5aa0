/*
 * Stores a three-state consent flag: 0 until set, then 1 or -1.
 */
package com.torrora.android.sdk.crashlytics

object ConsentStateHolder {
    private var consentState =0// 0 unknown, 1 true, -1 false

    fun setConsentState(value: Boolean){
        consentState = if (value){
            1
        }else{
            -1
        }
    }
}
