/*
 * Receives the ProductDetails that PayManager found for the queried product ids.
 */
package com.torrora.android.sdk.listener;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface QueryGoogleSkuListener {
    void onResult(List<ProductDetails> products);
}
