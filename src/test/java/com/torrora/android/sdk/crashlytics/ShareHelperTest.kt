/*
 * Checks that ShareHelper shares app files as content URIs of its FileProvider, with a read grant
 * for the receiver, and rejects a path outside the shared area.
 */
package com.torrora.android.sdk.crashlytics

import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareHelperTest {

    @Test
    fun sharesFilesAsReadableContentUris() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Two files are written under filesDir so the provider can map them; their content does
        // not matter.
        val shots = listOf("a.png", "b.png").map { File(activity.filesDir, it).apply { writeText("png") }.path }
        ShareHelper.shareImages(activity, ArrayList(shots))
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        // Masks the flags so only the read-grant bit is compared.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        assertEquals(
            listOf("content://${activity.packageName}.qgFileProvider/files/a.png", "content://${activity.packageName}.qgFileProvider/files/b.png"),
            share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { it.toString() }
        )
        // A file outside the app's directories is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { ShareHelper.shareImage(activity, "/etc/hosts") }
    }
}
