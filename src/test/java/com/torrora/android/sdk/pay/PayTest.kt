package com.torrora.android.sdk.pay

import com.android.billingclient.api.ProductDetails
import com.torrora.android.sdk.ServerStandIn
import com.torrora.android.sdk.await
import com.torrora.android.sdk.bean.QGOrderInfo
import com.torrora.android.sdk.bean.QGRoleInfo
import com.torrora.android.sdk.crashlytics.GoodsListFetcher
import com.torrora.android.sdk.listener.QueryGoogleSkuListener
import com.torrora.android.sdk.registerAccount
import com.torrora.android.sdk.startGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PayTest {

    @Test
    fun payCreatesTheOrderThenReportsThatBillingIsUnavailable() {
        val (game, heard) = startGame()
        val account = registerAccount()
        val order = QGOrderInfo().apply { goodsId = "gem_60"; goodsName = "60 gems"; price = 0.99; currency = "USD"; gameOrderNo = "g-1" }
        val role = QGRoleInfo().apply { roleId = "r1"; serverId = "s1" }
        PayManager.getInstance().pay(game, order, role)
        await { heard.pay != null && ServerStandIn.printed("order ")?.endsWith("gem_60 ${account.uid}") == true }
        assertTrue(heard.pay!!, heard.pay!!.startsWith("failed: billing "))
    }

    @Test
    fun goodsListIsLookedUpAtGooglePlay() {
        startGame()
        var products: List<ProductDetails>? = null
        GoodsListFetcher.queryGoodsList(QueryGoogleSkuListener { products = it })
        await { products != null }
        assertEquals(emptyList<ProductDetails>(), products)
        assertTrue(ShadowLog.getLogsForTag("QGPayImpl").any { it.msg.startsWith("query [gem_60, gem_300]") })
    }
}
