package com.norrovio.net.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

object ImgUtils {
    /**
     * Decodes base64 image text; a data-URL prefix up to the comma is dropped. Null on bad input.
     */
    fun base64ToBitmap(base64: String?): Bitmap? =
        try {
            // substringAfter returns the whole text when there is no comma, so bare base64 works
            // too. A null argument throws here and ends as null.
            val bytes = Base64.decode(base64!!.substringAfter(','), Base64.DEFAULT)
            // decodeByteArray gives null for bytes that are not an image.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            null
        }

    fun bitmapToBase64(bitmap: Bitmap): String {
        val out = ByteArrayOutputStream()
        // Quality 100 keeps the most detail. JPEG keeps no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        // NO_WRAP gives one line with no breaks, so the text fits into JSON or a data URL as it
        // is.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * Writes the bitmap as JPEG to path; null when it cannot be written.
     */
    fun bitmapToFile(bitmap: Bitmap, path: String): File? =
        try {
            val file = File(path)
            file.parentFile?.mkdirs()
            // use closes the stream even when compress throws.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            file
        } catch (e: Exception) {
            null
        }

    fun imageToBase64(path: String): String? =
        try {
            // Reads the whole file into memory. A missing or unreadable file ends as null.
            Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
}
