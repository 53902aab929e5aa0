/*
 * Opens the system share sheet for one or several image files. Each path becomes a content URI
 * through FileProvider, using the authority "<package>.qgFileProvider". The intent carries
 * FLAG_GRANT_READ_URI_PERMISSION so the receiving app can read that URI. shareImage and
 * shareImageFile build the same single-file intent.
 */
package com.torrora.android.sdk.crashlytics

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object ShareHelper {

    fun shareImage(activity: Activity, mediaPath: String) {
        val file = File(mediaPath)
        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // getUriForFile throws IllegalArgumentException when no provider matches the authority or
        // the file lies outside the provider's configured paths.
        val mediaUri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".qgFileProvider",
            file
        )
        share.putExtra(Intent.EXTRA_STREAM, mediaUri)
        share.type = "image/*"
        activity.startActivity(share)
    }

    fun shareImages(activity: Activity, mediaPaths: ArrayList<String>) {
        val share = Intent()
        share.action = Intent.ACTION_SEND_MULTIPLE
        share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val uris = ArrayList<Uri>()
        for (mediaPath in mediaPaths) {
            val file = File(mediaPath)
            val mediaUri = FileProvider.getUriForFile(
                activity, activity.packageName + ".qgFileProvider",
                file
            )
            uris.add(mediaUri)
        }
        // ACTION_SEND_MULTIPLE expects its URIs as a parcelable ArrayList under EXTRA_STREAM. An
        // empty mediaPaths list still launches the intent with no URIs.
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        share.type = "image/*"
        activity.startActivity(share)
    }

    /**
     * 打开系统分享方法
     * @param activity 上下文
     * @param mediaPath 分享的文件路径
     */
    fun shareImageFile(activity: Activity, mediaPath: String) {
        val file = File(mediaPath)
        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val mediaUri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".qgFileProvider",
            file
        )
        share.putExtra(Intent.EXTRA_STREAM, mediaUri)
        share.type = "image/*"
        activity.startActivity(share)
    }
}
