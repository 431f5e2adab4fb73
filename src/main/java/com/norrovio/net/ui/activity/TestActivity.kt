/*
 * Provides four test buttons. One opens the signature pad screen, two open PictureSelector to get
 * a gallery or camera image, and one runs Baidu OCR on the front of an ID card. For the ID card,
 * identifyCertificate requests an OCR access token and, if the token flag is already set, starts
 * the OCR camera with an output path kept in idCardPath. onActivityResult reads that path and
 * hands it to recIDCard, which shows a spinner, sends the image for recognition and reports
 * failures with tipDialog. hasGotToken is shared by these steps and is set only by the token
 * callback.
 */
package com.norrovio.net.ui.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import com.baidu.ocr.ui.camera.CameraActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.utils.BaiDuKeyUtils
import com.norrovio.net.utils.FileUtil
import com.norrovio.net.utils.GlideEngine
import com.norrovio.net.utils.ToastUtil
import java.io.File

class TestActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set to true only in the token request's onResult, and never reset to false in this class.
     */
    private var hasGotToken = false
    /**
     * Output file for the OCR camera. It is stored before launch because onActivityResult takes
     * the image location from here, not from the returned intent.
     */
    private var idCardPath: String? = null
    /**
     * Spinner shown while recognition runs; both recognition callbacks dismiss it if it is still
     * showing.
     */
    private var dialog: ProgressDialog? = null

    /**初始化*/
    override fun initView() {
        findViewById<Button>(R.id.bt_test_1).setOnClickListener(this)
        findViewById<Button>(R.id.bt_test_2).setOnClickListener(this)
        findViewById<Button>(R.id.bt_test_3).setOnClickListener(this)
        findViewById<Button>(R.id.bt_test_4).setOnClickListener(this)
    }

    override fun initData() {



    }

    override fun layoutId(): Int {
        return R.layout.activity_test
    }

    /**
     * Each of the four buttons registered in initView maps to exactly one action here.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.bt_test_1 -> {
                startActivity(Intent(applicationContext, WritingPadActivity::class.java))
            }
            R.id.bt_test_2 -> {
                uploadPhoto()
            }
            R.id.bt_test_3 -> {
                uploadCamera()
            }
            R.id.bt_test_4 -> {
                identifyCertificate()
            }
        }
    }

    override fun start() {
    }

    /**相册*/
    private fun uploadPhoto() {
        // Image-only gallery picker whose result comes back under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**照相*/
    private fun uploadCamera() {
        // Same request as uploadPhoto but opens the camera directly, so both use one request code.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**扫描证件*/
    private fun identifyCertificate() {
        // Token results arrive only through this listener. The check below reads hasGotToken as it
        // stands when that line runs, so it reflects only a callback that has already fired.
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(accessToken: AccessToken) {
                val token = accessToken.accessToken
                hasGotToken = true
                println("获取token成功：$token")
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                println("获取token异常：${error.message}")
            }

        }, applicationContext, BaiDuKeyUtils.getBaiduAiApiKey(), BaiDuKeyUtils.getBaiduAiSecretKey())
        // Without a token the method stops after the toast, and no camera is opened.
        if (!checkTokenStatus()) {
            return
        }
        // A millisecond timestamp names the file, for example <camera path>/1234567890123.jpg, so
        // each scan writes to a new file.
        idCardPath = FileUtil.getCameraPath(this) + File.separator + System.currentTimeMillis() + ".jpg"
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, idCardPath)
        // Asks the camera screen for the front side. onActivityResult requires this same content
        // type back before it recognizes anything.
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT)
        startActivityForResult(intent, REQUEST_CODE_CAMERA)
    }

    /**检查token*/
    private fun checkTokenStatus(): Boolean {
        // The toast is only a side effect; callers act on the returned flag.
        if (!hasGotToken) {
            ToastUtil.show(this, "token还未成功获取")
        }
        return hasGotToken
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 拍照返回后识别身份证正面
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAMERA && data != null) {
            // Recognition goes ahead only when the returned content type is the ID-card front and
            // idCardPath is non-empty; any other case returns without feedback.
            val contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
            val filePath = idCardPath
            if (!TextUtils.isEmpty(contentType) && CameraActivity.CONTENT_TYPE_ID_CARD_FRONT == contentType) {
                if (!TextUtils.isEmpty(filePath)) {
                    println("照片路径：$filePath")
                    // The !! is covered by the isEmpty check above, which also rejects null.
                    recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath!!)
                }
            }
        }
    }

    /**调用接口识别*/
    private fun recIDCard(idCardSide: String, filePath: String) {
        // Re-checks the token flag; without it the user sees the error dialog and nothing is
        // uploaded.
        if (!hasGotToken) {
            tipDialog(this, "识别失败，请检查图片质量！", "我知道了", R.mipmap.dialog_error_icon_red)
            return
        }
        val file = File(filePath)
        // If the file is missing, no spinner is shown and no request is made.
        if (file.exists()) {
            // The spinner is skipped while the activity is finishing, but recognition still runs.
            if (!isFinishing) {
                dialog = ProgressDialog(this).apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setCanceledOnTouchOutside(false)
                    setProgressStyle(ProgressDialog.STYLE_SPINNER)
                    setMessage("正在识别")
                    show()
                }
            }
            // 设置通用参数
            // 身份证正反面类型
            // 设置是否开启图像方向检测
            // 设置图像质量 [0-100]
            // 调用身份证识别服务
            val param = IDCardParams().apply {
                imageFile = file
                this.idCardSide = idCardSide
                setDetectDirection(true)
                imageQuality = 40
            }
            OCR.getInstance(this).recognizeIDCard(param, object : OnResultListener<IDCardResult> {
                override fun onResult(result: IDCardResult?) {
                    // Dismisses only if the spinner exists and is showing, since it may have been
                    // skipped while the activity was finishing.
                    if (dialog != null && dialog!!.isShowing) {
                        dialog!!.dismiss()
                    }
                    if (result != null) {
                        println("照片路径：$result")
                    } else {
                        tipDialog(this@TestActivity, "识别失败，请重新尝试", "我知道了", R.mipmap.dialog_error_icon_red)
                    }
                }

                override fun onError(error: OCRError) {
                    if (dialog != null && dialog!!.isShowing) {
                        dialog!!.dismiss()
                    }
                    println("onError: ${error.errorCode}")
                    println("onError: ${error.message}")
                    // Codes 429 and 510 get the message about the recognition count limit; every
                    // other error code gets the generic retry message.
                    if (error.errorCode == 429 || error.errorCode == 510) {
                        tipDialog(this@TestActivity, "识别次数限制，请手动录入", "我知道了", R.mipmap.dialog_error_icon_red)
                    } else {
                        tipDialog(this@TestActivity, "识别失败，请重新尝试", "我知道了", R.mipmap.dialog_error_icon_red)
                    }
                }
            })
        }
    }

    /**
     *
     *  提示 弹框
     *  @param context
     * @param messageStr 提示的内容
     * @param buttonStr  右边确定按钮
     * @param title_icon  标题旁边的小图标
     */
    fun tipDialog(context: Context?, messageStr: String?, buttonStr: String?, title_icon: Int) {
        // Returns without showing anything for a null context or a finishing activity. The cast
        // requires context to be an Activity.
        if (context == null || (context as Activity).isFinishing) {
            return
        }

        // messageStr and buttonStr must be non-null because of the !! operators. Tapping the
        // positive button closes the dialog.
        MaterialDialog.Builder(context)
                .title("提示")
                .content(messageStr!!)
                .iconRes(title_icon)
                .positiveText(buttonStr!!)
                .onPositive { dialog, which -> dialog.dismiss() }
                .show()
    }

    companion object {

        /**
         * Links the OCR camera launch in identifyCertificate to its handling in onActivityResult.
         */
        private const val REQUEST_CODE_CAMERA = 101
    }
}
