package com.norrovio.net.dev

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import org.robolectric.Robolectric
import java.io.File

/**
 * The device's photo gallery (its MediaStore, authority "media") for the start command: the
 * pictures in the shared Pictures folder, which holds one plain photo at first and what the app
 * saves there. It lists them to the app's picker (PictureSelector) and opens them for reading; the camera's
 * photos are added through it.
 */
class DeviceGallery : ContentProvider() {
    /**
     * Read on every call, so it is always the platform's current shared Pictures folder.
     */
    private val dir get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

    /**
     * Only jpg, jpeg and png files, sorted by name. A picture's id is its 1-based place in this
     * list, so adding or deleting a file with an earlier name changes later ids. A missing folder
     * gives an empty list.
     */
    private fun pictures() = dir.listFiles { f -> f.extension.lowercase() in listOf("jpg", "jpeg", "png") }?.sortedBy { it.name } ?: emptyList()

    override fun onCreate() = true

    /** The pictures (or the one whose id ends the uri), a page at a time; the picker's other filters are not applied. */
    override fun query(uri: Uri, projection: Array<String>?, args: Bundle?, signal: CancellationSignal?) =
        rows(uri, args?.getString(ContentResolver.QUERY_ARG_SQL_LIMIT))

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) = rows(uri, sort)

    /** [page] ends with the picker's "N offset M", or says nothing of paging. */
    private fun rows(uri: Uri, page: String?): Cursor {
        // For example, "20 offset 40" gives up to 20 rows starting at the 41st. With no match,
        // every row is returned.
        val (limit, offset) = Regex("(\\d+) offset (\\d+)").find(page ?: "")?.destructured?.let { (l, o) -> l.toInt() to o.toInt() } ?: (Int.MAX_VALUE to 0)
        val cursor = MatrixCursor(arrayOf("_id", "_data", "mime_type", "width", "height", "duration", "_size", "bucket_display_name",
            "_display_name", "bucket_id", "date_added", "orientation", "count", "media_type"))
        val id = uri.lastPathSegment?.toLongOrNull()
        // Filtering by id happens before paging, so row ids stay list places on every page.
        pictures().withIndex().filter { id == null || id == it.index + 1L }.drop(offset).take(limit).forEach { (i, f) ->
            val mime = if (f.extension.lowercase() == "png") "image/png" else "image/jpeg"
            // Width and height are always 720 whatever the file holds. Every row has bucket_id 1,
            // so the picker sees one album.
            cursor.addRow(arrayOf(i + 1L, f.path, mime, 720, 720, 0L, f.length(), dir.name, f.name, 1L, f.lastModified() / 1000, 0, 1, 1))
        }
        return cursor
    }

    /**
     * Id n opens the n-th picture. A missing or non-numeric id throws.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(pictures()[uri.lastPathSegment!!.toInt() - 1], ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri) = "image/*"

    /** A new picture (the camera's output): an empty file in the folder under the name asked, to be written through its uri. */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // Values are required. Any mime type but image/png gets ".jpg".
        val file = File(dir, values!!.getAsString("_display_name") + if (values.getAsString("mime_type") == "image/png") ".png" else ".jpg")
        // An existing file of that name is kept, and its uri is returned.
        file.createNewFile()
        // Looked up after creation, so the new file already counts in the listing.
        return Uri.withAppendedPath(uri, (pictures().indexOf(file) + 1).toString())
    }

    /**
     * A missing or non-numeric id becomes place 0, which matches no file, so 0 rows are deleted.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) =
        if (pictures().getOrNull((uri.lastPathSegment?.toIntOrNull() ?: 0) - 1)?.delete() == true) 1 else 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        fun install() {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
            // Seeds only an empty folder. Any file at all, picture or not, prevents the seed.
            if (dir.list().isNullOrEmpty()) File(dir, "photo.jpg").outputStream().use {
                Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(70, 130, 180)) }
                    .compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
            Robolectric.buildContentProvider(DeviceGallery::class.java).create("media")
        }
    }
}
