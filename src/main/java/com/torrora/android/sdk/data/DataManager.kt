package com.torrora.android.sdk.data

import com.torrora.android.sdk.http.bean.NoticeBean

/**
 * Data the server sent at init for the SDK's screens.
 */
object DataManager {
    /**
     * The list is empty until init succeeds. Init replaces it whole, with an empty list when the
     * server sends no notices.
     */
    var notices: List<NoticeBean> = emptyList()
}
