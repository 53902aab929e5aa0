/*
 * Fetches the server's goods list and collects each goods id. It then asks QGSdk to query Google
 * SKU details for those ids, and that query delivers its result to the listener. A network error
 * or a missing "data" array makes the listener receive an empty list instead.
 */
package com.torrora.android.sdk.crashlytics

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.innerbean.GoodsInfo
import com.torrora.android.sdk.listener.QueryGoogleSkuListener
import com.torrora.android.sdk.network.ApiClient
import com.torrora.android.sdk.network.ApiError
import com.torrora.android.sdk.network.JsonCallback
import org.json.JSONObject

object GoodsListFetcher {
    fun queryGoodsList(listener: QueryGoogleSkuListener?) {
        ApiClient.request(
            "/v1/system/goodsList",
            null,
            object : JsonCallback<JSONObject> {
                override fun onSuccess(result: JSONObject) {
                    Log.d("QGPayImpl", "onSuccess $result")
                    // optJSONArray returns null when "data" is absent or not an array, which leads
                    // to the empty-list branch.
                    val goodsListJson = result.optJSONArray("data")
                    if (goodsListJson != null) {
                        // The TypeToken keeps the generic List<GoodsInfo> type so Gson builds
                        // GoodsInfo objects. An empty array still produces an empty productList,
                        // which is passed to queryGoogleSku.
                        val type = object : TypeToken<List<GoodsInfo>>() {}.type
                        val list: ArrayList<GoodsInfo> = Gson().fromJson(goodsListJson.toString(), type)
                        val productList: MutableList<String> = ArrayList()
                        for (goodsInfo in list) {
                            productList.add(goodsInfo.goodsId)
                        }
                        QGSdk.getInstance().queryGoogleSku(productList, listener)
                    } else {
                        listener?.onResult(emptyList())
                    }
                }

                override fun onFailed(error: ApiError) {
                    listener?.onResult(emptyList())
                }
            }
        )
    }
}
