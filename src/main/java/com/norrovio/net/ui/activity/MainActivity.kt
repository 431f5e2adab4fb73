/*
 * Hosts the H5 web app for the company and service-provider roles in a BridgeWebView and connects
 * it to native features: ID card OCR, photos, handwritten signatures, QR scanning, payments, IM,
 * push messages and version checks. The page calls native code through the handler registered as
 * callNativeHandler, and native code answers or notifies the page through named bridge calls such
 * as mobileSign, setcardFront or notifiLink. A signature returns from a signing screen as a base64
 * string, is written to a JPEG file and uploaded; uploadImageResult then reads the shared
 * wbAutographActionData JSON to pick the follow-up presenter request. Each presenter reports back
 * through a *Result method, which ends in contractResult or companySignResult to tell the page and
 * clear wbAutographActionData. EventBus posts for WeChat results, OCR results, WeChat binding and
 * pushes arrive through the @Subscribe methods between onCreate and onDestroy.
 */
package com.norrovio.net.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.example.pay.AlipayBusiness
import com.example.pay.PayOrderBean
import com.example.pay.WXApiBusiness
import com.example.pay.WxBean
import com.lemobar.zxinglibrary.bean.Const
import com.lemobar.zxinglibrary.util.HandlerUtil
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.showToast
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.event.OcrEvent
import com.norrovio.net.event.PushEvent
import com.norrovio.net.event.WxInfoEvent
import com.norrovio.net.mvp.contract.AcceptContract
import com.norrovio.net.mvp.contract.AuthDetailContract
import com.norrovio.net.mvp.contract.AutoContract
import com.norrovio.net.mvp.contract.FacApplyContract
import com.norrovio.net.mvp.contract.FacContract
import com.norrovio.net.mvp.contract.FacJobContract
import com.norrovio.net.mvp.contract.FacSubContract
import com.norrovio.net.mvp.contract.MerContract
import com.norrovio.net.mvp.contract.MerJobContract
import com.norrovio.net.mvp.contract.MerSubContract
import com.norrovio.net.mvp.contract.PayContract
import com.norrovio.net.mvp.contract.UploadImageContract
import com.norrovio.net.mvp.contract.VersionContract
import com.norrovio.net.mvp.model.bean.AcceptBean
import com.norrovio.net.mvp.model.bean.AdvertBean
import com.norrovio.net.mvp.model.bean.AutoBean
import com.norrovio.net.mvp.model.bean.FacApplyBean
import com.norrovio.net.mvp.model.bean.FacBean
import com.norrovio.net.mvp.model.bean.FacJobBean
import com.norrovio.net.mvp.model.bean.FacSubBean
import com.norrovio.net.mvp.model.bean.MerBean
import com.norrovio.net.mvp.model.bean.MerJobBean
import com.norrovio.net.mvp.model.bean.MerSubBean
import com.norrovio.net.mvp.model.bean.SignBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.UploadBean
import com.norrovio.net.mvp.model.bean.VersionBean
import com.norrovio.net.mvp.presenter.AcceptPresenter
import com.norrovio.net.mvp.presenter.AuthDetailPresenter
import com.norrovio.net.mvp.presenter.AutoPresenter
import com.norrovio.net.mvp.presenter.FacApplyPresenter
import com.norrovio.net.mvp.presenter.FacJobPresenter
import com.norrovio.net.mvp.presenter.FacPresenter
import com.norrovio.net.mvp.presenter.FacSubPresenter
import com.norrovio.net.mvp.presenter.MerJobPresenter
import com.norrovio.net.mvp.presenter.MerPresenter
import com.norrovio.net.mvp.presenter.MerSubPresenter
import com.norrovio.net.mvp.presenter.PayPresenter
import com.norrovio.net.mvp.presenter.UploadImagePresenter
import com.norrovio.net.mvp.presenter.VersionPresenter
import com.norrovio.net.utils.AppUtils
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.ImgUtils
import com.norrovio.net.utils.Preference
import com.norrovio.net.utils.SharedPreferencesUtils
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.utils.manager.OcrManager
import com.norrovio.net.utils.manager.PhotoManager
import com.norrovio.net.view.CustomDialog
import com.norrovio.net.view.IssueDialog
import com.norrovio.net.view.web.BridgeHandler
import com.norrovio.net.view.web.BridgeWebView
import com.norrovio.net.view.web.CallBackFunction
import com.netease.nim.uikit.api.NimUIKit

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Describe:公司、服务商端 H5
 */
class MainActivity : BaseActivity(), BridgeWebView.SchemeHandler, UploadImageContract.View, MerContract.View
    , FacContract.View, MerJobContract.View, FacJobContract.View, MerSubContract.View, FacSubContract.View,
    AcceptContract.View, PayContract.View, AuthDetailContract.View, AutoContract.View, VersionContract.View, FacApplyContract.View {

    //身份证识别
    internal var mOcrManager: OcrManager? = null
    //拍照
    internal var mPhotoManager: PhotoManager? = null
    //支付类型 1、3--支付宝 其他--微信
    internal var payType: Int = 0
    // 退出时间
    private var mExitTime: Long = 0
    //二维码回调
    internal var callBackFunction: CallBackFunction? = null

    // 路由
    internal var route: String by Preference("route", "")
    //二维码内容
    private var result: String = ""
    //版本更新
    private var update: Boolean = false
    //角色类型 / 签名类型
    private var type: String? = null
    //H5 签名动作数据
    internal var wbAutographActionData: String? = null
    // One lazily created presenter per server request. mPresenter does every image upload, both
    // signatures and ID card photos, so its single uploadImageResult callback has to tell these
    // apart through wbAutographActionData rather than through the request code.
    private val mPresenter: UploadImagePresenter by lazy { UploadImagePresenter() }
    private val merPresenter: MerPresenter by lazy { MerPresenter() }
    private val facPresenter: FacPresenter by lazy { FacPresenter() }
    private val merJobPresenter: MerJobPresenter by lazy { MerJobPresenter() }
    private val facJobPresenter: FacJobPresenter by lazy { FacJobPresenter() }
    private val merSubPresenter: MerSubPresenter by lazy { MerSubPresenter() }
    private val facSubPresenter: FacSubPresenter by lazy { FacSubPresenter() }
    private val acceptPresenter: AcceptPresenter by lazy { AcceptPresenter() }
    private val authDetailPresenter: AuthDetailPresenter by lazy { AuthDetailPresenter() }
    private val autoPresenter: AutoPresenter by lazy { AutoPresenter() }
    private val payPresenter: PayPresenter by lazy { PayPresenter() }
    private val versionPresenter: VersionPresenter by lazy { VersionPresenter() }
    private val facApplyPresenter: FacApplyPresenter by lazy { FacApplyPresenter() }
    // teamType and teamID are filled from the teamSign data when the signature upload returns.
    // teamSignatureResult later passes them to teamCommit. Until a teamSign upload happens they
    // stay at 1 and "".
    private var teamType = 1
    private var teamID = ""
    // Set from the merSub data's auto value, with a missing value becoming "". A non-empty value
    // makes merSubResult call mobileSign directly instead of showing the contract dialog.
    private var auto = ""
    // Holds the latest OCR event between ocrResult and the upload result, so the ID card branch of
    // uploadImageResult can add the uploaded image to that event's JSON.
    private var ocrEvent: OcrEvent? = null
    //token
    internal var token: String by Preference("token", "")

    // Registers with EventBus, connects the progress bar and scheme handler, loads the page,
    // registers the JS entry point, and creates the OCR and photo managers. The scheme handler and
    // JS handler are registered here, before the page can use them.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the @Subscribe methods payForWx, ocrResult, wxBind and push to receive posts.
        // It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        //progressBar
        bWebView.setProgressBar(progressBar, "")

        //WebView
        //拦截自定义schemes
        bWebView.registerSchemeHandler(this)

        // Loads the H5 entry page. Everything else in this class talks to that page through named
        // bridge handlers.
        bWebView.loadUrl("https://pre.webapp.example")

        //JS -- Android
        bWebView.registerHandler("callNativeHandler", callNativeHandler)

        // The native back arrow does not use WebView history. It asks the page to route back
        // through its routeBack handler and ignores the reply.
        wb_back.setOnClickListener {
            bWebView.callHandler("routeBack", "", CallBackFunction { json -> })
        }

        // The role comes from the launching intent and may be null. The same field is overwritten
        // later by uploadImageResult with the signature action type.
        type = intent.getStringExtra("type")
        //角色
        if (!TextUtils.isEmpty(type)) {
            // The role is sent to the page only when the extra is present and non-empty.
            bWebView.callHandler("setRole", type, CallBackFunction { json ->
            })
        }

        //OCR 身份证识别
        mOcrManager = OcrManager(this, bWebView)
        // Called once, at creation, on the OCR manager bound to this activity and WebView.
        mOcrManager?.identifyCertificate()

        //拍照
        mPhotoManager = PhotoManager(this, bWebView)

        // Logs the stored push registration ID, or "" when none was saved.
        Log.e("====", "push ID=" + SharedPreferencesUtils.getInstance().getData(Constants.regiterID, ""))

    }

    // Unregisters from EventBus, so no posts are delivered to this activity after it is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // Constants.once is a flag outside this activity. The first onStart that finds it true
        // clears it and requests the advert, so later starts of this or any other instance skip
        // that request.
        if (Constants.once) {
            Constants.once = false
            versionPresenter.advert()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {

    }

    // Attaches this activity as the view of every presenter. Each presenter call in this class
    // reports back through these attachments, so they must be in place before any request is made.
    override fun initView() {
        mPresenter.attachView(this)
        merPresenter.attachView(this)
        facPresenter.attachView(this)
        merJobPresenter.attachView(this)
        facJobPresenter.attachView(this)
        merSubPresenter.attachView(this)
        facSubPresenter.attachView(this)
        acceptPresenter.attachView(this)
        authDetailPresenter.attachView(this)
        payPresenter.attachView(this)
        autoPresenter.attachView(this)
        versionPresenter.attachView(this)
        facApplyPresenter.attachView(this)
    }

    override fun start() {

    }

    //Header 默认or隐藏 or 页面功能等
    internal fun setHeaderStyle(dataJson: JSONObject, header: View) {
        // Looks up the action views inside the header view passed in, not in the activity layout.
        // A dataJson type of hideNav only hides the progress bar, showNav configures the header,
        // and any other type changes nothing.
        val wbBackAction = header.findViewById<ImageView>(R.id.wb_back_action)
        val wbTxtAction = header.findViewById<TextView>(R.id.wb_txt_action)
        val wbAction = header.findViewById<FrameLayout>(R.id.wb_action)
        val wbImageAction = header.findViewById<ImageView>(R.id.wb_image_action)
        when (dataJson.getString("type")) {
            //隐藏Nav
            "hideNav" -> {
                progressBar.visibility = View.GONE
            }
        //显示Nav
            "showNav" -> {
                // The nested data object holds showBack, imgBtn, sideName and, for IM, wyId.
                val data = dataJson.getJSONObject("data")
                val showBack = data.getString("showBack")

                println("showBack：$showBack")
                // Both action views are hidden first, so each showNav call starts from the same
                // state before the branches below show one of them again.
                wbTxtAction.visibility = View.GONE
                wbImageAction.visibility = View.GONE
                // The back icon shows when showBack is empty or absent; "2" shows it with the
                // delete image instead; any other value hides it.
                wbBackAction.visibility = if (showBack == "" || showBack == null) View.VISIBLE else View.GONE
                if (showBack == "2") {
                    wbBackAction.visibility = View.VISIBLE
                    wbBackAction.setBackgroundResource(R.mipmap.delete)
                }
                header.visibility = View.VISIBLE
                // Picks the right-hand action from imgBtn. A null or unknown value falls to else.
                // Example: "1" shows the filter icon and wires the icon itself to slidFunc, while
                // "2" and "3" wire the wbAction container to goNewTask and differ only in their
                // icon.
                when (data.getString("imgBtn")) {
                    //不显示
                    "" -> {
                        wbImageAction.visibility = View.GONE
                    }
                //筛选
                    "1" -> {
                        wbImageAction.visibility = View.VISIBLE
                        wbImageAction.setImageResource(R.mipmap.ic_detail_sx)
                        // This listener is on the image itself, while branches 2 to 4 put theirs
                        // on the surrounding wbAction frame.
                        wbImageAction.setOnClickListener {
                            bWebView.callHandler("slidFunc", "", CallBackFunction { json ->
                            })
                        }
                    }
                //增加 listTask 任务
                    "2" -> {
                        wbImageAction.visibility = View.VISIBLE
                        wbImageAction.setImageResource(R.mipmap.ic_add)
                        // Only the add icon is tinted. No branch here clears the color filter
                        // afterwards.
                        wbImageAction.setColorFilter(ContextCompat.getColor(this, R.color.color_F84F49))
                        wbAction.setOnClickListener {
                            Log.d("导航", "添加任务")
                            bWebView.callHandler("goNewTask", "", CallBackFunction { json ->
                            })
                        }
                    }
                //进度编辑
                    "3" -> {
                        wbImageAction.visibility = View.VISIBLE
                        wbImageAction.setImageResource(R.mipmap.ic_action_edit)
                        wbAction.setOnClickListener {
                            Log.d("导航", "进度编辑")
                            bWebView.callHandler("goNewTask", "", CallBackFunction { json ->
                            })
                        }
                    }
                //IM
                    "4" -> {
                        wbImageAction.visibility = View.VISIBLE
                        wbImageAction.setImageResource(R.mipmap.ic_im_call)
                        wbAction.setOnClickListener {
                            Log.d("导航", "IM对话")
                            // wyId is read from the captured data object when the user taps, not
                            // when the header is set up.
                            NimUIKit.startP2PSession(this, data.getString("wyId"))
                        }
                    }
                //默认收藏项目
                    else -> {
                        wbImageAction.visibility = View.VISIBLE
                        wbImageAction.setImageResource(R.mipmap.ic_action_collection)
                    }
                }

                //筛选字符串
                val desc = data.getString("sideName")
                // Any non-empty sideName wins over imgBtn. The text is shown, the image is hidden
                // even if a branch above just showed it, and a tap on the text calls slidFunc like
                // the filter icon does.
                wbTxtAction.text = desc
                if (!TextUtils.isEmpty(desc)) {
                    wbTxtAction.visibility = View.VISIBLE
                    wbImageAction.visibility = View.GONE
                    wbTxtAction.setOnClickListener { bWebView.callHandler("slidFunc", "", CallBackFunction { json -> }) }
                }
            }
        }
    }

    // The JS to native entry point, built with this activity. As a property initializer it runs
    // during construction, so it already exists when onCreate registers it, even though it is
    // declared further down.
    private val callNativeHandler: BridgeHandler = NativeCallHandler(this)

    //拍照、签名等页面的返回结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with RESULT_OK are routed by request code. Any other result code is only checked
        // for a QR scan result, which is compared with the scanning library's Const.RESULT_OK.
        Log.e("====", "onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
            //身份证
                REQUEST_CODE_CAMERA -> {
                    if (data != null) {
                        // contentType tells the front of the ID card from the back. The image
                        // itself is not in the intent: its path comes from the OCR manager.
                        val contentType = data.getStringExtra("contentType")
                        //照片
                        var imgPath: String? = null
                        if (mOcrManager != null) {
                            imgPath = mOcrManager?.getIdCardPath()
                        }
                        if (!TextUtils.isEmpty(contentType)) {
                            //身份证正面识别
                            if ("IDCardFront" == contentType) {
                                if (!TextUtils.isEmpty(imgPath)) {
                                    println("照片路径：${imgPath}")
                                    // The side is passed as "front" or "back", and recognition
                                    // runs only when the manager returned a non-empty path.
                                    mOcrManager?.recIDCard("front", imgPath!!)
                                }
                                //身份证反面识别
                            } else if ("IDCardBack" == contentType) {
                                if (!TextUtils.isEmpty(imgPath)) {
                                    println("照片路径：${imgPath}")
                                    mOcrManager?.recIDCard("back", imgPath!!)
                                }
                            }
                        }
                    }
                }
            //个人签名
                REQUEST_CODE_WRITING_PAD -> {
                    if (data != null) {
                        // The signature pipeline shared by request codes 102, 104, 105, 107 and
                        // 111. The base64 "sign" extra is decoded to a bitmap, saved as
                        // <currentTimeMillis>.jpg in filesDir and uploaded. Which request follows
                        // is decided later by wbAutographActionData, not by the request code.
                        val sign = data.getStringExtra("sign")
                        val name = "${System.currentTimeMillis()}.jpg"
                        val destFileName = filesDir.canonicalPath + "/" + name
                        val file = ImgUtils.bitmapToFile(ImgUtils.base64ToBitmap(sign)!!, destFileName)
                        val result = file?.exists()
                        if (result!!) {
                            val entity = UploadBean.UploadEntity(file)
                            mPresenter.uploadImage(entity)
                        }
                    }
                }
            //IM消息
                REQUEST_CODE_IM -> {
                    if (data != null) {
                        // Returning from IM with any data tells the page to cancel its message
                        // state. The callback reply is ignored.
                        bWebView.callHandler("cancelMessage", "", CallBackFunction { json ->
                        })
                    }
                }
            //公司认证签名
                REQUEST_CODE_WRITING_PAD_COMPANY -> {
                    // Same upload pipeline as the personal signature. The company flow is chosen
                    // later by type companySign in wbAutographActionData.
                    if (data != null) {
                        val sign = data.getStringExtra("sign")
                        val name = "${System.currentTimeMillis()}.jpg"
                        val destFileName = filesDir.canonicalPath + "/" + name
                        val file = ImgUtils.bitmapToFile(ImgUtils.base64ToBitmap(sign)!!, destFileName)
                        val result = file?.exists()
                        if (result!!) {
                            val entity = UploadBean.UploadEntity(file)
                            mPresenter.uploadImage(entity)
                        }
                    }
                }
            //团队认证签名
                REQUEST_CODE_WRITING_PAD_TEAM -> {
                    // Same upload pipeline. The team flow is chosen later by type teamSign.
                    if (data != null) {
                        val sign = data.getStringExtra("sign")
                        val name = "${System.currentTimeMillis()}.jpg"
                        val destFileName = filesDir.canonicalPath + "/" + name
                        val file = ImgUtils.bitmapToFile(ImgUtils.base64ToBitmap(sign)!!, destFileName)
                        val result = file?.exists()
                        if (result!!) {
                            val entity = UploadBean.UploadEntity(file)
                            mPresenter.uploadImage(entity)
                        }
                    }
                }
            //手写电子签名
                REQUEST_CODE_WRITING_TO_SIGN -> {
                    // No result data is read. The page is simply told to continue its mobile
                    // signing with the argument "random".
                    bWebView.callHandler("mobileSign", "random", CallBackFunction { json ->
                    })
                }
                //自动续单签名
                REQUEST_CODE_WRITING_PAD_AUTO -> {
                    // Unlike the branches above, the auto-renewal and service-provider application
                    // signatures do not silently skip a null result intent.
                    if (data == null)
                        throw NullPointerException()
                    val sign = data.getStringExtra("sign")
                    val name = "${System.currentTimeMillis()}.jpg"
                    val destFileName = filesDir.canonicalPath + "/" + name
                    val file = ImgUtils.bitmapToFile(ImgUtils.base64ToBitmap(sign)!!, destFileName)
                    val result = file?.exists()
                    if (result!!) {
                        val entity = UploadBean.UploadEntity(file)
                        mPresenter.uploadImage(entity)
                    }
                }
            //服务商电子签名
                REQUEST_CODE_WRITING_PAD_FAC_APPLY -> {
                    if (data == null)
                        throw NullPointerException()
                    val sign = data.getStringExtra("sign")
                    val name = "${System.currentTimeMillis()}.jpg"
                    val destFileName = filesDir.canonicalPath + "/" + name
                    val file = ImgUtils.bitmapToFile(ImgUtils.base64ToBitmap(sign)!!, destFileName)
                    val result = file?.exists()
                    if (result!!) {
                        val entity = UploadBean.UploadEntity(file)
                        mPresenter.uploadImage(entity)
                    }
                }
            }

        } else {
            // The else branch only runs when resultCode is not Activity.RESULT_OK, so a scan
            // result gets here only if Const.RESULT_OK is a different value. The scanned text goes
            // to whatever bridge callback was stored in callBackFunction before the scanner
            // opened.
            if (requestCode == RC_SCAN_CODE && resultCode == Const.RESULT_OK) {
                if (data != null) {
                    val resultString = data.getStringExtra("result_string")
                    result = resultString
                    callBackFunction?.onCallBack(resultString)
                }

            }
        }
    }

    override fun onBackPressed() {
        // Two back presses within 2000 ms close the activity, even if the WebView still has
        // history. Example: the first press at time T with no history sets mExitTime to T and
        // shows the toast. A press at T+1500 finishes the activity; a press at T+2500 shows the
        // toast again and restarts the window.
        if (System.currentTimeMillis() - mExitTime <= 2000) {
            finish()
        } else {
            if (bWebView.canGoBack()) {
                bWebView.goBack()
            } else {
                mExitTime = System.currentTimeMillis()
                showToast("再按一次退出程序")
            }
        }
    }

    // Every custom-scheme URL passed up by BridgeWebView is handed to the system as ACTION_VIEW.
    // If no app can open it, the exception is caught and only printed.
    override fun doScheme(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //支付宝 or 微信 支付
    override fun payResult(payOrderBean: PayOrderBean) {
        // A payType of 1 or 3 selects Alipay, which gets the order data string unchanged. Any
        // other value treats the data as JSON and copies seven fields into WxBean, in the order
        // its constructor expects.
        if (payType != 1 && payType != 3) {
            val jsonObject = JSONObject.parseObject(payOrderBean.data)
            val wxBean = WxBean(
                jsonObject.getString("appid"), jsonObject.getString("partnerid"),
                jsonObject.getString("prepayid"), jsonObject.getString("package"),
                jsonObject.getString("noncestr"), jsonObject.getString("timestamp"),
                jsonObject.getString("sign")
            )
            WXApiBusiness.get().payForWX(this, wxBean)
        } else {
            // The result callback gets this activity, so the Alipay outcome can be reported back
            // from outside this class.
            AlipayBusiness.get().payForAlipay(this, payOrderBean.data, MainActivityPayResultCallback(this))
        }
    }

    // Routes every finished upload by the type in wbAutographActionData, and overwrites the type
    // field with it. If wbAutographActionData is empty the upload result is dropped, and that
    // includes OCR photo uploads from ocrResult.
    override fun uploadImageResult(uploadBean: UploadBean) {
        Log.d("UploadBean", uploadBean.toString())
        if (!TextUtils.isEmpty(wbAutographActionData)) {
            type = JSON.parseObject(wbAutographActionData).getString("type")
            //公司认证上传签名
            if (type == "companySign") {
                val sign = uploadBean.data as String
                authDetailPresenter.updateSignature(sign)
                //身份证照片：识别结果连同照片地址交给页面
            } else if (type == "idcardFront" || type == "idcardBack") {
                // Depends on ocrResult having stored ocrEvent. The base64 img value in its JSON is
                // replaced with the uploaded value before the whole JSON goes to setcardFront or
                // setcardBack. This branch does not clear wbAutographActionData.
                ocrEvent!!.jsonData["img"] = uploadBean.data as String
                bWebView.callHandler(if (type == "idcardFront") "setcardFront" else "setcardBack", ocrEvent!!.jsonData.toJSONString(), CallBackFunction { })
                //服务商认证平台申请书
            } else if (type == "facApplySign") {
                Log.e("====", "facApplySign")
                val sign = uploadBean.data as String
                val entity = FacApplyBean.FacEntity(sign)
                facApplyPresenter.updateApplySignature(entity)
                //自动续单
            } else if (type == "autoSign") {
                val data = JSON.parseObject(wbAutographActionData).getJSONObject("data")
                // This local type hides the field of the same name. A value of 1 adds a new
                // auto-renewal. Any other value, including a missing key, which fastjson's
                // getIntValue reads as 0, updates the record with the given id.
                val type = data.getIntValue("type")
                val money = data.getString("money")
                val id = data.getString("id")
                if (type == 1) {
                    val sign = uploadBean.data as String
                    autoPresenter.autoAdd(money, sign)
                } else {
                    val sign = uploadBean.data as String
                    autoPresenter.autoUpdate(money, sign, id)
                }
                //团队签名认证
            } else if (type == "teamSign") {
                val data = JSON.parseObject(wbAutographActionData).getJSONObject("data")
                // Stored in fields rather than locals, because teamSignatureResult needs them for
                // the second request.
                teamID = data.getString("id")
                teamType = data.getInteger("type")
                val sign = uploadBean.data as String
                val entity = SignBean.SignBeanEntity(teamID, sign, teamType)
                authDetailPresenter.teamSignature(entity)
            } else {
                // Signatures for contract actions are routed by isWho. A null or unrecognised
                // isWho sends no request, so nothing reaches the page.
                val data = JSON.parseObject(wbAutographActionData).getJSONObject("data")
                when (data.getString("isWho")) {
                    "accept" -> {
                        val sign = uploadBean.data as String
                        val id = data.getString("codeTaskReservaId")
                        val level = data.getString("level")
                        val entity = AcceptBean.AcceptBeanEntity(id, sign, level)
                        acceptPresenter.accept(entity)
                    }
                    "facJob" -> {
                        val sign = uploadBean.data as String
                        val id = data.getString("codeTaskPostReservaId")
                        val entity = FacJobBean.FacJobEntity(id, sign)
                        facJobPresenter.facJob(entity)
                    }
                    "facSub" -> {
                        val sign = uploadBean.data as String
                        val id = data.getString("codeReservaId")
                        val entity = FacSubBean.FacSubEntity(id, sign)
                        facSubPresenter.facSub(entity)
                    }
                    "merJob" -> {
                        val sign = uploadBean.data as String
                        val id = data.getString("codeTaskPostReservaId")
                        val entity = MerJobBean.MerJobEntity(id, sign)
                        merJobPresenter.merJob(entity)
                    }
                    "merSub" -> {
                        val sign = uploadBean.data as String
                        val id = data.getString("codeReservaId")
                        val money = data.getString("money")
                        // Remembered for merSubResult. A missing auto value becomes "", which
                        // selects the dialog path there.
                        auto = data.getString("auto").orEmpty()
                        val entity = MerSubBean.MerSubEntity(sign, id, money)
                        merSubPresenter.merSub(entity)
                    }
                    "fac" -> {
                        val sign = uploadBean.data as String
                        // Unlike the string ids of the other branches, codeTaskReservaId must
                        // parse as an Int here.
                        val id = data.getString("codeTaskReservaId").toInt()
                        val entity = FacBean.FacEntity(id, sign)
                        facPresenter.fac(entity)
                    }
                    "mer" -> {
                        // Converts reservaMonies into a typed array of the same length, filled in
                        // order through len. A missing change key counts as false. Example:
                        // [{"money":"10","name":"a"}] gives one ReservaMonies("10", "a", false).
                        val array = data.getJSONArray("reservaMonies")
                        val monies = arrayOfNulls<MerBean.ReservaMonies>(array.size)
                        var len = 0
                        for (element in array) {
                            val reservaMonie = element as JSONObject
                            val change: Boolean = if (reservaMonie.containsKey("change")) {
                                reservaMonie.getBoolean("change")
                            } else
                                false
                            monies[len++] = MerBean.ReservaMonies(reservaMonie.getString("money"), reservaMonie.getString("name"), change)
                        }
                        val sign = uploadBean.data as String
                        // A missing payTypeDictId is read as 0 by getIntValue.
                        val payTypeDictId = data.getIntValue("payTypeDictId")
                        val payTypeDictIdName = data.getString("payTypeDictIdName")
                        val id = data.getString("codeTaskReservaId")
                        val entity = MerBean.MerEntity(sign, id, payTypeDictId, payTypeDictIdName, monies)
                        merPresenter.mer(entity)
                    }
                }
            }
        }
    }

    //合同反签名结果
    fun contractResult(code: Int, message: String, mTitle: String) {
        // Ends each contract signing. On success a dialog shows the message and title, cannot be
        // closed by tapping outside, and calls mobileSign with "random" when confirmed. On failure
        // the page gets mobileSign with "" at once and a long toast is shown.
        // wbAutographActionData is cleared in both cases, so the next upload is not routed by
        // stale data.
        if (code == Constants.code_success) {
            val dialog = IssueDialog(this, object : IssueDialog.OnAchieveListener {
                override fun onClick(dialog: AlertDialog) {
                    dialog.cancel()
                    bWebView.callHandler("mobileSign", "random", CallBackFunction { })
                }
            }, message, mTitle)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        } else {
            bWebView.callHandler("mobileSign", "", CallBackFunction { })
            ToastUtil.show(this, message, Toast.LENGTH_LONG)
        }
        wbAutographActionData = null
    }

    //公司签名返回
    fun companySignResult(code: Int, message: String, mTitle: String) {
        // Ends the company, team, auto-renewal and application flows. There is no dialog here:
        // success tells the page toAudit, and failure only shows the message.
        // wbAutographActionData is cleared either way.
        if (code == Constants.code_success) {
            Log.e("====", "toAudit")
            bWebView.callHandler("toAudit", "", CallBackFunction { })
        } else {
            ToastUtil.show(this, message, Toast.LENGTH_LONG)
        }
        wbAutographActionData = null
    }

    // Same pattern in each contract result below. On success data.toString() becomes the dialog
    // message and the bean's message becomes its title. On failure the message is shown with an
    // empty title.
    override fun merResult(merBean: MerBean) {
        Log.d("merResult", merBean.toString())
        if (merBean.code == Constants.code_success) {
            contractResult(merBean.code, merBean.data.toString(), merBean.message)
        } else {
            contractResult(merBean.code, merBean.message, "")
        }
    }

    override fun facResult(facBean: FacBean) {
        Log.d("facResult", facBean.toString())
        if (facBean.code == Constants.code_success) {
            contractResult(facBean.code, facBean.data.toString(), facBean.message)
        } else {
            contractResult(facBean.code, facBean.message, "")
        }
    }

    override fun merJobResult(merJobBean: MerJobBean) {
        Log.d("merJobResult", merJobBean.toString())
        if (merJobBean.code == Constants.code_success) {
            contractResult(merJobBean.code, merJobBean.data.toString(), merJobBean.message)
        } else {
            contractResult(merJobBean.code, merJobBean.message, "")
        }
    }

    override fun facJobResult(facJobBean: FacJobBean) {
        Log.d("facJobResult", facJobBean.toString())
        if (facJobBean.code == Constants.code_success) {
            contractResult(facJobBean.code, facJobBean.data.toString(), facJobBean.message)
        } else {
            contractResult(facJobBean.code, facJobBean.message, "")
        }
    }

    override fun merSubResult(merSubBean: MerSubBean) {
        Log.d("merSubResult", merSubBean.toString())
        if (merSubBean.code == Constants.code_success) {
            // With auto set, the page gets mobileSign directly. This path skips contractResult, so
            // wbAutographActionData is not cleared here.
            if (TextUtils.isEmpty(auto)) {
                contractResult(merSubBean.code, merSubBean.data.toString(), merSubBean.message)
            } else {
                bWebView.callHandler("mobileSign", "random", CallBackFunction { json ->
                })
            }
        } else {
            contractResult(merSubBean.code, merSubBean.message, "")
        }
    }

    override fun facSubResult(facSubBean: FacSubBean) {
        Log.d("facSubResult", facSubBean.toString())
        if (facSubBean.code == Constants.code_success) {
            contractResult(facSubBean.code, facSubBean.data.toString(), facSubBean.message)
        } else {
            contractResult(facSubBean.code, facSubBean.message, "")
        }
    }

    override fun acceptResult(acceptBean: AcceptBean) {
        Log.d("acceptResult", acceptBean.toString())
        if (acceptBean.code == Constants.code_success) {
            contractResult(acceptBean.code, acceptBean.data.toString(), acceptBean.message)
        } else {
            contractResult(acceptBean.code, acceptBean.message, "")
        }
    }

    override fun updateSignatureResult(smsSendBean: SmsSendBean) {
        // SmsSendBean carries its code as a string. Success starts the second request instead of
        // ending the flow, and only failure is turned into an int for companySignResult.
        if (smsSendBean.code == "200") {
            authDetailPresenter.subCompanyApply()
        } else {
            companySignResult(smsSendBean.code.toInt(), smsSendBean.message, "")
        }
    }

    override fun subCompanyResult(smsSendBean: SmsSendBean) {
        if (smsSendBean.code == "200") {
            companySignResult(smsSendBean.code.toInt(), smsSendBean.data, smsSendBean.message)
        } else {
            companySignResult(smsSendBean.code.toInt(), smsSendBean.message, "")
        }
    }

    override fun teamSignatureResult(smsSendBean: SmsSendBean) {
        if (smsSendBean.code == "200") {
            // Uses the teamType and teamID stored by the teamSign branch of uploadImageResult.
            authDetailPresenter.teamCommit(teamType, teamID)
        } else {
            companySignResult(smsSendBean.code.toInt(), smsSendBean.message, "")
        }
    }

    override fun teamCommitResult(smsSendBean: SmsSendBean) {
        if (smsSendBean.code == "200")
            companySignResult(smsSendBean.code.toInt(), smsSendBean.data, smsSendBean.message)
        else
            companySignResult(smsSendBean.code.toInt(), smsSendBean.message, "")
    }

    // Success continues the page's mobile signing directly, without calling companySignResult, so
    // wbAutographActionData stays set. Failure shows the message through companySignResult.
    override fun autoAddResult(autoBean: AutoBean) {
        if (autoBean.code == Constants.code_success) {
            bWebView.callHandler("mobileSign", "random", CallBackFunction { json ->
            })
        } else {
            companySignResult(autoBean.code, autoBean.message, "")
        }
    }

    override fun autoUpdateResult(autoBean: AutoBean) {
        if (autoBean.code == Constants.code_success) {
            bWebView.callHandler("mobileSign", "random", CallBackFunction { json ->
            })
        } else {
            companySignResult(autoBean.code, autoBean.message, "")
        }
    }

    override fun versionResult(versionBean: VersionBean) {
        if (versionBean.code == Constants.code_success) {
            // Any difference from the installed version name, including an older server value,
            // counts as an update; onResume runs this check on every return to the screen, and
            // once the dialog is up no other is shown.
            if (!update && versionBean.data != AppUtils.getVerName(this)) {
                update = true
                showVersionDialog()
            }
        }
    }

    /**
     * 显示升级提示窗口
     */
    private fun showVersionDialog() {
        // The dialog cannot be dismissed by tapping outside or by pressing back. The update button
        // opens the download page in another app and does not close the dialog, so update stays
        // true and later onResume checks show no second dialog.
        val dialog = CustomDialog(this, R.layout.dialog_update, CustomDialog.TYPE.CUSTOM)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setOnClickListener(R.id.update_now, View.OnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://download.webapp.example/"))
            // NEW_TASK lets the viewer open as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        })
        dialog.showDialog()
    }

    // First step of the application flow: the signature must be saved before addApplyFor is
    // requested.
    override fun updateApplySignatureResult(facApplyBean: FacApplyBean) {
        Log.e("====", "updateApplySignatureResult")
        if (facApplyBean.code != Constants.code_success) {
            companySignResult(facApplyBean.code, facApplyBean.message, "")
        } else {
            facApplyPresenter.addApplyFor()
        }
    }

    override fun addApplyForResult(facApplyBean: FacApplyBean) {
        Log.e("====", "addApplyForResult")
        if (facApplyBean.code != Constants.code_success) {
            companySignResult(facApplyBean.code, facApplyBean.message, "")
        } else {
            // Passes the success code explicitly, with data as the message and message as the
            // title, which companySignResult ignores apart from calling toAudit.
            companySignResult(Constants.code_success, facApplyBean.data, facApplyBean.message)
        }
    }

    //检查版本更新
    override fun onResume() {
        super.onResume()
        // Requests the server version on every resume. versionResult shows the update dialog at
        // most once per instance.
        versionPresenter.version()
    }

    /**
     * 微信支付结果
     */
    @Subscribe
    fun payForWx(result: String) {
        // As an EventBus subscriber for String, this receives any String posted on the default
        // bus, not only WeChat Pay results. A payType of 2 answers wxpayResult at once; any other
        // value answers wPayRetrun after a 200 ms delay on the UI thread.
        if (payType == 2) {
            bWebView.callHandler("wxpayResult", CommonUtil.createPayJson("data", result), CallBackFunction { json -> })
        } else {
            HandlerUtil.postUiDelayed(object : Runnable {
                override fun run() {
                    bWebView.callHandler("wPayRetrun", CommonUtil.createPayJson("data", result), CallBackFunction { json -> })
                }
            }, 200)
        }
    }

    /**
     * 身份证识别结果：先上传照片
     */
    @Subscribe
    fun ocrResult(ocrEvent: OcrEvent) {
        // Keeps the event for uploadImageResult, then decodes its base64 img into a timestamped
        // JPEG in filesDir and uploads it. Whether the page is told is decided by the idcardFront
        // or idcardBack type in wbAutographActionData.
        this.ocrEvent = ocrEvent
        val file = ImgUtils.bitmapToFile(ImgUtils.base64ToBitmap(ocrEvent.jsonData.getString("img"))!!, filesDir.canonicalPath + "/" + System.currentTimeMillis() + ".jpg")
        if (file!!.exists()) {
            mPresenter.uploadImage(UploadBean.UploadEntity(file))
        }
    }

    /**
     * 微信绑定信息
     */
    @Subscribe
    fun wxBind(wxInfoEvent: WxInfoEvent) {
        Log.e("====", "wxBind")
        // The whole event object is serialized by fastjson and passed to the page's bindwx
        // handler.
        val result = JSON.toJSONString(wxInfoEvent)
        bWebView.callHandler("bindwx", result, CallBackFunction { json -> })
    }

    /**
     * 推送消息
     *
     * @param pushEvent
     */
    @Subscribe
    fun push(pushEvent: PushEvent) {
        Log.e("====", "push")
        // Push types 99, 98 and 97 open the native message list with the matching MessageType
        // ordinal, and system messages also pass unread "0". Any other type is handed to the page.
        when {
        //账户消息
            pushEvent.type == 99 -> {
                val intent = Intent(this, MessageListActivity::class.java)
                intent.putExtra("messageType", MessageListActivity.MessageType.ACCOUNT.ordinal)
                startActivity(intent)
            }
        //项目消息
            pushEvent.type == 98 -> {
                val intent = Intent(this, MessageListActivity::class.java)
                intent.putExtra("messageType", MessageListActivity.MessageType.PROJECT.ordinal)
                startActivity(intent)
            }
        //系统消息
            pushEvent.type == 97 -> {
                val intent = Intent(this, MessageListActivity::class.java)
                intent.putExtra("unread", "0")
                intent.putExtra("messageType", MessageListActivity.MessageType.SYSTEM.ordinal)
                startActivity(intent)
            }
        //其他推送交给 H5 处理
            else -> {
                // Brings a MainActivity to the front. The delayed notifiLink call below still goes
                // to this instance's WebView, 200 ms later on the UI thread.
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)

                val result = JSON.toJSONString(pushEvent)
                HandlerUtil.postUiDelayed(object : Runnable {
                    override fun run() {
                        bWebView.callHandler("notifiLink", result, CallBackFunction { json -> })
                    }
                }, 200)
            }
        }
    }

    // Gives other classes the attached PayPresenter, so a payment they start reports back to
    // payResult in this activity.
    internal fun getPayPresenter(): PayPresenter {
        return payPresenter
    }

    // The loading and error callbacks do nothing, so a request reported through showError produces
    // no toast, dialog or bridge call here.
    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun showError(errorMsg: String, errorCode: Int) {

    }

    // The advert requested in onStart is not used.
    override fun advertResult(advertBean: AdvertBean) {

    }

    // Request codes that onActivityResult uses to tell apart the screens started for a result. Any
    // code that launches those screens must use these same values.
    companion object {
        /**
         * 企业、服务商 端H5----------------------------------------------------------------------------------------------------
         */

        const val REQUEST_CODE_CAMERA = 101
        const val REQUEST_CODE_WRITING_PAD = 102
        const val REQUEST_CODE_IM = 103
        const val REQUEST_CODE_WRITING_PAD_COMPANY = 104
        const val REQUEST_CODE_WRITING_PAD_TEAM = 105
        const val REQUEST_CODE_WRITING_TO_SIGN = 106
        const val REQUEST_CODE_WRITING_PAD_AUTO = 107
        const val REQUEST_CODE_WRITING_PAD_FAC = 108
        const val REQUEST_CODE_WRITING_PAD_DESTROY = 109
        const val REQUEST_CODE_WRITING_PAD_COM = 110
        const val REQUEST_CODE_WRITING_PAD_FAC_APPLY = 111
        const val RC_CAMERA_AND_STORAGE = 301
        const val RC_SCAN_CODE = 303
    }


}
