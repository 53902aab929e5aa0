/*
 * removeEmail is read through BooleanTypeAdapter, so 1, "1" and true all count.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

class Nodes(
    @SerializedName("removeEmail") @JsonAdapter(BooleanTypeAdapter::class) val removeEmail: Boolean = false
)
