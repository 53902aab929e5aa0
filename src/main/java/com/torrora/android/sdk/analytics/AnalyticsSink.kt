/*
 * Every event carries the user's uid, name and openType, the login channel; trackPurchase also
 * carries both order numbers and a Play Purchase that may be null, so each sink must accept a
 * purchase recorded without one.
 */
package com.torrora.android.sdk.analytics

import com.android.billingclient.api.Purchase

/**
 * Where the SDK's login, registration and purchase events go.
 */
interface AnalyticsSink {
    fun trackLogin(uid: String, userName: String, openType: String)

    fun trackRegistration(uid: String, userName: String, openType: String)

    fun trackPurchase(
        gameOrderNo: String,
        qkOrderNo: String,
        goodsId: String,
        goodsName: String,
        price: Double,
        currency: String,
        purchase: Purchase?
    )
}
