/*
 * A JSON null stays null; a missing key keeps the empty default.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

class PayType(
    @SerializedName("type") val type: String? = "",
    @SerializedName("name") val name: String? = ""
)
