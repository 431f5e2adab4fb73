/*
 * Takes JSON messages sent by the web page over the bridge, reads their "type" field and runs the
 * matching native action on the owning MainActivity: returning the login token, opening chat,
 * signature pad, scanner or login screens, saving images, starting payments, WeChat login or
 * share, ID-card recognition, and clearing web state. Most branches hand the work to the activity
 * by storing the raw message in wbAutographActionData or the bridge callback in callBackFunction,
 * then starting an activity for result with its own request code, so MainActivity's result
 * handling finishes those exchanges. Only getToken calls the callback here. The activity reference
 * must be set before handler runs, since every branch dereferences it with !!.
 */
package com.norrovio.net.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.example.pay.PayBean
import com.example.pay.WXApiBusiness
import com.lemobar.zxinglibrary.activity.MyCaptureActivity
import com.lemobar.zxinglibrary.util.PhotoUtils
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.im.DemoCache
import com.norrovio.net.im.Preferences
import com.norrovio.net.showToast
import com.norrovio.net.utils.AppUtils
import com.norrovio.net.utils.BridgeWebViewUtil
import com.norrovio.net.utils.FileUtil
import com.norrovio.net.utils.ImgUtils
import com.norrovio.net.utils.PackageUtils
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.view.web.BridgeHandler
import com.norrovio.net.view.web.BridgeWebView
import com.norrovio.net.view.web.CallBackBean
import com.norrovio.net.view.web.CallBackFunction
import com.netease.nim.uikit.api.NimUIKit
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebStorage

// WebView 调用原生的统一入口，按 type 分发
class NativeCallHandler : BridgeHandler {

    /**
     * Set by the constructor and read with !! in every branch, so a null here throws on the first
     * message.
     */
    internal var activity: MainActivity? = null

    constructor(activity: MainActivity) {
        this.activity = activity
    }

    // 将文本转为 JS 单引号字符串内容，非字母数字字符统一用 \uXXXX 表示
    private fun escapeForJsString(value: String): String {
        val sb = StringBuilder()
        for (c in value) {
            if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9') {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.toInt()))
            }
        }
        return sb.toString()
    }

    /**
     * The payload is parsed once up front; malformed JSON makes parseObject throw out of handler
     * before any branch runs, since only some branches catch their own exceptions.
     */
    override fun handler(data: String, function: CallBackFunction) {

        Log.i("callNativeHandler", "data from web = $data")//webview 传给native的参数

        val jsonObject: JSONObject = JSON.parseObject(data)
        // A null or unknown type falls to the empty else branch, so nothing happens and the
        // callback is never invoked.
        val methodName:String? = jsonObject.getString("type")

        when (methodName) {
            "getToken" -> {
                val callBackBean: CallBackBean
                // token holds a JSON string, and only its codeUserToken field goes back, paired
                // with the app version name; when token is empty, an empty token string is sent so
                // the page still gets the version.
                if (!TextUtils.isEmpty(activity!!.token)) {
                    val json = JSON.parseObject(activity!!.token)
                    val tokenStr = json.getString("codeUserToken")
                    val versionName = AppUtils.getVerName(activity!!)
                    callBackBean = CallBackBean(tokenStr, versionName)
                    function.onCallBack(JSON.toJSONString(callBackBean))
                } else {
                    val versionName = AppUtils.getVerName(activity!!)
                    callBackBean = CallBackBean("", versionName)
                    function.onCallBack(JSON.toJSONString(callBackBean))
                }
                // A pending route on the activity, set by exitLogin, is pushed to the page 200 ms
                // after the reply, queued on the calling thread's looper; nothing here clears
                // route, so each getToken call pushes it again.
                if (!TextUtils.isEmpty(activity!!.route)){
                    Handler().postDelayed(
                            {
                                val map = HashMap<String, String>()
                                map.put("url",activity!!.route)
                                // The map serialises to {"url":"..."} and is escaped so it fits
                                // inside the single-quoted pushEvent argument; the page receives
                                // that JSON as text.
                                activity!!.findViewById<BridgeWebView>(R.id.bWebView).loadUrl("javascript:pushEvent('${escapeForJsString(JSONObject.toJSONString(map))}')")
                            }, 200)
                }
            }
            "message" -> { // 打开消息页
                val intent = Intent(activity, IMActivity::class.java)
                // The chat screen's result comes back under REQUEST_CODE_IM.
                activity!!.startActivityForResult(intent, MainActivity.REQUEST_CODE_IM)
            }
            "showNav" -> {
                // showNav and hideNav run the same call with the full message, so any difference
                // between them comes from the message contents read by setHeaderStyle.
                val progressBar = activity!!.findViewById<LinearLayout>(R.id.progressBar)
                activity!!.setHeaderStyle(jsonObject, progressBar)
            }
            "hideNav" -> {
                val progressBar = activity!!.findViewById<LinearLayout>(R.id.progressBar)
                activity!!.setHeaderStyle(jsonObject, progressBar)
            }
            // 打开单聊会话
            "chart" -> {
                try {
                    // A missing data object or wyId throws inside the try and shows the toast
                    // instead of opening the session.
                    val jsonObject = jsonObject.getJSONObject("data")
                    val wyid: String = jsonObject.getString("wyId")
                    NimUIKit.startP2PSession(activity!!, wyid)
                } catch (e: Exception) {
                    activity!!.showToast("会话异常，请稍后重试！")
                }
            }
            // 以下均打开签名板，type 与请求码区分用途
            "toAutograph" -> {
                // Each signing type stores the raw message on the activity before launching the
                // pad, so the message is still there when the result arrives under the request
                // code that marks which action returned.
                activity!!.wbAutographActionData = data
                val intent = Intent(activity, WritingPadActivity::class.java)
                intent.putExtra("type", "toAutograph")
                activity!!.startActivityForResult(intent, MainActivity.REQUEST_CODE_WRITING_PAD)
            }
            "autoSign" -> {
                activity!!.wbAutographActionData = data
                val intent = Intent(activity, WritingPadActivity::class.java)
                intent.putExtra("type", "autoSign")
                activity!!.startActivityForResult(intent, MainActivity.REQUEST_CODE_WRITING_PAD_AUTO)
            }
            "companySign" -> {
                activity!!.wbAutographActionData = data
                val intent = Intent(activity, WritingPadActivity::class.java)
                intent.putExtra("type", "companySign")
                activity!!.startActivityForResult(intent, MainActivity.REQUEST_CODE_WRITING_PAD_COMPANY)
            }
            "teamSign" -> {
                activity!!.wbAutographActionData = data
                val intent = Intent(activity, WritingPadActivity::class.java)
                intent.putExtra("type", "teamSign")
                activity!!.startActivityForResult(intent, MainActivity.REQUEST_CODE_WRITING_PAD_TEAM)
            }
            "destroyComSign" -> {
                // destroyComSign and destroyFacSing send the same "teamSign" extra as teamSign, so
                // only their request codes (REQUEST_CODE_WRITING_PAD_COM and
                // REQUEST_CODE_WRITING_PAD_DESTROY) tell the results apart.
                activity!!.wbAutographActionData = data
                val intent = Intent(activity, WritingPadActivity::class.java)
                intent.putExtra("type", "teamSign")
                activity!!.startActivityForResult(intent, MainActivity.REQUEST_CODE_WRITING_PAD_COM)
            }
            "destroyFacSing" -> {
                activity!!.wbAutographActionData = data
                val intent = Intent(activity, WritingPadActivity::class.java)
                intent.putExtra("type", "teamSign")
                activity!!.startActivityForResult(intent, MainActivity.REQUEST_CODE_WRITING_PAD_DESTROY)

            }
            "facApplySign" -> {

                if (methodName == "facApplySign") {
                    activity!!.wbAutographActionData = data
                    val intent = Intent(activity, WritingPadActivity::class.java)
                    intent.putExtra("type", "facApplySign")
                    activity!!.startActivityForResult(intent, MainActivity.REQUEST_CODE_WRITING_PAD_FAC_APPLY)
                } else if (methodName == "facApplySign") {
                    activity!!.wbAutographActionData = data
                    val intent = Intent(activity, WritingPadActivity::class.java)
                    intent.putExtra("type", "teamSign")
                    activity!!.startActivityForResult(intent, MainActivity.REQUEST_CODE_WRITING_PAD_FAC)
                }
            }
            "saveImg" -> { //保存图片
                try {
                    // The slice starts at the first comma itself, e.g. "head,QUJD" gives ",QUJD";
                    // with no comma indexOf returns -1, substring(-1, end) throws, and the catch
                    // shows the failure toast.
                    val path = jsonObject.getString("data")
                    val start = path.indexOf(",")
                    val end = path.length
                    val content = path.substring(start, end)
                    //保存路径
                    val imagePath = FileUtil.getCameraPath(activity!!) + System.currentTimeMillis() + ".jpg"
                    //Base64到bitmap
                    val bitmap = ImgUtils.base64ToBitmap(content)
                    // A null bitmap or an unwritten file throws here, so the catch shows the
                    // failure toast instead of the gallery update and success toast.
                    ImgUtils.bitmapToFile(bitmap!!, imagePath)!!
                    // Reached only after the file is written at imagePath, a name built from the
                    // current millisecond time inside the camera folder.
                    PhotoUtils.toGalley(activity!!, imagePath)
                    ToastUtil.show(activity!!, "保存成功")

                } catch (e: Exception) {
                    Log.e("====", "e=$e")
                    activity!!.showToast("下载异常，请稍后重试！")
                }
            }
            "takePhoto" -> { //相机
                // When mPhotoManager is null the request is dropped without any message;
                // downloadImg and the ID-card types behave the same way.
                activity!!.mPhotoManager?.takePhoto()
            }
            "downloadImg" -> { // 下载多张图片
                try {

                    // data must be a JSON array; an object or a missing field throws into the
                    // catch.
                    val jsonObject = jsonObject.getJSONArray("data")
                    activity!!.mPhotoManager?.saveAgreementImg(activity!!, jsonObject)
                } catch (e: Exception) {
                    activity!!.showToast("下载异常，请稍后重试！")
                }
            }
            "toSign" -> {
                try {
                    val jsonObject = jsonObject.getJSONObject("data")
                    // isWho may be null and then goes in as a null extra, but codeTaskReservaId is
                    // declared non-null, so a missing value throws at the assignment and shows the
                    // toast.
                    val isWho: String? = jsonObject.getString("isWho")
                    val codeTaskReservaId: String = jsonObject.getString("codeTaskReservaId")
                    val intent = Intent(activity, WritingActivity::class.java)
                    intent.putExtra("isWho", isWho)
                    intent.putExtra("codeTaskReservaId", codeTaskReservaId)
                    activity!!.startActivityForResult(intent, MainActivity.REQUEST_CODE_WRITING_TO_SIGN)
                } catch (e: Exception) {
                    activity!!.showToast("下载异常，请稍后重试！")
                }
            }
            "alipay" -> {
                try {
                    val jsonObject = jsonObject.getJSONObject("data")
                    // Every field is assigned to a non-null String, so a missing one throws before
                    // pay is called; pay receives the data object itself, and payType is set after
                    // the call returns.
                    val amount: String = jsonObject.getString("amount")
                    val codeBeUserId: String = jsonObject.getString("codeBeUserId")
                    val moneyType: String = jsonObject.getString("moneyType")
                    val payMethod: String = jsonObject.getString("payMethod")
                    val scanPay: String = jsonObject.getString("scanPay")
                    val sn: String = jsonObject.getString("sn")
                    val agrPayBean = PayBean.PayBeanEntity(amount, codeBeUserId, moneyType, payMethod, scanPay, sn)
                    if (TextUtils.isEmpty(agrPayBean.codeBeUserId)) {
                        agrPayBean.codeBeUserId = "0"
                    }
                    activity!!.getPayPresenter().pay(jsonObject)
                    activity!!.payType = 1
                } catch (e: Exception) {
                    activity!!.showToast("支付宝异常，请重试！")
                }
            }
            "wPay" -> {
                try {
                    val jsonObject = jsonObject.getJSONObject("data")
                    val amount: String = jsonObject.getString("amount")
                    val codeBeUserId: String = jsonObject.getString("codeBeUserId")
                    val moneyType: String = jsonObject.getString("moneyType")
                    val payMethod: String = jsonObject.getString("payMethod")
                    val scanPay: String = jsonObject.getString("scanPay")
                    val sn: String = jsonObject.getString("sn")
                    // wPay and aPay also require type and sourceId, and differ only in payType (4
                    // for wPay, 3 for aPay, against 1 for alipay and 2 for wxpay).
                    val type: String = jsonObject.getString("type")
                    val sourceId: String = jsonObject.getString("sourceId")
                    val agrPayBean = PayBean.PayBeanEntity(amount, codeBeUserId, moneyType, payMethod, scanPay, sn, type, sourceId)
                    if (TextUtils.isEmpty(agrPayBean.codeBeUserId)) {
                        agrPayBean.codeBeUserId = "0"
                    }
                    activity!!.getPayPresenter().pay(jsonObject)
                    activity!!.payType = 4
                } catch (e: Exception) {
                    activity!!.showToast("支付宝异常，请重试！")
                }


            }
            "aPay" -> {

                try {
                    val jsonObject = jsonObject.getJSONObject("data")
                    val amount: String = jsonObject.getString("amount")
                    val codeBeUserId: String = jsonObject.getString("codeBeUserId")
                    val moneyType: String = jsonObject.getString("moneyType")
                    val payMethod: String = jsonObject.getString("payMethod")
                    val scanPay: String = jsonObject.getString("scanPay")
                    val sn: String = jsonObject.getString("sn")
                    val type: String = jsonObject.getString("type")
                    val sourceId: String = jsonObject.getString("sourceId")
                    val agrPayBean = PayBean.PayBeanEntity(amount, codeBeUserId, moneyType, payMethod, scanPay, sn, type, sourceId)
                    if (TextUtils.isEmpty(agrPayBean.codeBeUserId)) {
                        agrPayBean.codeBeUserId = "0"
                    }
                    activity!!.getPayPresenter().pay(jsonObject)
                    activity!!.payType = 3
                } catch (e: Exception) {
                    activity!!.showToast("支付宝异常，请重试！")
                }

            }
            "weixin" -> { //微信登录
                // WX_SHARE is a global flag set false for login and true for share; it is set
                // before the availability check, so it changes even when WeChat is not installed.
                Constants.WX_SHARE = false //微信登录
                if (WXApiBusiness.get().isWXAvailable(activity!!)) {
                    WXApiBusiness.get().loginForWx(activity!!)
                } else {
                    ToastUtil.show(activity!!, "没有安装微信客户端")
                }
            }
            "wxpay" -> { // 微信支付

                Log.i("callNativeHandler", "wxpay requested")
                // This branch has no try, so once WeChat is available a missing data object or
                // field throws out of handler instead of showing a toast.
                if (WXApiBusiness.get().isWXAvailable(activity!!)) {
                    val jsonObject = jsonObject.getJSONObject("data")
                    val amount: String = jsonObject.getString("amount")
                    val codeBeUserId: String = jsonObject.getString("codeBeUserId")
                    val moneyType: String = jsonObject.getString("moneyType")
                    val payMethod: String = jsonObject.getString("payMethod")
                    val scanPay: String = jsonObject.getString("scanPay")
                    val sn: String = jsonObject.getString("sn")
                    val agrPayBean = PayBean.PayBeanEntity(amount, codeBeUserId, moneyType, payMethod, scanPay, sn)
                    if (TextUtils.isEmpty(agrPayBean.codeBeUserId)) {
                        agrPayBean.codeBeUserId = "0"
                    }
                    activity!!.getPayPresenter().pay(jsonObject)
                    activity!!.payType = 2
                } else {
                    ToastUtil.show(activity!!, "没有安装微信客户端")
                }
            }
            "weChartShare" -> { // 微信分享
                Constants.WX_SHARE = true //微信分享好友
                if (WXApiBusiness.get().isWXAvailable(activity!!)) {
                    val jsonObject = jsonObject.getJSONObject("data")
                    // getIntValue gives 0 when "type" is absent, while the three string fields are
                    // passed through as read, null included.
                    WXApiBusiness.get().shareForWx(activity!!,jsonObject.getString("link"), jsonObject.getString("title"),jsonObject.getString("detail"),jsonObject.getIntValue("type"))
                } else {
                    ToastUtil.show(activity!!, "没有安装微信客户端")
                }
            }
            "idcardFront" -> { //身份证正面
                // The raw message is stored as with the signing types, and the string passed to
                // identifyID picks the card side.
                activity!!.wbAutographActionData = data
                activity!!.mOcrManager?.identifyID("IDCardFront")
            }
            "idcardBack" -> { //身份证反面
                activity!!.wbAutographActionData = data
                activity!!.mOcrManager?.identifyID("IDCardBack")
            }
            "QQ" -> { //前往QQ
                // If the package is not installed nothing happens and no toast is shown.
                if (PackageUtils.isSpecialApplInstalled(activity!!, "com.tencent.mobileqq")) {
                    val mQQ = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1&src_type=web&web_src=oicqzone.com"
                    val uri = Uri.parse(mQQ)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    activity!!.startActivity(intent)
                }
            }
            "exitLogin" -> {
                val jsonObject = jsonObject.getJSONObject("data")
                val jsonStr = jsonObject.toString()
                // The test searches the serialised text, so "route" in any key or value counts; if
                // the key is missing, getString returns null, isEmpty(null) is true, and route
                // becomes "".
                if (jsonStr.contains("route")) {  // exitLogin 里携带路由信息
                    val route = jsonObject.getString("route")
                    if (TextUtils.isEmpty(route)) {
                        activity!!.route = ""
                    } else {
                        activity!!.route = route
                    }
                } else {
                    activity!!.route = ""
                }
                // Clearing token means a later getToken answers with an empty token.
                activity!!.token = ""
                // 清除cookie
                CookieSyncManager.createInstance(activity!!)
                CookieManager.getInstance().removeAllCookie()
                WebStorage.getInstance().deleteAllData()
                val intent = Intent(activity, LoginActivity::class.java)
                activity!!.startActivity(intent)
                NimUIKit.logout()
                DemoCache.clear()
                Preferences.saveUserAccount("")
                Preferences.saveUserToken("")
                // The login activity is started before finish, so it replaces this screen, and IM
                // logout and the saved account and token are cleared in between.
                activity!!.finish()

            }
            "scan" -> // 扫码
            {
                val intent = Intent(activity, MyCaptureActivity::class.java)
                activity!!.startActivityForResult(intent, MainActivity.RC_SCAN_CODE)
                // The callback is kept on the activity because this branch does not call it; it
                // stays there until the scan result returns under RC_SCAN_CODE.
                activity!!.callBackFunction = function
            }
            "clearCache" -> // 清除webView缓存
            {
                // Operates on the same bWebView that getToken pushes routes into.
                val webView = activity!!.findViewById<BridgeWebView>(R.id.bWebView)
                BridgeWebViewUtil.clearCache(webView)
            }

            else -> {}
        }
    }
}
