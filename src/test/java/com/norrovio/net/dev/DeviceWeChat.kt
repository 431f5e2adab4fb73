package com.norrovio.net.dev

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import org.robolectric.Robolectric

/**
 * The device's WeChat, for the start command: the content provider (authority
 * "com.tencent.mm.sdk.comm.provider") through which WeChat's SDK hands over a mini-program launch.
 * It prints the launch it receives; the other requests it is asked get no answer.
 */
class DeviceWeChat : ContentProvider() {
    override fun onCreate() = true

    /** The SDK's launchWXMiniprogram query: its selection arguments are the app id, the mini-program id, the path, the type and extra data. */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? {
        // Only prints; selection arguments 1 and 2 are the mini-program id and path. Every other
        // query path is ignored.
        if (uri.lastPathSegment == "launchWXMiniprogram") println("(WeChat launches mini-program ${args?.getOrNull(1)} at path ${args?.getOrNull(2)})")
        return null
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        fun install() {
            // The SDK finds this provider by that authority only.
            Robolectric.buildContentProvider(DeviceWeChat::class.java).create("com.tencent.mm.sdk.comm.provider")
        }
    }
}
