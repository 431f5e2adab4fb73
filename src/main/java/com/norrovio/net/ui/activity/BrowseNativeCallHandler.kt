/*
 * Takes calls sent from the web page in the bridge web view, parses each as JSON and branches on
 * its "type" string to drive native actions on the owning BrowseActivity: signing pads, photo and
 * OCR capture, scanning, payments, sharing, chat and sign-out. Most signing and ID-card types
 * first store the raw request text in the activity's wbAutographActionData, then start a screen or
 * OCR pass whose result comes back to the activity later. Only "roleGet" and "getToken" answer
 * through the callback within the call, and "scan" keeps the callback on the activity for later.
 * The other types report back through toasts or the screens they start. Each payment type passes
 * the order JSON to payPresenter and records its own payType number, from 1 to 4.
 */
package com.norrovio.net.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.widget.LinearLayout
import com.alibaba.fastjson.JSON
import com.example.pay.H5Bean
import com.example.pay.PayBean
import com.example.pay.WXApiBusiness
import com.lemobar.zxinglibrary.activity.MyCaptureActivity
import com.lemobar.zxinglibrary.util.PhotoUtils
import com.norrovio.net.Constants
import com.norrovio.net.R
import com.norrovio.net.im.DemoCache
import com.norrovio.net.im.Preferences
import com.norrovio.net.showToast
import com.norrovio.net.utils.ActivityUtil
import com.norrovio.net.utils.AppUtils
import com.norrovio.net.utils.BridgeWebViewUtil
import com.norrovio.net.utils.CommonUtil
import com.norrovio.net.utils.FileUtil
import com.norrovio.net.utils.ImgUtils
import com.norrovio.net.utils.PackageUtils
import com.norrovio.net.utils.SharedPreferencesUtils
import com.norrovio.net.utils.ToastUtil
import com.norrovio.net.view.web.BridgeHandler
import com.norrovio.net.view.web.BridgeWebView
import com.norrovio.net.view.web.CallBackBean
import com.norrovio.net.view.web.CallBackFunction
import com.netease.nim.uikit.api.NimUIKit
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebStorage

/**
 * Holds only the BrowseActivity it serves; handler keeps no state of its own, so anything that
 * must outlive one call is written to fields on that activity.
 */
class BrowseNativeCallHandler : BridgeHandler {
    internal val browseActivity: BrowseActivity

    constructor(browseActivity: BrowseActivity) {
        this.browseActivity = browseActivity
    }

    /**
     * The parse and the "type" read run outside every try block, so text that is not a JSON object
     * ends the call with an exception rather than a toast. A missing "type" makes getString return
     * null, which matches no branch and falls to the empty else.
     */
    override fun handler(data: String, function: CallBackFunction) {
        // 按 type 分发 web 端发来的调用
        Log.i("callNativeHandler", "data from web = " + data)
        val dataObject = JSON.parseObject(data)
        val type = dataObject.getString("type")
        // Matching is exact and case-sensitive, so "wxpay" and "WX_JSAPP" are separate flows with
        // different payloads.
        when (type) {
            // 去签字
            "autoSign" -> {
                // The whole request text is kept on the activity before the writing pad starts, so
                // it is still there when the pad's result for this request code returns.
                browseActivity.wbAutographActionData = data
                val intent = Intent(browseActivity, WritingPadActivity::class.java)
                intent.putExtra("type", "autoSign")
                browseActivity.startActivityForResult(intent, BrowseActivity.REQUEST_CODE_WRITING_PAD_AUTO)
            }

            // 去签字
            "teamSign" -> {
                browseActivity.wbAutographActionData = data
                val intent = Intent(browseActivity, WritingPadActivity::class.java)
                intent.putExtra("type", "teamSign")
                browseActivity.startActivityForResult(intent, BrowseActivity.REQUEST_CODE_WRITING_PAD_TEAM)
            }

            "facApplySign" -> if (type == "facApplySign") {
                browseActivity.wbAutographActionData = data
                val intent = Intent(browseActivity, WritingPadActivity::class.java)
                intent.putExtra("type", "facApplySign")
                browseActivity.startActivityForResult(intent, BrowseActivity.REQUEST_CODE_WRITING_PAD_FAC_APPLY)
            } else if (type == "facApplySign") {
                browseActivity.wbAutographActionData = data
                val intent = Intent(browseActivity, WritingPadActivity::class.java)
                intent.putExtra("type", "teamSign")
                browseActivity.startActivityForResult(intent, BrowseActivity.REQUEST_CODE_WRITING_PAD_FAC)
            }

            "toAutograph" -> {
                browseActivity.wbAutographActionData = data
                val intent = Intent(browseActivity, WritingPadActivity::class.java)
                intent.putExtra("type", "toAutograph")
                browseActivity.startActivityForResult(intent, BrowseActivity.REQUEST_CODE_WRITING_PAD)
            }

            // 消息
            "message" -> {
                val intentMessage = Intent(browseActivity, IMActivity::class.java)
                browseActivity.startActivityForResult(intentMessage, BrowseActivity.REQUEST_CODE_IM)
            }

            "companySign" -> {
                browseActivity.wbAutographActionData = data
                val intent = Intent(browseActivity, WritingPadActivity::class.java)
                intent.putExtra("type", "companySign")
                browseActivity.startActivityForResult(intent, BrowseActivity.REQUEST_CODE_WRITING_PAD_COMPANY)
            }

            "destroyFacSing" -> {
                // The pad gets "teamSign" as its type here, the same extra that "teamSign" and
                // "destroyComSign" send. Only the request code REQUEST_CODE_WRITING_PAD_DESTROY
                // tells this flow apart when the result returns.
                browseActivity.wbAutographActionData = data
                val intent = Intent(browseActivity, WritingPadActivity::class.java)
                intent.putExtra("type", "teamSign")
                browseActivity.startActivityForResult(intent, BrowseActivity.REQUEST_CODE_WRITING_PAD_DESTROY)
            }

            "contractSign" -> {
                browseActivity.wbAutographActionData = data
                val intent = Intent(browseActivity, WritingPadActivity::class.java)
                intent.putExtra("type", "contractSign")
                browseActivity.startActivityForResult(intent, BrowseActivity.REQUEST_CODE_WRITING_PAD_FAC_CONTRACT)
            }

            "destroyComSign" -> {
                // Like "destroyFacSing", this sends the "teamSign" pad type, and
                // REQUEST_CODE_WRITING_PAD_COM is what separates it from plain team signing.
                browseActivity.wbAutographActionData = data
                val intent = Intent(browseActivity, WritingPadActivity::class.java)
                intent.putExtra("type", "teamSign")
                browseActivity.startActivityForResult(intent, BrowseActivity.REQUEST_CODE_WRITING_PAD_COM)
            }

            "signUp" -> {
                browseActivity.wbAutographActionData = data
                val intent = Intent(browseActivity, WritingPadActivity::class.java)
                intent.putExtra("type", "signUp")
                browseActivity.startActivityForResult(intent, BrowseActivity.REQUEST_CODE_WRITING_PAD_FAC_SIGN)
            }

            // 退出登录签字
            "logoutSign" -> {
                browseActivity.wbAutographActionData = data
                val intent = Intent(browseActivity, WritingPadActivity::class.java)
                intent.putExtra("type", "logoutSign")
                browseActivity.startActivityForResult(intent, BrowseActivity.REQUEST_CODE_WRITING_PAD_FAC_LOGINOUT)
            }

            // 拍照
            "takePhoto" -> browseActivity.mPhotoManager?.takePhoto()

            // 保存图片
            "downloadImg" -> {
                try {
                    // "data" must be a JSON array of images. A value that cannot be read as an
                    // array throws and is reported by the toast below. When mPhotoManager is null,
                    // the safe call skips the save without any message.
                    val imgUrl = dataObject.getJSONArray("data")
                    // 将要保存的图片数据保存起来
                    browseActivity.mPhotoManager?.saveAgreementImg(browseActivity, imgUrl)
                } catch (e: Exception) {
                    showToast(browseActivity, "下载异常，请稍后重试！")
                }
            }

            // 扫一扫
            "scan" -> {
                val intent = Intent(browseActivity, MyCaptureActivity::class.java)
                browseActivity.startActivityForResult(intent, BrowseActivity.RC_SCAN_CODE)
                // The callback is stored rather than answered because the scan result arrives
                // later with RC_SCAN_CODE. The web page gets no reply during this call.
                browseActivity.callBackFunction = function
            }

            // 微信
            "weixin" -> {
                // This global flag is cleared here and set true by "weChartShare", so it records
                // which of the two WeChat actions was started last.
                Constants.WX_SHARE = false
                if (WXApiBusiness.get().isWXAvailable(browseActivity)) {
                    WXApiBusiness.get().loginForWx(browseActivity)
                } else {
                    ToastUtil.show(browseActivity, "没有安装微信客户端")
                }
            }

            // 获取角色
            "roleGet" -> {
                // Returns the stored role string as is. The log line reads the preference a second
                // time.
                function.onCallBack(SharedPreferencesUtils.getString("role"))
                Log.e("====", "role=" + SharedPreferencesUtils.getString("role"))
            }

            "toSign" -> {
                try {
                    val dataJson = dataObject.getJSONObject("data")
                    val isWho = dataJson.getString("isWho")
                    // The explicit String type makes Kotlin check the platform value, so a missing
                    // "codeTaskReservaId" throws and shows the toast. A missing "isWho", declared
                    // without a type, passes on as a null extra.
                    val codeTaskReservaId: String = dataJson.getString("codeTaskReservaId")
                    val intent = Intent(browseActivity, WritingActivity::class.java)
                    intent.putExtra("isWho", isWho)
                    intent.putExtra("codeTaskReservaId", codeTaskReservaId)
                    browseActivity.startActivityForResult(intent, BrowseActivity.REQUEST_CODE_WRITING_TO_SIGN)
                } catch (e: Exception) {
                    showToast(browseActivity, "下载异常，请稍后重试！")
                }
            }

            // 清除缓存
            "clearCache" -> {
                // Finds the web view by id on the activity and clears its cache through
                // BridgeWebViewUtil. The success toast is shown without any check of the result.
                val webView = browseActivity.findViewById<BridgeWebView>(R.id.bWebView)
                BridgeWebViewUtil.clearCache(webView)
                ToastUtil.show(browseActivity, browseActivity.getString(R.string.clear_success))
            }
            "alipay" -> {
                try {
                    val orderInfo = dataObject.getJSONObject("data")
                    // Logs only whether a login token exists, never the token itself.
                    Log.i("callNativeHandler", "token set=" + !TextUtils.isEmpty(browseActivity.loginToken))
                    val amount = orderInfo.getString("amount")
                    val codeUserId = orderInfo.getString("codeBeUserId")
                    val moneyType = orderInfo.getString("moneyType")
                    val payMethod = orderInfo.getString("payMethod")
                    val scanPay = orderInfo.getString("scanPay")
                    val sn = orderInfo.getString("sn")
                    val payBean: PayBean.PayBeanEntity = PayBean.PayBeanEntity(amount, codeUserId, moneyType, payMethod, scanPay, sn)
                    // An empty or null codeBeUserId becomes "0" on payBean. The JSON object handed
                    // to payPresenter.pay is the one sent by the page.
                    if (TextUtils.isEmpty(payBean.codeBeUserId)) {
                        // 默认自己
                        payBean.codeBeUserId = "0"
                    }
                    browseActivity.payPresenter.pay(orderInfo)
                    // payType is set only after pay returns without throwing. It is 1 here, 2 for
                    // "wxpay", 3 for "aPay" and 4 for "wPay".
                    browseActivity.payType = 1
                } catch (e: Exception) {
                    showToast(browseActivity, "支付宝异常，请重试！")
                }
            }
            "wxpay" -> if (WXApiBusiness.get().isWXAvailable(browseActivity)) {
                // Unlike "alipay", this parsing has no try block. If "data" is missing,
                // getJSONObject returns null and the next getString throws out of handler.
                val orderInfo = dataObject.getJSONObject("data")
                val amount = orderInfo.getString("amount")
                val codeUserId = orderInfo.getString("codeBeUserId")
                val moneyType = orderInfo.getString("moneyType")
                val payMethod = orderInfo.getString("payMethod")
                val scanPay = orderInfo.getString("scanPay")
                val sn = orderInfo.getString("sn")
                val payBean: PayBean.PayBeanEntity = PayBean.PayBeanEntity(amount, codeUserId, moneyType, payMethod, scanPay, sn)
                if (TextUtils.isEmpty(payBean.codeBeUserId)) {
                    // 默认自己
                    payBean.codeBeUserId = "0"
                }
                browseActivity.payPresenter.pay(orderInfo)
                browseActivity.payType = 2
            } else {
                ToastUtil.show(browseActivity, "没有安装微信客户端")
            }
            "exitLogin" -> {
                val dataJson = dataObject.getJSONObject("data")
                val jsonStr = dataJson.toString()
                // route ends up "" unless "data" carries a non-empty "route" string. "getToken"
                // later opens any non-empty route.
                if (jsonStr.contains("route")) {
                    val routeData: String = dataJson.getString("route")
                    if (TextUtils.isEmpty(routeData)) {
                        browseActivity.route = ""
                    } else {
                        browseActivity.route = routeData
                    }
                } else {
                    browseActivity.route = ""
                }

                // 清除token
                browseActivity.loginToken = ""
                //清除cookie
                CookieSyncManager.createInstance(browseActivity)
                // Cookies and web storage are wiped through the Tencent X5 classes, the same web
                // engine the bridge view is built on.
                val cookieManager = CookieManager.getInstance()
                cookieManager.removeAllCookie()
                //清除缓存
                WebStorage.getInstance().deleteAllData()
                // The login screen is started before the IM logout and the clearing of local data.
                // finish() runs last, so the browse screen closes only after every cleanup step
                // has run.
                val signInIntent = Intent(browseActivity, LoginActivity::class.java)
                browseActivity.startActivity(signInIntent)

                // 退出云信登录
                NimUIKit.logout()

                // 清除缓存&本地数据
                DemoCache.clear()
                // Blank strings overwrite the saved IM account and token, so nothing from this
                // session stays in preferences.
                Preferences.saveUserAccount("")
                Preferences.saveUserToken("")
                browseActivity.finish()
            }

            // 获取token，返回
            "getToken" -> {
                if (!TextUtils.isEmpty(browseActivity.loginToken)) {
                    // loginToken holds JSON text, and only its "codeUserToken" field goes back to
                    // the page. With no token the reply still arrives, with an empty token and the
                    // app version name, so the page always receives a CallBackBean.
                    val tokenToJson = JSON.parseObject(browseActivity.loginToken)
                    val codeUserToken: String
                    codeUserToken = tokenToJson.getString("codeUserToken")
                    val callBackBean = CallBackBean(codeUserToken, AppUtils.getVerName(browseActivity))
                    function.onCallBack(JSON.toJSONString(callBackBean))
                } else {
                    val callBackBean = CallBackBean("", AppUtils.getVerName(browseActivity))
                    function.onCallBack(JSON.toJSONString(callBackBean))
                }
                // The route is read when the runnable runs, 200 ms after the reply, not when it is
                // posted. It is not reset here, so every getToken call made while it is non-empty
                // schedules another ACTION_VIEW. Handler() binds to the looper of the thread
                // running handler.
                if (!TextUtils.isEmpty(browseActivity.route)) {
                    val handler = Handler()
                    handler.postDelayed(Runnable {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(browseActivity.route))
                        browseActivity.startActivity(intent)
                    }, 200)
                }
            }

            // 身份证正面
            "idcardFront" -> {
                // Stored first so the OCR result for the front side can be tied back to this
                // request. A null mOcrManager skips recognition silently.
                browseActivity.wbAutographActionData = data
                browseActivity.mOcrManager?.identifyID("IDCardFront")
            }

            // 身份证反面
            "idcardBack" -> {
                browseActivity.wbAutographActionData = data
                browseActivity.mOcrManager?.identifyID("IDCardBack")
            }

            // 聊天
            "chart" -> try {
                // Opens the chat with the given account first, then asks partnerPresenter about
                // the same wyId. A missing "data" or "wyId" lands in the toast.
                val wyId = dataObject.getJSONObject("data").getString("wyId")
                NimUIKit.startP2PSession(browseActivity, wyId)
                browseActivity.partnerPresenter.getPartnerStatic(wyId)
            } catch (e: Exception) {
                showToast(browseActivity, "会话异常，请稍后重试！")
            }

            // h5微信支付
            "WX_JSAPP" -> try {
                val orderInfo = dataObject.getJSONObject("data")
                Log.e("====", "orderInfo=" + orderInfo.toString())
                val charset = orderInfo.getString("charset")
                val extendInfo = orderInfo.getString("extendInfo")
                val jsAppId = orderInfo.getString("jsAppId")
                val jsAppUrl = orderInfo.getString("jsAppUrl")
                val merchantId = orderInfo.getString("merchantId")
                val orderId = orderInfo.getString("orderId")
                val orderTime = orderInfo.getString("orderTime")
                val payInfo = orderInfo.getString("payInfo")
                val payUrl = orderInfo.getString("payUrl")
                val rspCode = orderInfo.getString("rspCode")
                val rspMessage = orderInfo.getString("rspMessage")
                // getBooleanValue yields false for a missing "sign", while each getString yields
                // null. Every field goes into H5WxBean in constructor order, so the order of
                // arguments must match that class.
                val sign = orderInfo.getBooleanValue("sign")
                val signType = orderInfo.getString("signType")
                val tn = orderInfo.getString("tn")
                val tradeNo = orderInfo.getString("tradeNo")
                val tradeType = orderInfo.getString("tradeType")
                val transAmt = orderInfo.getString("transAmt")
                val version = orderInfo.getString("version")
                val wcPayData = orderInfo.getString("wcPayData")
                val requestId = orderInfo.getString("requestId")
                val bean = H5Bean.H5WxBean(charset, extendInfo, jsAppId, jsAppUrl, merchantId, orderId, orderTime, payInfo, payUrl, rspCode, rspMessage, sign,
                        signType, tn, tradeNo, tradeType, transAmt, version, wcPayData, requestId)
                WXApiBusiness.get().payForH5(browseActivity, bean)
            } catch (e: Exception) {
                showToast(browseActivity, "微信异常，请重试！")
            }
            "jumpLink" ->
                try {
                    val dataJson = dataObject.getJSONObject("data")
                    // The link is passed to CommonUtil.openView as is. Any parse failure shows the
                    // generic data-error toast.
                    val link = dataJson.getString("link")
                    CommonUtil.openView(browseActivity, link)
                } catch (e: Exception) {
                    showToast(browseActivity, "数据异常")
                }
            "viewFiles" -> {
                // This flow has no try block, so a missing "data" object throws out of handler
                // instead of showing a toast.
                val dataJson = dataObject.getJSONObject("data")
                val url = dataJson.getString("url")
                ActivityUtil.startWebDocActivity(browseActivity, url, "")
            }
            "goClient" -> try {
                val dataJson = dataObject.getJSONObject("data")
                val name = dataJson.getString("name")
                // Only the value "5" simply closes this screen. Any other value, including null
                // for a missing "name", opens HomeActivity with that value as "id" and then
                // closes. For example, {"name":"2"} opens HomeActivity with id "2". Failures are
                // swallowed with no toast.
                if (name != "5") {
                    val intent = Intent(browseActivity, HomeActivity::class.java)
                    intent.putExtra("id", name)
                    browseActivity.startActivity(intent)
                    browseActivity.finish()
                } else {
                    browseActivity.finish()
                }
            } catch (e: Exception) {
            }
            "weChartShare" -> {
                // The flag is set before the app checks run, so it stays true even when no share
                // is shown.
                Constants.WX_SHARE = true
                val weChartShareData = dataObject.getJSONObject("data")
                // This local type hides the outer request type inside this branch. getIntValue
                // gives 0 when the field is missing, which sends the request down the QQ path.
                val type = weChartShareData.getIntValue("type")
                val link = weChartShareData.getString("link")
                val title = weChartShareData.getString("title")
                val detail = weChartShareData.getString("detail")
                // Types 1 and 2 need WeChat. Every other value, 0 included, needs QQ, and both
                // paths call the same showShare with the type unchanged.
                if (type == 1 || type == 2) {
                    if (WXApiBusiness.get().isWXAvailable(browseActivity)) {
                        CommonUtil.showShare(browseActivity, type, title, link, detail)
                    } else ToastUtil.show(browseActivity, "没有安装微信客户端")
                } else {
                    if (CommonUtil.isQQAvailable(browseActivity)) {
                        CommonUtil.showShare(browseActivity, type, title, link, detail)
                    } else {
                        ToastUtil.show(browseActivity, "没有安装QQ客户端")
                    }
                }
            }
            "aPay" -> {
                try {
                    val orderInfo = dataObject.getJSONObject("data")
                    Log.e("====", "orderInfo=" + orderInfo)
                    val amount = orderInfo.getString("amount")
                    val codeUserId = orderInfo.getString("codeBeUserId")
                    val code = orderInfo.getString("code")
                    val fundIds = orderInfo.getString("fundIds")
                    val moneyType = orderInfo.getString("moneyType")
                    val payMethod = orderInfo.getString("payMethod")
                    val scanPay = orderInfo.getString("scanPay")
                    val sn = orderInfo.getString("sn")
                    // This branch reads four more fields than "alipay": code, fundIds, type and
                    // sourceId. This type is the order's own field and hides the outer one.
                    val type = orderInfo.getString("type")
                    val sourceId = orderInfo.getString("sourceId")
                    val payBean: PayBean.PayBeanEntity = PayBean.PayBeanEntity(amount, codeUserId, code, fundIds, moneyType, payMethod, scanPay, sn, type, sourceId)
                    if (TextUtils.isEmpty(payBean.codeBeUserId)) {
                        // 默认自己
                        payBean.codeBeUserId = "0"
                    }
                    browseActivity.payPresenter.pay(orderInfo)
                    browseActivity.payType = 3
                } catch (e: Exception) {
                    showToast(browseActivity, "支付宝异常，请重试！")
                }
            }
            "wPay" -> {
                try {
                    val orderInfo = dataObject.getJSONObject("data")
                    // The "data" object goes to the presenter without reading any fields, so only
                    // a missing or non-object "data" can reach the catch.
                    browseActivity.payPresenter.pay(orderInfo)
                    browseActivity.payType = 4
                } catch (e: Exception) {
                    showToast(browseActivity, "支付宝异常，请重试！")
                }
            }
            "QQ" -> {
                // The chat URI opens only when the QQ package is installed. Otherwise the call
                // ends without any message.
                val isInstalled = PackageUtils.isSpecialApplInstalled(browseActivity, "com.tencent.mobileqq")
                if (isInstalled) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1&src_type=web&web_src=oicqzone.com"))
                    browseActivity.startActivity(intent)
                }
            }
            "saveImg" ->
                try {
                    val imgSrc: String = dataObject.getString("data")
                    // The substring starts at the comma itself, so the text passed on begins with
                    // ",". With no comma, indexOf gives -1 and substring throws, and the catch
                    // turns that into the failure toast.
                    val index = imgSrc.indexOf(",")
                    val length = imgSrc.length
                    val substring = imgSrc.substring(index, length)
                    // The file name is the current time in milliseconds plus ".jpg" under the
                    // camera path, so saves made in different milliseconds never share a name.
                    val imgPath = FileUtil.getCameraPath(browseActivity) + System.currentTimeMillis() + ".jpg"
                    val bitmap = ImgUtils.base64ToBitmap(substring)
                    // A null bitmap or an unwritten file throws here, so the catch shows the
                    // failure toast instead of the gallery update and success toast.
                    ImgUtils.bitmapToFile(bitmap!!, imgPath)!!
                    // Registers the written file with the gallery. The success toast is shown only
                    // when every step above finished.
                    PhotoUtils.toGalley(browseActivity, imgPath)
                    ToastUtil.show(browseActivity, "保存成功")
                } catch (e: Exception) {
                    Log.e("====", "e=$e")
                    showToast(browseActivity, "下载异常，请稍后重试！")
                }
            "hideNav" -> {

                // 隐藏导航栏
                val progressBar = browseActivity.findViewById<LinearLayout>(R.id.progressBar)
                // "hideNav" and "showNav" make the same call with the whole request. Whatever
                // differs between them can only come from dataObject, whose "type" field is the
                // one visible difference.
                browseActivity.setHeaderStyle(dataObject, progressBar)
            }
            "showNav" -> {

                // 恢复导航栏
                val progressBar = browseActivity.findViewById<LinearLayout>(R.id.progressBar)
                browseActivity.setHeaderStyle(dataObject, progressBar)
            }
            else -> {
            }
        }
    }
}
