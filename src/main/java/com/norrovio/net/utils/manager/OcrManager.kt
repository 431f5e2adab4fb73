/*
 * Runs ID-card recognition with the Baidu OCR SDK for one activity. identifyCertificate fetches an
 * access token and sets hasGotToken. identifyID checks camera and storage permissions and the
 * token, then opens the SDK camera to save a photo at idCardPath. recIDCard sends a saved photo
 * for recognition and posts the readable fields, plus the photo as Base64, as an OcrEvent on the
 * default EventBus. Failure paths show a tipDialog.
 */
package com.norrovio.net.utils.manager

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Window
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSONObject
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import com.baidu.ocr.ui.camera.CameraActivity
import com.norrovio.net.R
import com.norrovio.net.event.OcrEvent
import com.norrovio.net.utils.BaiDuKeyUtils
import com.norrovio.net.utils.ImgUtils
import com.norrovio.net.view.web.BridgeWebView
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.EasyPermissions
import java.io.File

/**
 * (desc) ocr管理类
 */
class OcrManager(val activity: Activity, val webView: BridgeWebView?){

    /**
     * Spinner for the running recognition; recIDCard replaces it on each call, and either callback
     * dismisses it.
     */
    var dialog: ProgressDialog? = null
    /**
     * Renames the generated getter so it does not clash on the JVM with the explicit getIdCardPath
     * below.
     */
    @get:JvmName("idCardPathValue")
    var idCardPath: String? = null
    fun getIdCardPath() = idCardPath
    /**
     * Set only by the token callback and never reset here; identifyID and recIDCard refuse to
     * proceed while it is false.
     */
    var hasGotToken = false

    /**
     * Asynchronous: hasGotToken stays false until onResult runs, so an identifyID call before then
     * shows the not-initialized tip.
     */
    fun identifyCertificate(){

        OCR.getInstance(activity)
            .initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                hasGotToken = true
                println("获取token成功")
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()

                // A token failure is only printed; nothing here retries, so recognition stays
                // unavailable for this instance.
                println("获取token异常："+error.message)
            }
        }, activity.applicationContext,  BaiDuKeyUtils.getBaiduAiApiKey(), BaiDuKeyUtils.getBaiduAiSecretKey())
    }

    fun identifyID(type: String) {
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (checkTokenStatus()) {
                // A fresh path for each capture, e.g. <filesDir>/1234567890123.jpg, so earlier
                // photos are not overwritten; getIdCardPath exposes it.
                idCardPath = activity.filesDir.canonicalPath + "/" + System.currentTimeMillis() + ".jpg"
                val intent = Intent(activity, CameraActivity::class.java)
                intent.putExtra("outputFilePath", idCardPath)
                intent.putExtra("contentType", type)
                // The result returns to the activity's onActivityResult under request code 101.
                activity.startActivityForResult(intent, 101)
            }
        } else {
            // Without both permissions it only asks for them, under request code 301; the camera
            // opens only if identifyID is called again after they are granted.
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_and_storage_rationale),
                301, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * filePath must not be null. A missing file ends the call with no dialog. An idCardSide other
     * than "front" or "back" still goes to the network and then gets the no-content tip.
     */
    fun recIDCard(idCardSide: String, filePath: String?) {
        if (!hasGotToken) {
            tipDialog(activity, "识别失败，请检查图片质量！",
                "我知道了", R.mipmap.dialog_error_icon_red)
            return
        }

        val file = File(filePath!!)
        if (file.exists()) {
            // Skips the spinner for a finishing activity, but recognition still runs.
            if (!activity.isFinishing) {
                dialog = ProgressDialog(activity)
                dialog?.run {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setCanceledOnTouchOutside(false)
                    setProgressStyle(ProgressDialog.STYLE_SPINNER)
                    setMessage("正在识别")
                    show()
                }
            }
            val param = IDCardParams()
            param.setImageFile(File(filePath))

            // 设置身份证正反面
            param.setIdCardSide(idCardSide)
            // 设置方向检测
            param.setDetectDirection(true)
            // 设置图像压缩质量0-100
            param.setImageQuality(40)
            OCR.getInstance(activity).recognizeIDCard(param, object : OnResultListener<IDCardResult>{
                override fun onResult(result: IDCardResult?) {
                    if (dialog?.isShowing == true) {
                        dialog?.dismiss()
                    }
                    if (result != null) {
                        Log.e("====","识别结果："+result)
                        val resultJson = JSONObject()
                        // The Base64 image is built before the fields are checked, so it is
                        // produced even when no event is posted.
                        resultJson["img"] =  ImgUtils.imageToBase64(filePath)
                        Log.e("====","size="+resultJson["img"].toString().length)
                        if (idCardSide == "front") {
                            // The front side succeeds only when name and ID number are both
                            // non-null and non-empty; gender is copied without a check.
                            if (result.name != null && result.idNumber != null
                                && !TextUtils.isEmpty(result.name.toString())
                                && !TextUtils.isEmpty(result.idNumber.toString())) {
                                resultJson["name"] = result.name.toString()
                                resultJson["number"] = result.idNumber.toString()
                                resultJson["sex"] = result.gender.toString()
                                EventBus.getDefault().post(OcrEvent(idCardSide,resultJson))

                            } else {
                                tipDialog(activity, "未识别到内容，请重新尝试",
                                    "我知道了", R.mipmap.dialog_error_icon_red)
                            }

                        } else if (idCardSide == "back") {
                            // The back side succeeds only when both dates are non-empty; they are
                            // sent as startTime and endTime.
                            if (result.signDate != null && result.expiryDate != null
                                && !TextUtils.isEmpty(result.signDate.toString())
                                && !TextUtils.isEmpty(result.expiryDate.toString())) {
                                resultJson["startTime"] = result.signDate.toString()
                                resultJson["endTime"] = result.expiryDate.toString()
                                EventBus.getDefault().post(OcrEvent(idCardSide,resultJson))
                            } else {
                                tipDialog(activity, "未识别到内容，请重新尝试",
                                    "我知道了", R.mipmap.dialog_error_icon_red)
                            }
                        } else {
                            tipDialog(activity, "未识别到内容，请重新尝试",
                                "我知道了", R.mipmap.dialog_error_icon_red)
                        }

                    } else {
                        tipDialog(activity, "识别失败，请重新尝试",
                            "我知道了", R.mipmap.dialog_error_icon_red)
                    }
                }

                override fun onError(error: OCRError) {
                    if (dialog?.isShowing == true) {
                        dialog?.dismiss()
                    }
                    println("onError: "+error.errorCode)
                    println("onError: "+error.message)



                    // These two codes get the manual-entry tip and return early; every other error
                    // gets the generic retry tip.
                    if(error.errorCode == 429 || error.errorCode == 510){
                        tipDialog(activity, "识别次数限制，请手动录入",
                            "我知道了", R.mipmap.dialog_error_icon_red)
                        return
                    }

                    tipDialog(activity, "识别失败，请重新尝试",
                        "我知道了", R.mipmap.dialog_error_icon_red)
                }
            })
        }
    }




    /**
     * Shows the not-initialized tip itself when the token is missing, so callers only need the
     * returned Boolean.
     */
    fun checkTokenStatus(): Boolean {
        if (!hasGotToken) {
            tipDialog(activity,
                "OCR还未初始化", "我知道了", R.mipmap.dialog_error_icon_red)
        }
        return hasGotToken
    }

    /**
     * Builds a dialog only for a non-null context that is not finishing. context must be an
     * Activity, and messageStr and buttonStr must be non-null, or the call throws.
     */
    fun tipDialog(context: Context?, messageStr: String?, buttonStr: String?, titleIcon: Int) {
        val dialog: MaterialDialog.Builder? = when {
            context!=null && !(context as Activity).isFinishing -> {
                MaterialDialog.Builder(context)
                .title("提示")
                .content(messageStr!!)
                .iconRes(titleIcon)
                .positiveText(buttonStr!!)
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        dialog.dismiss()
                    }
                })
            }
            else -> null
        }

        // A null builder shows nothing, so tips meant for a finishing activity are dropped.
        dialog?.show()
    }
}
