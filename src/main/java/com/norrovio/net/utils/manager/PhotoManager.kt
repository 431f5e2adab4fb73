/*
 * Opens the picture selector's camera or gallery, and saves remote pictures to the shared Pictures
 * folder. takePhoto hands the photo to the H5 page through the BridgeWebView as base64.
 * takePhotoForResult and takeGrally leave the result to the activity under a request code.
 * saveAgreementImg downloads on its own thread and reports through a toast on the UI thread.
 */
package com.norrovio.net.utils.manager

import android.app.Activity
import android.media.MediaScannerConnection
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.norrovio.net.api.UrlConstant
import com.norrovio.net.utils.FileUtil
import com.norrovio.net.utils.GlideEngine
import com.norrovio.net.utils.ImgUtils
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.view.web.BridgeWebView
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Camera, gallery and picture saving for the screens and the H5 pages.
 */
class PhotoManager(private val activity: Activity, private val webView: BridgeWebView?) {

    /**
     * For the page: the photo goes back to the page's "takePhoto" handler as {"img": data URL}.
     */
    fun takePhoto() {
        // GlideEngine renders the selector's previews. The listener form of forResult delivers the
        // result here rather than to the activity.
        PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>?) {
                    // A cancelled or empty result returns without calling the page.
                    val media = result?.firstOrNull() ?: return
                    // Takes the first non-empty of the Android Q copy path, the real path and the
                    // raw path. For example, with androidQToPath empty and realPath set, realPath
                    // is read.
                    val path = when {
                        !TextUtils.isEmpty(media.androidQToPath) -> media.androidQToPath
                        !TextUtils.isEmpty(media.realPath) -> media.realPath
                        else -> media.path
                    }
                    // The file bytes are base64 encoded without line breaks and given a JPEG
                    // data-URL prefix, so the page can use the string directly as an image source.
                    val img = "data:image/jpeg;base64," + ImgUtils.imageToBase64(path)
                    // No callback is passed, so no answer from the page is awaited. With a null
                    // webView nothing is sent.
                    webView?.callHandler("takePhoto", JSONObject().fluentPut("img", img).toJSONString(), null)
                }

                override fun onCancel() {}
            })
    }

    /**
     * Camera for the avatar; the result comes back to the activity under REQUEST_CAMERA.
     */
    fun takePhotoForResult() {
        PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.REQUEST_CAMERA)
    }

    /**
     * Gallery for the avatar; the result comes back to the activity under CHOOSE_REQUEST (188).
     */
    fun takeGrally() {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Downloads each picture (a full URL or a path on the image host) into the gallery.
     */
    fun saveAgreementImg(activity: Activity, data: List<*>?) {
        // Each item is turned into a string and empty ones are dropped, and a null list returns at
        // once. An empty list still starts the thread and toasts success, since 0 saved equals 0
        // URLs.
        val urls = data?.map { it.toString() }?.filter { it.isNotEmpty() } ?: return
        // The network and file work runs off the main thread, because OkHttp's execute blocks
        // until the response arrives.
        Thread {
            val client = OkHttpClient()
            // count tallies the items whose block returned true. The index keeps file names apart
            // when two downloads finish in the same millisecond.
            val saved = urls.withIndex().count { (i, url) ->
                try {
                    // A URL not starting with http is taken as a path on the image host. For
                    // example, "a/b.jpg" becomes BASE_IMG_URL + "a/b.jpg".
                    val full = if (url.startsWith("http")) url else UrlConstant.BASE_IMG_URL + url
                    val bytes = client.newCall(Request.Builder().url(full).build()).execute().use {
                        // A non-2xx status throws, so that item counts as failed. use closes the
                        // response either way.
                        if (!it.isSuccessful) throw IOException("HTTP " + it.code())
                        it.body()!!.bytes()
                    }
                    // The file name is the current time in milliseconds, an underscore and the
                    // index, so the third URL ends in "_2.jpg".
                    val path = FileUtil.getCameraPath(activity) + System.currentTimeMillis() + "_" + i + ".jpg"
                    File(path).writeBytes(bytes)
                    // Asks the media scanner to index the new file so the gallery lists it.
                    MediaScannerConnection.scanFile(activity, arrayOf(path), null, null)
                    true
                } catch (e: Exception) {
                    // Any failure, in the network or the write, counts that URL as not saved, and
                    // the loop goes on to the next one.
                    false
                }
            }
            activity.runOnUiThread {
                // The success text shows only when every URL was saved. A single failure shows the
                // retry message.
                ToastUtil.show(activity, if (saved == urls.size) "保存成功" else "下载异常，请稍后重试！")
            }
        }.start()
    }
}
