package com.torrora.android.sdk.innerbean

import com.google.gson.annotations.SerializedName

/**
 * One entry of the server's goods list: its Google Play product id.
 */
class GoodsInfo(@SerializedName("goodsId") val goodsId: String = "")
