/*
 * A missing key keeps the empty default; a JSON null stays null.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

class Version(
    @SerializedName("versionName") val versionName: String? = "",
    @SerializedName("updateUrl") val updateUrl: String? = ""
)
