/*
 * Hosts a BridgeWebView page and acts as the native side of its JavaScript bridge: the page calls
 * in through callNativeHandler, and native results go back through bWebView.callHandler under
 * named handlers. Signing runs in three steps. First, a signing pad returns a base64 image in
 * onActivityResult. Next, that image is saved as a jpg and uploaded by mPresenter. Finally,
 * uploadImageResult reads the pending wbAutographActionData to choose which presenter request
 * follows. Most presenter callbacks end in contractResult or companySignResult, which show a
 * dialog or toast, tell the page what to do next and clear the pending action. Payment, OCR,
 * account binding and notification links reach the page through EventBus subscribers, registered
 * in initData and unregistered in onDestroy.
 */
package com.norrovio.net.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.example.pay.AlipayBusiness
import com.example.pay.H5Bean
import com.example.pay.PayOrderBean
import com.example.pay.WXApiBusiness
import com.example.pay.WxBean
import com.lemobar.zxinglibrary.bean.Const
import com.lemobar.zxinglibrary.util.HandlerUtil
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.base.BaseActivity
import com.norrovio.net.event.NotifiLinkEvent
import com.norrovio.net.event.OcrEvent
import com.norrovio.net.event.WxInfoEvent
import com.norrovio.net.mvp.contract.AcceptContract
import com.norrovio.net.mvp.contract.AuthDetailContract
import com.norrovio.net.mvp.contract.AutoContract
import com.norrovio.net.mvp.contract.FacApplyContract
import com.norrovio.net.mvp.contract.FacContract
import com.norrovio.net.mvp.contract.FacJobContract
import com.norrovio.net.mvp.contract.FacSubContract
import com.norrovio.net.mvp.contract.H5PayContract
import com.norrovio.net.mvp.contract.MerContract
import com.norrovio.net.mvp.contract.MerJobContract
import com.norrovio.net.mvp.contract.MerSubContract
import com.norrovio.net.mvp.contract.PartnerContract
import com.norrovio.net.mvp.contract.PayContract
import com.norrovio.net.mvp.contract.UploadImageContract
import com.norrovio.net.mvp.contract.WholeContract
import com.norrovio.net.mvp.contract.WriteApplyContract
import com.norrovio.net.mvp.model.bean.AcceptBean
import com.norrovio.net.mvp.model.bean.AutoBean
import com.norrovio.net.mvp.model.bean.FacApplyBean
import com.norrovio.net.mvp.model.bean.FacBean
import com.norrovio.net.mvp.model.bean.FacJobBean
import com.norrovio.net.mvp.model.bean.FacSubBean
import com.norrovio.net.mvp.model.bean.MerBean
import com.norrovio.net.mvp.model.bean.MerJobBean
import com.norrovio.net.mvp.model.bean.MerSubBean
import com.norrovio.net.mvp.model.bean.PartnerBean
import com.norrovio.net.mvp.model.bean.SignBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.UploadBean
import com.norrovio.net.mvp.presenter.AcceptPresenter
import com.norrovio.net.mvp.presenter.AuthDetailPresenter
import com.norrovio.net.mvp.presenter.AutoPresenter
import com.norrovio.net.mvp.presenter.FacApplyPresenter
import com.norrovio.net.mvp.presenter.FacJobPresenter
import com.norrovio.net.mvp.presenter.FacPresenter
import com.norrovio.net.mvp.presenter.FacSubPresenter
import com.norrovio.net.mvp.presenter.H5PayPresenter
import com.norrovio.net.mvp.presenter.MerJobPresenter
import com.norrovio.net.mvp.presenter.MerPresenter
import com.norrovio.net.mvp.presenter.MerSubPresenter
import com.norrovio.net.mvp.presenter.PartnerPresenter
import com.norrovio.net.mvp.presenter.PayPresenter
import com.norrovio.net.mvp.presenter.UploadImagePresenter
import com.norrovio.net.mvp.presenter.WholePresenter
import com.norrovio.net.mvp.presenter.WriteApplyPresenter
import com.norrovio.net.showToast
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.ImgUtils
import com.norrovio.net.utils.Preference
import com.norrovio.net.utils.SharedPreferencesUtils
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.utils.manager.OcrManager
import com.norrovio.net.utils.manager.PhotoManager
import com.norrovio.net.view.IssueDialog
import com.norrovio.net.view.web.BridgeHandler
import com.norrovio.net.view.web.BridgeWebView
import com.norrovio.net.view.web.CallBackFunction
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.event.CreateEvent
import com.netease.nim.uikit.event.DeleteEvent
import com.umeng.socialize.UMShareAPI

import kotlinx.android.synthetic.main.activity_browse.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements every listed contract View so that each presenter in the lazy fields below can attach
 * to this one activity and call back into it; the SchemeHandler side is doScheme, which initData
 * hands to the web view.
 */
class BrowseActivity : BaseActivity(), BridgeWebView.SchemeHandler, UploadImageContract.View,
        MerContract.View, FacContract.View, MerJobContract.View, FacJobContract.View,
        MerSubContract.View, FacSubContract.View, AcceptContract.View, PayContract.View,
        AuthDetailContract.View, AutoContract.View, FacApplyContract.View, WholeContract.View,
        WriteApplyContract.View, H5PayContract.View, PartnerContract.View {

    /**
     * Delegated to Preference under the keys "route" and "token" with empty-string defaults, so
     * every read and write goes through that delegate rather than a plain field.
     */
    var route: String by Preference("route", "")
    var loginToken: String by Preference("token", "")

    companion object {
        // Request codes matched in onActivityResult; they share one when with
        // MainActivity.REQUEST_CODE_CAMERA, and Kotlin takes the first matching branch, so a new
        // code must not equal any existing one.
        const val RC_CAMERA_AND_STORAGE = 301
        const val RC_SCAN_CODE = 303
        const val REQUEST_CODE_IM = 103
        const val REQUEST_CODE_WRITING_PAD = 102 //画板
        const val REQUEST_CODE_WRITING_PAD_AUTO = 107
        const val REQUEST_CODE_WRITING_PAD_COM = 110
        const val REQUEST_CODE_WRITING_PAD_COMPANY = 104
        const val REQUEST_CODE_WRITING_PAD_DESTROY = 109
        const val REQUEST_CODE_WRITING_PAD_FAC = 108
        const val REQUEST_CODE_WRITING_PAD_FAC_APPLY = 111
        const val REQUEST_CODE_WRITING_PAD_FAC_CONTRACT = 112
        const val REQUEST_CODE_WRITING_PAD_FAC_LOGINOUT = 114
        const val REQUEST_CODE_WRITING_PAD_FAC_SIGN = 113
        const val REQUEST_CODE_WRITING_PAD_TEAM = 105
        const val REQUEST_CODE_WRITING_TO_SIGN = 106
    }

    /**
     * Receives the scanned string in the scan branch of onActivityResult; nothing in this class
     * assigns it, and while it is null the scan result is dropped by the safe call.
     */
    var callBackFunction: CallBackFunction? = null
    /**
     * Runs after construction, so bWebView and callNativeHandler already exist; it builds the
     * photo and OCR managers on the web view, registers for bus events, loads the url extra and
     * pushes the stored role to the page.
     */
    override  fun initData() {
        mPhotoManager = PhotoManager(this, bWebView)
        mOcrManager = OcrManager(this, bWebView)
        // OCR setup happens before the page loads, so the manager exists when the camera branch of
        // onActivityResult asks it for getIdCardPath and recIDCard.
        mOcrManager?.identifyCertificate()
        // Paired with the unregister in onDestroy; EventBus throws if the same subscriber
        // registers twice, so this must run only once per instance.
        EventBus.getDefault().register(this)
        //接收url地址
        val url = intent.getStringExtra("url")!!
        // The url extra above is force-unwrapped, so starting this activity without it throws;
        // title may be null and is only handed to the progress bar.
        val title = intent.getStringExtra("title")
        // A contains-match on the fixed workbench address sets isFacMain, which initView then uses
        // to hide the native back button.
        if (url.contains("https://h5.service.example#/userCenter")) {
            this.isFacMain = true
        }
        // Registered before loadUrl so the first page already has a scheme handler.
        bWebView.registerSchemeHandler(this)
        bWebView.loadUrl(url)
        bWebView.setProgressBar(progressBar, title)
        // 设置一个handler，让JS进行调用。
        bWebView.registerHandler("callNativeHandler", callNativeHandler)
        // type starts as the stored role, and uploadImageResult later overwrites it with the
        // pending action type; an empty or missing role sends nothing to the page.
        type = SharedPreferencesUtils.getString("role")
        if (!TextUtils.isEmpty(type)) {
            bWebView.callHandler("setRole", type, CallBackFunction { })
        }
    }

    /**
     * Without this unregister the bus would keep referencing the finished activity and keep
     * delivering events to its web view.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Property initializers run at construction, before any lifecycle method, so this is ready
     * when initData registers it even though it is declared after initData.
     */
    private val callNativeHandler: BridgeHandler = BrowseNativeCallHandler(this)

    /**
     * Applies a nav command from the page to the header views: showNav sets back button, icon and
     * side text from the data object, hideNav only hides the progress bar, and any other type
     * changes nothing.
     */
    fun setHeaderStyle(dataJson: JSONObject, header: View) {
        val wb_back: View = header.findViewById<View>(R.id.wb_back)
        val wb_txt_action: TextView = header.findViewById<TextView>(R.id.wb_txt_action)
        val wb_action: View = header.findViewById<View>(R.id.wb_action)
        val action_img: ImageView = header.findViewById<ImageView>(R.id.wb_image_action)
        when (dataJson.getString("type")) {
            "showNav" -> {
                val data: JSONObject = dataJson.getJSONObject("data")
                val showBack = data.getString("showBack")
                wb_txt_action.setVisibility(View.GONE)
                action_img.setVisibility(View.GONE)
                // The back button shows only when showBack is empty or absent; any other value
                // hides it, except "2", which below shows it again with the delete icon. Example:
                // showBack "1" hides it, "2" shows the delete icon.
                wb_back.setVisibility(if (showBack == "" || showBack == null) View.VISIBLE else View.GONE)
                if (showBack == "2") {
                    wb_back.setVisibility(View.VISIBLE)
                    // The cast assumes wb_back is an ImageView in the header layout; any other
                    // view type throws ClassCastException here.
                    val deleteview: ImageView = wb_back as ImageView
                    deleteview.setImageResource(R.mipmap.delete)
                }
                header.setVisibility(View.VISIBLE)
                // imgBtn picks the right-side icon. "1" binds the click to the icon itself and
                // calls slidFunc, while "2", "3" and "4" bind it to the wb_action container; "2"
                // and "3" both call goNewTask and differ only in icon. Unknown values leave the
                // icon hidden as set above.
                when (data.getString("imgBtn")) {
                    "1" -> {
                        action_img.setVisibility(View.VISIBLE)
                        action_img.setImageResource(R.mipmap.ic_detail_sx)
                        action_img.setOnClickListener { bWebView.callHandler("slidFunc", "", CallBackFunction { }) }
                    }
                    "2" -> {
                        action_img.setVisibility(View.VISIBLE)
                        action_img.setImageResource(R.mipmap.ic_add)
                        action_img.setColorFilter(ContextCompat.getColor(this, R.color.color_F84F49))
                        wb_action.setOnClickListener {
                            Log.d("导航", "添加任务")
                            bWebView.callHandler("goNewTask", "", CallBackFunction { })
                        }
                    }
                    "3" -> {
                        action_img.setVisibility(View.VISIBLE)
                        action_img.setImageResource(R.mipmap.ic_action_edit)
                        wb_action.setOnClickListener {
                            Log.d("导航", "进度编辑")
                            bWebView.callHandler("goNewTask", "", CallBackFunction { })
                        }
                    }
                    "4" -> try {
                        action_img.setVisibility(View.VISIBLE)
                        action_img.setImageResource(R.mipmap.ic_im_call)
                        wb_action.setOnClickListener {
                            Log.d("导航", "IM对话")
                            val wyId: String = data.getString("wyId")
                            NimUIKit.startP2PSession(this@BrowseActivity, wyId)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    "" -> action_img.setVisibility(View.GONE)
                }
                // A non-empty sideName overrides any icon chosen above: the text shows, the icon
                // hides and taps call slidFunc. The text is assigned even when empty, so text left
                // by an earlier showNav is cleared.
                val showTxt = data.getString("sideName")
                wb_txt_action.text = showTxt
                if (!TextUtils.isEmpty(showTxt)) {
                    wb_txt_action.setVisibility(View.VISIBLE)
                    action_img.setVisibility(View.GONE)
                    wb_txt_action.setOnClickListener { bWebView.callHandler("slidFunc", "", CallBackFunction { }) }
                }
            }
            "hideNav" -> {
                // hideNav touches only the progress bar; the header keeps its current visibility.
                progressBar.setVisibility(View.GONE)
            }
        }
    }

    override  fun layoutId() = R.layout.activity_browse

    private var isFacMain = false //是否是工作台

    internal var mOcrManager: OcrManager? = null

    internal var mPhotoManager: PhotoManager? = null

    /**
     * Passes every result to UMShareAPI first, then handles RESULT_OK results by request code;
     * scanner results come through the separate branch keyed on the scanner's own result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e("====", "onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            var imgPath: String?
            when (requestCode) {
                // ID-card camera result: the image path comes from the OCR manager rather than the
                // intent, and contentType picks the side, so "IDCardFront" sends "front" and
                // "IDCardBack" sends "back". Any other contentType, an empty path or a null
                // manager does nothing.
                MainActivity.REQUEST_CODE_CAMERA -> {
                    if (data != null) {
                        val contentType = data.getStringExtra("contentType")
                        imgPath = if (mOcrManager == null) null else mOcrManager!!.getIdCardPath()
                        if (!TextUtils.isEmpty(contentType)) {
                            if ("IDCardFront" == contentType) {
                                if (!TextUtils.isEmpty(imgPath)) {
                                    println("照片路径：" + imgPath)
                                    if (mOcrManager != null) mOcrManager!!.recIDCard("front", imgPath)
                                }
                            } else if ("IDCardBack" == contentType) {
                                if (!TextUtils.isEmpty(imgPath)) {
                                    println("照片路径：" + imgPath)
                                    if (mOcrManager != null) mOcrManager!!.recIDCard("back", imgPath)
                                }
                            }
                        }
                    }
                }
                // The base64 sign extra is decoded to a bitmap and saved under filesDir as a jpg
                // named by the current millisecond time, then uploaded. A null sign or a failed
                // decode throws at the !! before any upload. The answer lands in
                // uploadImageResult, which chooses the next request from wbAutographActionData,
                // not from this request code.
                REQUEST_CODE_WRITING_PAD -> {
                    if (data != null) {
                        val sign = data.getStringExtra("sign")
                        val filename = "${System.currentTimeMillis()}.jpg"
                        val path = filesDir.canonicalPath + "/" + filename
                        val file = ImgUtils.bitmapToFile(ImgUtils.base64ToBitmap(sign)!!, path)
                        if (file!!.exists()) {
                            mPresenter.uploadImage(UploadBean.UploadEntity(file))
                        }
                    }
                }
                // Returning from chat with any intent tells the page to cancel its message state;
                // a null intent is ignored.
                REQUEST_CODE_IM -> {
                    if (data != null) {
                        bWebView.callHandler("cancelMessage", "", CallBackFunction { })
                    }
                }
                // Same save-and-upload steps as REQUEST_CODE_WRITING_PAD; the request code does
                // not change what is uploaded.
                REQUEST_CODE_WRITING_PAD_COMPANY -> {
                    if (data != null) {
                        val sign = data.getStringExtra("sign")
                        val filename = "${System.currentTimeMillis()}.jpg"
                        val path = filesDir.canonicalPath + "/" + filename
                        val file = ImgUtils.bitmapToFile(ImgUtils.base64ToBitmap(sign)!!, path)
                        if (file!!.exists()) {
                            mPresenter.uploadImage(UploadBean.UploadEntity(file))
                        }
                    }
                }
                // Same save-and-upload steps again; the pending action data decides what the
                // signature is used for.
                REQUEST_CODE_WRITING_PAD_TEAM -> {
                    if (data != null) {
                        val sign = data.getStringExtra("sign")
                        val filename = "${System.currentTimeMillis()}.jpg"
                        val path = filesDir.canonicalPath + "/" + filename
                        val file = ImgUtils.bitmapToFile(ImgUtils.base64ToBitmap(sign)!!, path)
                        if (file!!.exists()) {
                            mPresenter.uploadImage(UploadBean.UploadEntity(file))
                        }
                    }
                }
                // Needs no returned data: the page is asked to sign again with "random", the same
                // argument the success dialog in contractResult sends.
                REQUEST_CODE_WRITING_TO_SIGN -> {
                    bWebView.callHandler("mobileSign", "random", CallBackFunction { })
                }
                // With a null intent the data!! below throws, because let on a nullable does not
                // skip null; the remaining steps match REQUEST_CODE_WRITING_PAD.
                REQUEST_CODE_WRITING_PAD_AUTO -> {
                    data.let {
                        val sign = data!!.getStringExtra("sign")
                        val filename = "${System.currentTimeMillis()}.jpg"
                        val path = filesDir.canonicalPath + "/" + filename
                        val file = ImgUtils.bitmapToFile(ImgUtils.base64ToBitmap(sign)!!, path)
                        if (file!!.exists()) {
                            mPresenter.uploadImage(UploadBean.UploadEntity(file))
                        }
                    }
                }
                // Same flow as REQUEST_CODE_WRITING_PAD_AUTO, including the throw on a null
                // intent.
                REQUEST_CODE_WRITING_PAD_FAC_APPLY -> {
                    data.let {
                        val sign = data!!.getStringExtra("sign")
                        val filename = "${System.currentTimeMillis()}.jpg"
                        val path = filesDir.canonicalPath + "/" + filename
                        val file = ImgUtils.bitmapToFile(ImgUtils.base64ToBitmap(sign)!!, path)
                        if (file!!.exists()) {
                            mPresenter.uploadImage(UploadBean.UploadEntity(file))
                        }
                    }
                }
                // Same flow as REQUEST_CODE_WRITING_PAD_AUTO; the uploaded signature's use is
                // decided later by the pending action type.
                REQUEST_CODE_WRITING_PAD_FAC_CONTRACT -> {
                    data.let {
                        val sign = data!!.getStringExtra("sign")
                        val filename = "${System.currentTimeMillis()}.jpg"
                        val path = filesDir.canonicalPath + "/" + filename
                        val file = ImgUtils.bitmapToFile(ImgUtils.base64ToBitmap(sign)!!, path)
                        if (file!!.exists()) {
                            mPresenter.uploadImage(UploadBean.UploadEntity(file))
                        }
                    }
                }
                // Same flow as REQUEST_CODE_WRITING_PAD_AUTO.
                REQUEST_CODE_WRITING_PAD_FAC_SIGN -> {
                    data.let {
                        val sign = data!!.getStringExtra("sign")
                        val filename = "${System.currentTimeMillis()}.jpg"
                        val path = filesDir.canonicalPath + "/" + filename
                        val file = ImgUtils.bitmapToFile(ImgUtils.base64ToBitmap(sign)!!, path)
                        if (file!!.exists()) {
                            mPresenter.uploadImage(UploadBean.UploadEntity(file))
                        }
                    }
                }
                // Same flow as REQUEST_CODE_WRITING_PAD_AUTO; only wbAutographActionData tells
                // these pad branches apart after the upload.
                REQUEST_CODE_WRITING_PAD_FAC_LOGINOUT -> {
                    data.let {
                        val sign = data!!.getStringExtra("sign")
                        val filename = "${System.currentTimeMillis()}.jpg"
                        val path = filesDir.canonicalPath + "/" + filename
                        val file = ImgUtils.bitmapToFile(ImgUtils.base64ToBitmap(sign)!!, path)
                        if (file!!.exists()) {
                            mPresenter.uploadImage(UploadBean.UploadEntity(file))
                        }
                    }
                }
            }
        } else if (requestCode == RC_SCAN_CODE && resultCode == Const.RESULT_OK && data != null) {
            // Reached only when resultCode differs from Activity.RESULT_OK and then requires the
            // scanner's Const.RESULT_OK; a null result_string throws at the !!, otherwise it is
            // stored and passed to callBackFunction if one is set.
            result = data.getStringExtra("result_string")!!
            Log.e("====", "result=$result")
            callBackFunction?.onCallBack(result)
        }
    }

    /**
     * Last scanned string; assigned only in the scan branch of onActivityResult.
     */
    private var result = ""
    /**
     * Attaches all sixteen presenters to this view; each lazy field is created on its first touch
     * here, so every presenter exists once this returns.
     */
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
        wholePresenter.attachView(this)
        facApplyPresenter.attachView(this)
        writeApplyPresenter.attachView(this)
        h5PayPresenter.attachView(this)
        partnerPresenter.attachView(this)
        progressBar.visibility = View.VISIBLE
        //是否是工作台
        if (!isFacMain) {
            wb_back.visibility = View.VISIBLE
        } else {
            wb_back.visibility = View.GONE
        }
        // The header back button asks the page's own router to go back via routeBack instead of
        // finishing; the system back key is handled in onBackPressed.
        wb_back.setOnClickListener {
            bWebView.callHandler("routeBack", "", CallBackFunction { })
        }
    }

    /**
     * Opens the url with any app registered for ACTION_VIEW; if none can take it, startActivity
     * throws and the exception is only printed.
     */
    override fun doScheme(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Payment channel: 1 and 3 go through AlipayBusiness, and every other value, including the
     * default 0, goes through WXApiBusiness; payForWx also reads it to pick the reply handler.
     */
    var payType = 0
    override fun payResult(payOrderBean: PayOrderBean) {
        when {
            payType == 1 || payType == 3 -> {
                val alipayBusiness = AlipayBusiness.get()
                alipayBusiness.payForAlipay(this@BrowseActivity, payOrderBean.data, BrowseActivityPayResultCallback(this@BrowseActivity))
            }
            else -> {
                // The order string is parsed as a JSON object and seven fields are read by key,
                // with "package" going into packageValue; a missing key gives null for that WxBean
                // argument.
                val data = JSONObject.parseObject(payOrderBean.data)
                val appid = data.getString("appid")
                val partnerid = data.getString("partnerid")
                val prepayid = data.getString("prepayid")
                val packageValue = data.getString("package")
                val noncestr = data.getString("noncestr")
                val timestamp = data.getString("timestamp")
                val sign = data.getString("sign")
                val payBean = WxBean(appid, partnerid, prepayid, packageValue, noncestr, timestamp, sign)
                val weChat = WXApiBusiness.get()
                weChat.payForWX(this@BrowseActivity, payBean)
            }
        }
    }

    /**
     * On success a dialog shows message under mTitle and cannot be dismissed by touching outside;
     * its button closes it and calls mobileSign with "random". On failure the page gets mobileSign
     * with an empty argument and the message is toasted with LENGTH_LONG. Both paths clear
     * wbAutographActionData, so a later upload without new action data only toasts.
     */
    private fun contractResult(code: Int, message: String?, mTitle: String?) {
        if (code == Constants.code_success) {
            val normalDialog = IssueDialog(this,
                    object : IssueDialog.OnAchieveListener {
                        override fun onClick(dialog: AlertDialog) {
                            dialog.cancel()
                            bWebView.callHandler("mobileSign", "random", CallBackFunction { })
                        }
                    }, message, mTitle)
                    .setCanceledOnTouchOutside(false)
            normalDialog.show()
        } else {
            bWebView.callHandler("mobileSign", "", CallBackFunction { })
            ToastUtil.show(this, message, Toast.LENGTH_LONG)
        }
        wbAutographActionData = null
    }


    /**
     * Success moves the page on with toAudit and failure toasts the message; like contractResult,
     * it clears the pending action in both cases.
     */
    private fun companySignResult(code: Int, message: String?, mTitle: String?) {
        if (code == Constants.code_success) {
            Log.e("====", "toAudit")
            bWebView.callHandler("toAudit", "", CallBackFunction { })
        } else {
            ToastUtil.show(this, message, Toast.LENGTH_LONG)
        }
        wbAutographActionData = null
    }

    /**
     * On success the dialog text is data.toString() and its title the server message; on failure
     * the text is the message with an empty title. facResult, merJobResult, facJobResult,
     * facSubResult and acceptResult use the same mapping.
     */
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

    /**
     * auto flag of the last merSub request, stored in uploadImageResult; empty unless that request
     * carried one.
     */
    private var auto = ""
    /**
     * A successful submit with a non-empty auto skips the dialog and calls mobileSign "random" at
     * once. Example: auto "1" shows no dialog, while a missing auto is stored as "" and shows the
     * dialog.
     */
    override fun merSubResult(merSubBean: MerSubBean) {
        Log.d("merSubResult", merSubBean.toString())
        if (merSubBean.code == Constants.code_success) {
            if (TextUtils.isEmpty(auto)) {
                contractResult(merSubBean.code, merSubBean.data.toString(), merSubBean.message)
            } else {
                bWebView.callHandler("mobileSign", "random", CallBackFunction { })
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


    /**
     * Second step of companySign: code is a string here, and "200" chains to subCompanyApply. Any
     * other code goes through toInt, which throws NumberFormatException for a non-numeric code.
     */
    override fun updateSignatureResult(smsSendBean: SmsSendBean) {
        if (smsSendBean.code == "200") {
            authDetailPresenter.subCompanyApply()
        } else {
            companySignResult(smsSendBean.code.toInt(), smsSendBean.message, "")
        }
    }

    /**
     * Final companySign step: success passes Constants.code_success, so companySignResult takes
     * its toAudit branch whatever the string code was.
     */
    override fun subCompanyResult(smsSendBean: SmsSendBean) {
        if (smsSendBean.code == "200") {
            companySignResult(Constants.code_success, smsSendBean.data, smsSendBean.message)
        } else {
            companySignResult(smsSendBean.code.toInt(), smsSendBean.message, "")
        }
    }

    /**
     * teamType and teamID are stored from the teamSign action data in uploadImageResult and reused
     * once teamSignatureResult succeeds, so both calls must run in that order on this instance.
     */
    private var teamType = 1
    private var teamID = ""
    override fun teamSignatureResult(smsSendBean: SmsSendBean) {
        if (smsSendBean.code == "200") {
            authDetailPresenter.teamCommit(teamType, teamID)
        } else {
            companySignResult(smsSendBean.code.toInt(), smsSendBean.message, "")
        }
    }

    override fun teamCommitResult(smsSendBean: SmsSendBean) {
        if (smsSendBean.code == "200") {
            companySignResult(Constants.code_success, smsSendBean.data, smsSendBean.message)
        } else {
            companySignResult(smsSendBean.code.toInt(), smsSendBean.message, "")
        }
    }

    /**
     * Auto add and update share one ending: success asks the page to sign again with "random", and
     * failure toasts through companySignResult.
     */
    override fun autoAddResult(autoBean: AutoBean) {
        if (autoBean.code == Constants.code_success) {
            bWebView.callHandler("mobileSign", "random", CallBackFunction { })
        } else {
            companySignResult(autoBean.code, autoBean.message, "")
        }
    }

    override fun autoUpdateResult(autoBean: AutoBean) {
        if (autoBean.code == Constants.code_success) {
            bWebView.callHandler("mobileSign", "random", CallBackFunction { })
        } else {
            companySignResult(autoBean.code, autoBean.message, "")
        }
    }

    /**
     * Apply chain: a saved signature triggers addApplyFor, and its answer in addApplyForResult
     * ends the flow through companySignResult.
     */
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
            companySignResult(Constants.code_success, facApplyBean.data, facApplyBean.message)
        }
    }

    /**
     * Passes the parsed string code into contractResult, whose dialog branch runs only when 200
     * equals Constants.code_success. signedResult and updatePostResult use the same mapping.
     */
    override fun updateWholeResult(smsSendBean: SmsSendBean) {
        when (smsSendBean.code) {
            "200" -> {
                contractResult(smsSendBean.code.toInt(), smsSendBean.data.toString(), smsSendBean.message)
            }
            else -> {
                contractResult(smsSendBean.code.toInt(), smsSendBean.message, "")
            }
        }
    }

    /**
     * On success a sticky DeleteEvent(true) is also posted, so a subscriber that registers later
     * still receives it.
     */
    override fun addWholeResult(smsSendBean: SmsSendBean) {
        when (smsSendBean.code) {
            "200" -> {
                contractResult(smsSendBean.code.toInt(), smsSendBean.data.toString(), smsSendBean.message)
                EventBus.getDefault().postSticky(DeleteEvent(true))
            }
            else -> {
                contractResult(smsSendBean.code.toInt(), smsSendBean.message, "")
            }
        }
    }

    override fun signedResult(smsSendBean: SmsSendBean) {
        when (smsSendBean.code) {
            "200" -> {
                contractResult(smsSendBean.code.toInt(), smsSendBean.data.toString(), smsSendBean.message)
            }
            else -> {
                contractResult(smsSendBean.code.toInt(), smsSendBean.message, "")
            }
        }
    }

    override fun updatePostResult(smsSendBean: SmsSendBean) {
        when (smsSendBean.code) {
            "200" -> {
                contractResult(smsSendBean.code.toInt(), smsSendBean.data.toString(), smsSendBean.message)
            }
            else -> {
                contractResult(smsSendBean.code.toInt(), smsSendBean.message, "")
            }
        }
    }

    /**
     * Logout-sign answer: success asks the page to sign again, while failure only shows a toast
     * and leaves wbAutographActionData as it is.
     */
    override fun writeApplyResult(smsSendBean: SmsSendBean) {
        when (smsSendBean.code) {
            "200" -> {
                bWebView.callHandler("mobileSign", "random", CallBackFunction { })
            }
            else -> {
                ToastUtil.show(this, smsSendBean.message)
            }
        }
    }


    /**
     * On success opens another web screen at a fixed client-contract address with an empty title;
     * failure only toasts.
     */
    override fun silverPlateResult(h5Bean: H5Bean) {
        if (h5Bean.code != Constants.code_success) {
            showToast(this, h5Bean.message)
        } else {
            Log.e("====", "silverPlateResult")
            ActivityUtil.startWebActivity(this, url = "https://h5.service.example#/clientContract", title = "")
        }
    }

    /**
     * Posts a sticky CreateEvent on both paths: six empty strings when the request failed,
     * otherwise the partner fields in constructor order.
     */
    override fun getPartnerStaticResult(partnerBean: PartnerBean) {
        if (partnerBean.code != Constants.code_success) {
            EventBus.getDefault().postSticky(CreateEvent("", "", "", "", "", ""))
        } else {
            EventBus.getDefault().postSticky(CreateEvent(partnerBean.data.partnerStatic, partnerBean.data.codeUserId,
                    partnerBean.data.codeUser, partnerBean.data.codeUserDis, partnerBean.data.codeBeUserDis, partnerBean.data.notCreate))

        }
    }

    // 当前用户角色，上传签名后改为签名动作的类型
    private var type: String? = null

    /**
     * Lazy, so each presenter is built on first use; initView touches every one through
     * attachView. payPresenter and partnerPresenter are public, and the rest are private.
     */
    private val mPresenter by lazy { UploadImagePresenter() }

    private val merPresenter by lazy { MerPresenter() }

    private val facPresenter by lazy { FacPresenter() }

    private val merJobPresenter by lazy { MerJobPresenter() }

    private val facJobPresenter by lazy { FacJobPresenter() }

    private val merSubPresenter by lazy { MerSubPresenter() }

    private val facSubPresenter by lazy { FacSubPresenter() }

    private val acceptPresenter by lazy { AcceptPresenter() }

    private val authDetailPresenter by lazy { AuthDetailPresenter() }
    private val wholePresenter by lazy { WholePresenter() }

    private val autoPresenter by lazy { AutoPresenter() }

    val payPresenter by lazy { PayPresenter() }

    private val facApplyPresenter by lazy { FacApplyPresenter() }
    val partnerPresenter by lazy { PartnerPresenter() }
    private val writeApplyPresenter by lazy { WriteApplyPresenter() }
    private val h5PayPresenter by lazy { H5PayPresenter() }


    /**
     * 待处理的签名动作数据（JSON）
     */
    internal var wbAutographActionData: String? = null
    /**
     * Handles upload answers. With no pending wbAutographActionData, only the upload message is
     * toasted; otherwise the action JSON is parsed, its type picks the next request, and the
     * uploaded result is passed on as a String cast.
     */
    override fun uploadImageResult(uploadBean: UploadBean) {
        Log.d("UploadBean", uploadBean.toString())
        if (!TextUtils.isEmpty(wbAutographActionData)) {
            type = JSON.parseObject(wbAutographActionData).getString("type")
            // 上传图片成功后，根据不同的type值处理不同的业务逻辑
            if (type == "companySign") {
                authDetailPresenter.updateSignature(uploadBean.data as String)
            } else if (type == "idcardFront") {
                // Both ID-card sides rely on ocrEvent stored by ocrResult, so the !! throws if no
                // OCR event came first; the uploaded value replaces img in the OCR JSON before it
                // returns to the page.
                ocrEvent!!.jsonData["img"] = uploadBean.data as String
                bWebView.callHandler("setcardFront", ocrEvent!!.jsonData.toJSONString(), CallBackFunction { })
            } else if (type == "idcardBack") {
                ocrEvent!!.jsonData["img"] = uploadBean.data as String
                bWebView.callHandler("setcardBack", ocrEvent!!.jsonData.toJSONString(), CallBackFunction { })
            } else if (type == "signUp") {
                val data = JSON.parseObject(wbAutographActionData).getJSONObject("data")
                val contractNo = data.getString("contractNo")
                wholePresenter.signed(contractNo, uploadBean.data as String)
            } else if (type == "logoutSign") {
                Log.e("====", "logoutSign")
                val whole = JSON.parseObject(wbAutographActionData).getJSONObject("data")
                whole["signature"] = uploadBean.data as String
                writeApplyPresenter.writeApply(whole)
            } else if (type == "contractSign") {
                val data = JSON.parseObject(wbAutographActionData).getJSONObject("data")
                val whole = data!!.getJSONObject("params")
                val isEdit = data!!.getBoolean("isEdit")
                // codePositionId picks the edit request: missing, "" or "0" means updateWhole,
                // anything else means updatePost. Example: a numeric 0 becomes "0" and goes to
                // updateWhole, while 15 goes to updatePost. isEdit false always means addWhole,
                // and a missing isEdit throws at the !!.
                val codePositionId = (whole!!["codePositionId"] ?: "").toString()
                whole!!["signature"] = uploadBean.data as String
                Log.e("====", "isEdit=$isEdit")
                if (isEdit!!) {
                    Log.e("====", "codePositionId=$codePositionId")
                    if (TextUtils.isEmpty(codePositionId) || codePositionId == "0") {
                        wholePresenter.updateWhole(whole)
                    } else {
                        wholePresenter.updatePost(whole)
                    }
                } else {
                    wholePresenter.addWhole(whole)
                }
            } else if (type == "facApplySign") {
                val signature = FacApplyBean.FacEntity(uploadBean.data as String)
                facApplyPresenter.updateApplySignature(signature)
            } else if (type == "autoSign") {
                val data = JSON.parseObject(wbAutographActionData).getJSONObject("data")
                // getIntValue gives 0 for a missing type, so only an explicit 1 adds; any other
                // value updates the entry named by id.
                val autoType = data.getIntValue("type")
                val autoMoney = data.getString("money")
                val autoId = data.getString("id")
                if (autoType == 1) {
                    autoPresenter.autoAdd(autoMoney, uploadBean.data as String)
                } else {
                    autoPresenter.autoUpdate(autoMoney, uploadBean.data as String, autoId)
                }
            } else if (type == "teamSign") {
                // A missing type throws when the null Integer is unboxed into teamType; the stored
                // id and type are reused by teamCommit.
                val data = JSON.parseObject(wbAutographActionData).getJSONObject("data")
                teamID = data!!.getString("id")
                teamType = data!!.getInteger("type")
                val signatureParam = SignBean.SignBeanEntity(teamID, uploadBean.data as String, teamType)
                authDetailPresenter.teamSignature(signatureParam)
            } else {
                // Any other action type falls through to the contract actions keyed by isWho; an
                // unknown isWho sends no request and leaves the pending action in place.
                val data = JSON.parseObject(wbAutographActionData).getJSONObject("data")
                when (data.getString("isWho")) {
                    "mer" -> {
                        // Each reservaMonies entry fills the same index in the array, with change
                        // defaulting to false when absent. Example: [{"money":"10","name":"a"}]
                        // becomes ReservaMonies("10", "a", false).
                        val jsonArrayReservaMonies = data.getJSONArray("reservaMonies")
                        val reservaMonies = arrayOfNulls<MerBean.ReservaMonies>(jsonArrayReservaMonies.size)
                        jsonArrayReservaMonies.forEachIndexed { index, reservaMonie ->
                            reservaMonie as JSONObject
                            val isChange = if (reservaMonie.containsKey("change")) reservaMonie.getBoolean("change") else false
                            val money = reservaMonie.getString("money")
                            val name = reservaMonie.getString("name") as String
                            reservaMonies[index] = MerBean.ReservaMonies(money, name, isChange)
                        }
                        val entity = MerBean.MerEntity(uploadBean.data as String, data.getString("codeTaskReservaId"), data.getIntValue("payTypeDictId"), data.getString("payTypeDictIdName"), reservaMonies)
                        merPresenter.mer(entity)
                    }
                    "fac" -> {
                        // codeTaskReservaId is read as a string and converted with toInt, which
                        // throws for a missing or non-numeric value.
                        val entity = FacBean.FacEntity(data.getString("codeTaskReservaId").toInt(), uploadBean.data as String)
                        facPresenter.fac(entity)
                    }
                    "merJob" -> {
                        val merJob = MerJobBean.MerJobEntity(data.getString("codeTaskPostReservaId"), uploadBean.data as String)
                        merJobPresenter.merJob(merJob)
                    }
                    "facJob" -> {
                        val facJob = FacJobBean.FacJobEntity(data.getString("codeTaskPostReservaId"), uploadBean.data as String)
                        facJobPresenter.facJob(facJob)
                    }
                    "merSub" -> {
                        val merSub = MerSubBean.MerSubEntity(uploadBean.data as String, data.getString("codeReservaId"), data.getString("money"))
                        // orEmpty turns a missing auto into "", which merSubResult then reads to
                        // choose between the dialog and a direct mobileSign.
                        auto = data.getString("auto").orEmpty()
                        merSubPresenter.merSub(merSub)
                    }
                    "facSub" -> {
                        val facSub = FacSubBean.FacSubEntity(data.getString("codeReservaId"), uploadBean.data as String)
                        facSubPresenter.facSub(facSub)
                    }
                    "accept" -> {
                        val accept = AcceptBean.AcceptBeanEntity(data.getString("codeTaskReservaId"), uploadBean.data as String, data.getString("level"))
                        acceptPresenter.accept(accept)
                    }
                }
            }
        } else {
            // Reached on any upload with no pending action, whether or not the upload succeeded.
            showToast(this, uploadBean.message)
        }
    }

    /**
     * Last OCR event; its jsonData is reused after the upload to carry the uploaded value back to
     * the page.
     */
    private var ocrEvent: OcrEvent? = null

    /**
     * The back key walks the web history first and finishes only when none is left.
     */
    override fun onBackPressed() {
        if (bWebView!!.canGoBack()) {
            bWebView.goBack()
        } else {
            finish()
        }
    }

    /**
     * Subscribes to plain String events, so any String posted on the bus is treated as a payment
     * result. payType 2 replies through wxpayResult at once; other values reply through wPayRetrun
     * after a 200 ms UI-thread delay.
     */
    @Subscribe
    fun payForWx(result: String) {
        if (payType == 2) {
            bWebView.callHandler("wxpayResult", CommonUtil.createPayJson("data", result), CallBackFunction { })
        } else {
            HandlerUtil.postUiDelayed({ bWebView.callHandler("wPayRetrun", CommonUtil.createPayJson("data", result), CallBackFunction { }) }, 200)
        }
    }


    /**
     * Stores the event for the idcardFront and idcardBack steps, then saves its base64 img as a
     * jpg under filesDir and uploads it; a missing img throws at the String cast. The upload
     * answer returns through uploadImageResult.
     */
    @Subscribe
    fun ocrResult(ocrEvent: OcrEvent) {
        this.ocrEvent = ocrEvent
        val data = ocrEvent.jsonData
        val img = data["img"] as String
        val filename = "${System.currentTimeMillis()}.jpg"
        val path = filesDir.canonicalPath + "/" + filename
        val file = ImgUtils.bitmapToFile(ImgUtils.base64ToBitmap(img)!!, path)
        if (file!!.exists()) {
            mPresenter.uploadImage(UploadBean.UploadEntity(file))
        }

    }

    /**
     * The whole event is serialized with fastjson and handed to the page under bindwx.
     */
    @Subscribe
    fun wxBind(wxInfoEvent: WxInfoEvent) {
        val result = JSON.toJSONString(wxInfoEvent)
        bWebView.callHandler("bindwx", result, CallBackFunction { })
    }

    /**
     * Sticky, so a link posted before this activity registers is still delivered; removing it
     * first stops later registrations from getting the same link again, and the page call is
     * posted to the UI thread after 200 ms.
     */
    @Subscribe(sticky = true)
    fun notifiLink(notifiLinkEvent: NotifiLinkEvent) {
        EventBus.getDefault().removeStickyEvent(notifiLinkEvent)
        HandlerUtil.postUiDelayed({ bWebView.callHandler("notifiLink", notifiLinkEvent.json, CallBackFunction { }) }, 200)
    }
}
