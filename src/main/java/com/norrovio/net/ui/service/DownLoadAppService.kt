/*
 * Downloads an APK in a background IntentService and shows a notification while it runs. When the
 * service starts, onStartCommand attaches it as the view of a DownLoadPresenter. onHandleIntent
 * then reads the "url" and "version" extras, builds the target file under the app's external files
 * directory, posts a notification and asks the presenter to download. downloadResult, the contract
 * callback that receives the response body, streams it into apkFile and keeps the highest whole
 * percentage written so far. apkFile, manager and the notification map are fields that
 * onHandleIntent must fill before downloadResult runs.
 */
package com.norrovio.net.ui.service

import android.app.IntentService
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.norrovio.net.R
import com.norrovio.net.mvp.contract.DownLoadContract
import com.norrovio.net.mvp.presenter.DownLoadPresenter

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.HashMap

import okhttp3.ResponseBody

/**
 * Description:下载APK服务
 */
class DownLoadAppService(name: String = "DownLoadAppService") : IntentService(name), DownLoadContract.View {


    /**
     * These three contract callbacks have empty bodies, so loading and error reports from the
     * presenter have no visible effect here.
     */
    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun showError(errorMsg: String, errorCode: Int) {

    }

    /**
     * Created on first access, which is the attachView call in onStartCommand.
     */
    private val downloadPresenter: DownLoadPresenter by lazy { DownLoadPresenter() }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // onStartCommand runs before the intent is queued for onHandleIntent's worker thread, so
        // the view is attached before download is requested.
        downloadPresenter.attachView(this)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Set only in onHandleIntent, after the path check passes; the methods that dereference it
     * with !! depend on that having happened.
     */
    private var apkFile: File? = null

    private val TAG = "UpdataAppHelper"

    /**
     * 通知更新服务端更新包的版本
     */
    private var version = ""

    @Throws(Exception::class)
    private fun getFileSize(): Long {
        var fileSize: Long = 0
        if (apkFile!!.exists()) {
            val inputStream = FileInputStream(apkFile!!)
            fileSize = inputStream.available().toLong()
        }
        return fileSize
    }

    /**
     * The download is only written when the body reports a positive length, which also keeps the
     * percentage division below from dividing by zero; an unknown length of -1 writes nothing.
     */
    override fun downloadResult(responseBody: ResponseBody) {
        if (responseBody.contentLength() > 0) {
            // onHandleIntent has already posted this id, so here the call finds it in the map and
            // does nothing.
            showNotification(notifiId)
            writeResponseBodyToDisk(responseBody)
        }
    }

    //写入文件
    private fun writeResponseBodyToDisk(body: ResponseBody): Boolean {
        val path = apkFile!!.absolutePath
        try {
            val outputFile = File(path)

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                // Copies the stream in 4096-byte chunks.
                val buffer = ByteArray(4096)

                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0

                inputStream = body.byteStream()
                outputStream = FileOutputStream(outputFile)

                while (true) {
                    val read = inputStream!!.read(buffer)

                    if (read == -1) {
                        break
                    }

                    outputStream!!.write(buffer, 0, read)

                    fileSizeDownloaded += read.toLong()

                    // Multiplies as Long before dividing, so large files do not overflow; for
                    // example, 4096 of 10000 bytes gives 409600 / 10000 = 40.
                    val percentage = (fileSizeDownloaded * 100 / fileSize).toInt()

                    // Only a rise in the whole percentage updates progress, so one chunk that
                    // moves from 40.1% to 40.9% triggers nothing.
                    if (percentage > progress) {
                        progress = percentage
                        updateProgress(notifiId, progress)
                    }

                }



                // Flushes the buffered bytes before reporting success.
                outputStream!!.flush()

                return true
            } catch (e: IOException) {
                // A read or write IOException reports failure; the finally block still closes both
                // streams.
                return false
            } finally {
                // Runs on success and on failure; an IOException thrown by close is caught by the
                // outer handler, which also returns false.
                if (inputStream != null) {
                    inputStream!!.close()
                }

                if (outputStream != null) {
                    outputStream!!.close()
                }


            }
        } catch (e: IOException) {
            return false
        }

    }

    private var progress: Int = 0


    /**
     * Fetched at the start of onHandleIntent; showNotification and cancel dereference it with !!,
     * so they need that call to have run first.
     */
    private var manager: NotificationManager? = null
    // Notification id，通知的唯一标示
    private val notifiId = 789
    /**
     * Records which notification ids have been posted, so showNotification posts each id only
     * once.
     */
    private var map = HashMap<Int, Notification>()
    //安装
    private fun installApk() {
        if (!apkFile!!.exists()) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.setDataAndType(Uri.parse("file://" + apkFile!!), "application/vnd.android.package-archive")
        startActivity(intent)
    }

    fun showNotification(notificationId: Int) {
        // A second call with the same id is a no-op until cancel removes it.
        if (!map.containsKey(notificationId)) {

            val notification = Notification()
            notification.tickerText = "正在开始下载文件..."
            notification.`when` = System.currentTimeMillis()
            notification.icon = R.mipmap.ic_launcher
            // FLAG_AUTO_CANCEL makes the system remove the notification when the user taps it.
            notification.flags = Notification.FLAG_AUTO_CANCEL
            manager!!.notify(notificationId, notification)
            map[notificationId] = notification
        }

    }

    /**
     * Clears the map entry too, so a later showNotification with this id posts again.
     */
    fun cancel(notificationId: Int) {
        manager!!.cancel(notificationId)
        map.remove(notificationId)
    }

    private fun updateProgress(notificationId: Int, progress: Int) {
        this.progress = progress
        val notification = map[notificationId]
    }

    private var apkName = ""
    override fun onHandleIntent(intent: Intent?) {
        manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // 获取到下载地址
        val url = intent!!.extras!!.getString("url")
        // A missing "version" extra becomes the text "null" through toString, giving a file named
        // null.apk.
        version = intent.extras!!.getString("version").toString()

        // getExternalFilesDir returns null when external storage is unavailable, and the !! then
        // throws.
        val baseDir = getExternalFilesDir(null)!!
        // For a base directory /x/files and version 1.2 the path is /x/files/1.2.apk.
        val filePath = StringBuilder()
                .append(baseDir.absolutePath)
                .append(File.separator)
                .append(this.version)
                .append(".apk")
        val targetFile = File(filePath.toString())
        // The canonical path resolves any ".." in version; a version such as ../a resolves outside
        // the base directory, and the intent is dropped with no notification and no download.
        if (!targetFile.canonicalPath.startsWith(baseDir.canonicalPath + File.separator)) {
            return
        }
        apkFile = targetFile
        showNotification(notifiId)
        // With a null "url" the notification is still shown but no download starts.
        if (url != null) {
            downloadPresenter.download(0, url)
        }
    }

}
