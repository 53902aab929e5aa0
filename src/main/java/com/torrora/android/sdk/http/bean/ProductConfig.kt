package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The server's product switches: whether registration needs a mail code, whether invite codes are
 * taken, and the agreement pages.
 */
class ProductConfig(
    @SerializedName("regMailVerify") @JsonAdapter(BooleanTypeAdapter::class) val regMailVerify: Boolean = false,
    @SerializedName("regInvite") val regInvite: RegInvite? = null,
    @SerializedName("agreement1Url") val agreement1Url: String? = "",
    @SerializedName("agreement2Url") val agreement2Url: String? = ""
) {
    /**
     * regInvite itself may be null, so a caller checks it before calling isOpen.
     */
    class RegInvite(@SerializedName("open") @JsonAdapter(BooleanTypeAdapter::class) private val open: Boolean = false) {
        fun isOpen(): Boolean = open
    }
}
