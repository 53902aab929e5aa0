/*
 * Tests PayManager's order flow. A game order goes first to the server, and only a created order
 * goes on to Google Play billing, whose purchase is then verified at the server. Server steps are
 * observed through ServerStandIn.printed, compared with lines like "order <orderNo> <goodsId>
 * <uid>" and "paid <orderNo>", and billing through Robolectric's captured logs. Billing itself
 * fails here (the first answer starts with "failed: billing "), so purchase() hands PayManager a
 * successful result directly.
 */
package com.torrora.android.sdk.pay

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.ServerStandIn
import com.torrora.android.sdk.await
import com.torrora.android.sdk.bean.QGOrderInfo
import com.torrora.android.sdk.bean.QGRoleInfo
import com.torrora.android.sdk.crashlytics.GoodsListFetcher
import com.torrora.android.sdk.listener.QueryGoogleSkuListener
import com.torrora.android.sdk.manager.LoginManager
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

    private val role = QGRoleInfo().apply { roleId = "r1"; serverId = "s1" }

    private val order = QGOrderInfo().apply { goodsId = "gem_60"; goodsName = "60 gems"; price = 0.99; currency = "USD"; gameOrderNo = "g-1" }

    /** Google Play's answer, as its billing client would pass it on. */
    private fun purchase(productId: String) = PayManager.getInstance().onPurchasesUpdated(
        BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
        listOf(Purchase("""{"orderId":"GPA.1","productId":"$productId","purchaseToken":"pt-1","purchaseState":1}""", "sig")))

    @Test
    fun aRefusedOrderIsTheOneAnswerAndBillingIsNotAsked() {
        val (game, heard) = startGame()
        // After logout no valid token remains, so the server refuses the order with
        // SdkServer.byToken's "token invalid".
        LoginManager.logout()
        // The last order line before paying must be unchanged afterwards, so no order was created.
        val lastOrder = ServerStandIn.printed("order ")
        PayManager.getInstance().pay(game, order, role)
        await { heard.pays.isNotEmpty() }
        assertEquals(listOf("failed: token invalid"), heard.pays)
        assertEquals(emptyList<Any>(), ShadowLog.getLogsForTag("BillingClient"))
        assertEquals(lastOrder, ServerStandIn.printed("order "))
    }

    @Test
    fun aGoodOrderGoesOnToBillingAndItsPurchaseIsVerifiedAtTheServer() {
        val (game, heard) = startGame()
        val account = registerAccount()
        PayManager.getInstance().pay(game, order, role)
        // The pay answer and the server's order line arrive independently, so the test waits for
        // both.
        await { heard.pays.isNotEmpty() && ServerStandIn.printed("order ")?.endsWith("gem_60 ${account.uid}") == true }
        assertEquals(1, heard.pays.size)
        assertTrue(heard.pays[0], heard.pays[0].startsWith("failed: billing "))
        // Splitting "order <orderNo> <goodsId> <uid>" on spaces puts the order number at index 1.
        val orderNo = ServerStandIn.printed("order ")!!.split(' ')[1]
        purchase("gem_60")
        await { heard.pays.size > 1 && ServerStandIn.printed("paid ") == "paid $orderNo" }
        assertEquals("ok", heard.pays[1])
        // Goods that differ from the order's are refused by SdkServer.verify with "product
        // mismatch".
        purchase("gem_300")
        await { heard.pays.size > 2 }
        assertEquals(listOf("ok", "failed: product mismatch"), heard.pays.drop(1))
    }

    @Test
    fun goodsListIsLookedUpAtGooglePlay() {
        startGame()
        var products: List<ProductDetails>? = null
        GoodsListFetcher.queryGoodsList(QueryGoogleSkuListener { products = it })
        await { products != null }
        assertEquals(emptyList<ProductDetails>(), products)
        // The query names both goods from the server's goods list in their order, although the
        // product list comes back empty.
        assertTrue(ShadowLog.getLogsForTag("QGPayImpl").any { it.msg.startsWith("query [gem_60, gem_300]") })
    }
}
