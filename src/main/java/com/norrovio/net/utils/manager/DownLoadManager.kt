/*
 * Streams a downloaded response body into a new .apk file under the app's external files directory
 * and reports the outcome as a Boolean. IO errors from the copy or from closing the streams become
 * false instead of propagating.
 */
package com.norrovio.net.utils.manager

import android.content.Context
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class DownLoadManager {

    private var fileSuffix = ""

    fun writeResponseBodyToDisk(context: Context, body: ResponseBody): Boolean {

        fileSuffix = ".apk"
        // The name is the current time in milliseconds plus the suffix, e.g.
        // <dir>/1234567890123.apk. If getExternalFilesDir returns null, the !! throws a
        // NullPointerException, which neither catch block handles.
        val downloadFilePath = "${context.getExternalFilesDir(null)!!.absolutePath}${File.separator}${System.currentTimeMillis()}$fileSuffix"

        try {
            val downloadFile = File(downloadFilePath)

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                // Copies in 4096-byte chunks; read returns -1 at end of stream, and each pass
                // writes only the bytes actually read.
                val fileReader = ByteArray(4096)

                body.contentLength()

                inputStream = body.byteStream()
                outputStream = FileOutputStream(downloadFile)

                while (true) {
                    val read = inputStream.read(fileReader)

                    if (read == -1) {
                        break
                    }

                    outputStream.write(fileReader, 0, read)
                }

                outputStream.flush()

                return true
            } catch (e: IOException) {

                return false
            } finally {
                // Both streams close whether or not the copy succeeded; an IOException from close
                // replaces the pending return and reaches the outer catch, which returns false.
                inputStream?.close()

                outputStream?.close()
            }
        } catch (e: IOException) {
            return false
        }

    }


}
