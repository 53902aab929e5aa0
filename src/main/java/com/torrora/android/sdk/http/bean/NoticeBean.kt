package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

/**
 * One notice of the board: its tab title and its HTML content.
 */
class NoticeBean(
    @SerializedName("title") val title: String = "",
    @SerializedName("content") val content: String = ""
)
