/*
 * Runs one Google Play purchase through the SDK's server. pay asks the server for an order,
 * launchBilling looks the product up and opens Play's purchase screen, and onPurchasesUpdated
 * hands each bought purchase to verify, which consumes it once the server accepts it. Every
 * outcome reaches the game through QGSdk.notifyPayResult. The current order and the activity live
 * in fields, so a new pay replaces the previous order, and callGooglePlay must have stored the
 * activity before the order answer arrives. One BillingClient is built on first use and reused.
 */
package com.torrora.android.sdk.pay;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.torrora.android.sdk.QGSdk;
import com.torrora.android.sdk.analytics.Analytics;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.listener.QueryGoogleSkuListener;
import com.torrora.android.sdk.manager.LoginManager;
import com.torrora.android.sdk.network.ApiClient;
import com.torrora.android.sdk.network.ApiError;
import com.torrora.android.sdk.network.JsonCallback;
import com.torrora.android.sdk.utils.log.QGLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pay through Google Play: pay creates the order at the SDK's server for the signed-in role,
 * the purchase runs once the server has made the order, and the server verifies it before the game
 * hears of success.
 */
public class BasePayManager implements PurchasesUpdatedListener {
    private static final String TAG = "QGPayImpl";
    private BillingClient billingClient;
    /**
     * The order in progress; verify and the purchase analytics read it after Play answers.
     */
    private QGOrderInfo orderInfo;
    /**
     * Holds the server's number for the latest order; verify sends whatever is here when Play
     * reports a purchase.
     */
    private String orderNo;
    /**
     * Set only by callGooglePlay; launchBilling receives the value present when the order answer
     * comes back.
     */
    private Activity payActivity;

    public void pay(Activity context, QGOrderInfo qgOrderInfo, QGRoleInfo qgRoleInfo) {
        orderInfo = qgOrderInfo;
        // Drops the previous order's number before a new one is requested.
        orderNo = null;
        Map<String, String> params = new HashMap<>();
        // The signed-in user's token ties the order to that account and to the given role and
        // server.
        params.put("token", LoginManager.token());
        params.put("goodsId", qgOrderInfo.getGoodsId());
        params.put("amount", String.valueOf(qgOrderInfo.getPrice()));
        params.put("currency", qgOrderInfo.getCurrency());
        params.put("gameOrderNo", qgOrderInfo.getGameOrderNo());
        params.put("roleId", qgRoleInfo.getRoleId());
        params.put("serverId", qgRoleInfo.getServerId());
        ApiClient.request("/v1/pay/createOrder", params, new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The billing flow starts only here, after the server has answered with an
                // orderNo.
                orderNo = result.optJSONObject("data").optString("orderNo");
                QGLog.d(TAG, "order created " + orderNo);
                launchBilling(payActivity);
            }

            @Override
            public void onFailed(ApiError error) {
                // No order was made, so Play is never opened.
                QGSdk.getInstance().notifyPayResult(false, error.getMessage());
            }
        });
    }

    /** Hands the activity on to the order step: the purchase starts when the server's answer brings the order. */
    public void callGooglePlay(Activity activity) {
        payActivity = activity;
    }

    /** Buys the order's product at Google Play; without billing the game gets the failure. */
    private void launchBilling(Activity activity) {
        connect(activity, new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Billing setup failed: the game hears the billing code and no product is queried.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    QGSdk.getInstance().notifyPayResult(false, reason(result));
                    return;
                }
                // Queries exactly one product, the order's goodsId, as an in-app product.
                billingClient.queryProductDetailsAsync(productQuery(Collections.singletonList(orderInfo.getGoodsId())),
                        (details, products) -> {
                            // Play knows no product with that id; the failure carries the query's
                            // billing code.
                            if (products.isEmpty()) {
                                QGSdk.getInstance().notifyPayResult(false, "product not found " + reason(details));
                                return;
                            }
                            // Buys the first product returned, the only one asked for.
                            BillingFlowParams flow = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(Collections.singletonList(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(products.get(0)).build()))
                                    .build();
                            billingClient.launchBillingFlow(activity, flow);
                        });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; the game is not notified from here.
                QGLog.d(TAG, "billing disconnected");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Each purchase in the update is verified on its own. An OK answer with a null list falls
        // to the last branch and is reported as a failure.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                verify(purchase);
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Cancellation reaches the game as a failure with the message "cancel".
            QGSdk.getInstance().notifyPayResult(false, "cancel");
        } else {
            QGSdk.getInstance().notifyPayResult(false, reason(result));
        }
    }

    /** Looks the product ids up at Google Play; the listener gets an empty list without billing. */
    public void queryProducts(Context context, List<String> productIds, QueryGoogleSkuListener listener) {
        connect(context, new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Failed setup or an empty id list answers with an empty list and skips the query.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || productIds.isEmpty()) {
                    QGLog.d(TAG, "query " + productIds + " skipped: " + reason(result));
                    listener.onResult(new ArrayList<>());
                    return;
                }
                // Play's product list is passed on as it arrives.
                billingClient.queryProductDetailsAsync(productQuery(productIds),
                        (details, products) -> listener.onResult(products));
            }

            @Override
            public void onBillingServiceDisconnected() {
                QGLog.d(TAG, "billing disconnected");
            }
        });
    }

    private void verify(Purchase purchase) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginManager.token());
        // The orderNo from the latest pay, as it stands when this purchase arrives.
        params.put("orderNo", orderNo);
        params.put("purchaseToken", purchase.getPurchaseToken());
        // Only the purchase's first product id is sent.
        params.put("productId", purchase.getProducts().get(0));
        ApiClient.request("/v1/pay/verify", params, new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Consumed only after the server has verified the purchase, so the product can be
                // bought again; the consume result is only logged.
                billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        (consumed, token) -> QGLog.d(TAG, "consumed " + consumed.getResponseCode()));
                Analytics.INSTANCE.trackPurchase(orderInfo.getGameOrderNo(), orderNo, orderInfo.getGoodsId(),
                        orderInfo.getGoodsName(), orderInfo.getPrice(), orderInfo.getCurrency(), purchase);
                // Success is reported without waiting for the consume to finish.
                QGSdk.getInstance().notifyPayResult(true, "");
            }

            @Override
            public void onFailed(ApiError error) {
                // Verification was refused: the purchase is not consumed, and the game hears the
                // server's message.
                QGSdk.getInstance().notifyPayResult(false, error.getMessage());
            }
        });
    }

    private void connect(Context context, BillingClientStateListener listener) {
        // Built once, on the application context, with this class as the listener for all purchase
        // updates.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context.getApplicationContext()).setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
        }
        // startConnection is called on every connect, including when the client already exists.
        billingClient.startConnection(listener);
    }

    private static QueryProductDetailsParams productQuery(List<String> productIds) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            // Each id becomes one in-app product entry, so ["a", "b"] gives two entries.
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id)
                    .setProductType(BillingClient.ProductType.INAPP).build());
        }
        return QueryProductDetailsParams.newBuilder().setProductList(products).build();
    }

    private static String reason(BillingResult result) {
        // For example, code 3 with debug message "x" gives "billing 3 x".
        return "billing " + result.getResponseCode() + " " + result.getDebugMessage();
    }
}
