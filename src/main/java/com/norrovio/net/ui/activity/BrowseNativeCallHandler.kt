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

class BrowseNativeCallHandler : BridgeHandler {
    internal val browseActivity: BrowseActivity

    constructor(browseActivity: BrowseActivity) {
        this.browseActivity = browseActivity
    }

    override fun handler(data: String, function: CallBackFunction) {
        // 按 type 分发 web 端发来的调用
        Log.i("callNativeHandler", "data from web = " + data)
        val dataObject = JSON.parseObject(data)
        val type = dataObject.getString("type")
        when (type) {
            // 去签字
            "autoSign" -> {
                browseActivity.wbAutographActionData = data
                val intent = Intent(browseActivity, WritingPadActivity::class.java)
                intent.putExtra("type", "autoSign")
                browseActivity.startActivityForResult(intent, 107)
            }

            // 去签字
            "teamSign" -> {
                browseActivity.wbAutographActionData = data
                val intent = Intent(browseActivity, WritingPadActivity::class.java)
                intent.putExtra("type", "teamSign")
                browseActivity.startActivityForResult(intent, 105)
            }

            "facApplySign" -> if (type == "facApplySign") {
                browseActivity.wbAutographActionData = data
                val intent = Intent(browseActivity, WritingPadActivity::class.java)
                intent.putExtra("type", "facApplySign")
                browseActivity.startActivityForResult(intent, 111)
            } else if (type == "facApplySign") {
                browseActivity.wbAutographActionData = data
                val intent = Intent(browseActivity, WritingPadActivity::class.java)
                intent.putExtra("type", "teamSign")
                browseActivity.startActivityForResult(intent, 108)
            }

            "toAutograph" -> {
                browseActivity.wbAutographActionData = data
                val intent = Intent(browseActivity, WritingPadActivity::class.java)
                intent.putExtra("type", "toAutograph")
                browseActivity.startActivityForResult(intent, 102)
            }

            // 消息
            "message" -> {
                val intentMessage = Intent(browseActivity, IMActivity::class.java)
                browseActivity.startActivityForResult(intentMessage, 103)
            }

            "companySign" -> {
                browseActivity.wbAutographActionData = data
                val intent1 = Intent(browseActivity, WritingPadActivity::class.java)
                intent1.putExtra("type", "companySign")
                browseActivity.startActivityForResult(intent1, 104)
            }

            "destroyFacSing" -> {
                browseActivity.wbAutographActionData = data
                val intent2 = Intent(browseActivity, WritingPadActivity::class.java)
                intent2.putExtra("type", "teamSign")
                browseActivity.startActivityForResult(intent2, 109)
            }

            "contractSign" -> {
                browseActivity.wbAutographActionData = data
                val intent3 = Intent(browseActivity, WritingPadActivity::class.java)
                intent3.putExtra("type", "contractSign")
                browseActivity.startActivityForResult(intent3, 112)
            }

            "destroyComSign" -> {
                browseActivity.wbAutographActionData = data
                val intent4 = Intent(browseActivity, WritingPadActivity::class.java)
                intent4.putExtra("type", "teamSign")
                browseActivity.startActivityForResult(intent4, 110)
            }

            "signUp" -> {
                browseActivity.wbAutographActionData = data
                val intent5 = Intent(browseActivity, WritingPadActivity::class.java)
                intent5.putExtra("type", "signUp")
                browseActivity.startActivityForResult(intent5, 113)
            }

            // 退出登录签字
            "logoutSign" -> {
                browseActivity.wbAutographActionData = data
                val intent6 = Intent(browseActivity, WritingPadActivity::class.java)
                intent6.putExtra("type", "logoutSign")
                browseActivity.startActivityForResult(intent6, 114)
            }

            // 拍照
            "takePhoto" -> browseActivity.mPhotoManager?.takePhoto()

            // 保存图片
            "downloadImg" -> {
                try {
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
                browseActivity.startActivityForResult(intent, 303)
                browseActivity.callBackFunction = function
            }

            // 微信
            "weixin" -> {
                Constants.WX_SHARE = false
                if (WXApiBusiness.get().isWXAvailable(browseActivity)) {
                    WXApiBusiness.get().loginForWx(browseActivity)
                } else {
                    ToastUtil.show(browseActivity, "没有安装微信客户端")
                }
            }

            // 获取角色
            "roleGet" -> {
                function.onCallBack(SharedPreferencesUtils.getString("role"))
                Log.e("====", "role=" + SharedPreferencesUtils.getString("role"))
            }

            "toSign" -> {
                try {
                    val ideaObtained = dataObject.getJSONObject("data")
                    val isWho = ideaObtained.getString("isWho")
                    val codeTaskReservaId: String = ideaObtained.getString("codeTaskReservaId")
                    val intent = Intent(browseActivity, WritingActivity::class.java)
                    intent.putExtra("isWho", isWho)
                    intent.putExtra("codeTaskReservaId", codeTaskReservaId)
                    browseActivity.startActivityForResult(intent, 106)
                } catch (e: Exception) {
                    showToast(browseActivity, "下载异常，请稍后重试！")
                }
            }

            // 清除缓存
            "clearCache" -> {
                val webViews = browseActivity.findViewById<BridgeWebView>(R.id.bWebView)
                BridgeWebViewUtil.clearCache(webViews)
                ToastUtil.show(browseActivity, browseActivity.getString(R.string.clear_success))
            }
            "alipay" -> {
                try {
                    val orderInfos = dataObject.getJSONObject("data")
                    Log.i("callNativeHandler", "token set=" + !TextUtils.isEmpty(browseActivity.loginToken))
                    val amount = orderInfos.getString("amount")
                    val codeUserId = orderInfos.getString("codeBeUserId")
                    val moneyType = orderInfos.getString("moneyType")
                    val payMethod = orderInfos.getString("payMethod")
                    val scanPay = orderInfos.getString("scanPay")
                    val sn = orderInfos.getString("sn")
                    val payBean: PayBean.PayBeanEntity = PayBean.PayBeanEntity(amount, codeUserId, moneyType, payMethod, scanPay, sn)
                    if (TextUtils.isEmpty(payBean.codeBeUserId)) {
                        // 默认自己
                        payBean.codeBeUserId = "0"
                    }
                    browseActivity.payPresenter.pay(orderInfos)
                    browseActivity.payType = 1
                } catch (e: Exception) {
                    showToast(browseActivity, "支付宝异常，请重试！")
                }
            }
            "wxpay" -> if (WXApiBusiness.get().isWXAvailable(browseActivity)) {
                val orderInfo1 = dataObject.getJSONObject("data")
                val amount1 = orderInfo1.getString("amount")
                val codeUserId1 = orderInfo1.getString("codeBeUserId")
                val moneyType1 = orderInfo1.getString("moneyType")
                val payMethod1 = orderInfo1.getString("payMethod")
                val scanPay1 = orderInfo1.getString("scanPay")
                val sn1 = orderInfo1.getString("sn")
                val payBean: PayBean.PayBeanEntity = PayBean.PayBeanEntity(amount1, codeUserId1, moneyType1, payMethod1, scanPay1, sn1)
                if (TextUtils.isEmpty(payBean.codeBeUserId)) {
                    // 默认自己
                    payBean.codeBeUserId = "0"
                }
                browseActivity.payPresenter.pay(orderInfo1)
                browseActivity.payType = 2
            } else {
                ToastUtil.show(browseActivity, "没有安装微信客户端")
            }
            "exitLogin" -> {
                val dataJson = dataObject.getJSONObject("data")
                val helloJson = dataJson.toString()
                if (helloJson.contains("route")) {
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
                val cookieManager = CookieManager.getInstance()
                cookieManager.removeAllCookie()
                //清除缓存
                WebStorage.getInstance().deleteAllData()
                val signInIntent = Intent(browseActivity, LoginActivity::class.java)
                browseActivity.startActivity(signInIntent)

                // 退出云信登录
                NimUIKit.logout()

                // 清除缓存&本地数据
                DemoCache.clear()
                Preferences.saveUserAccount("")
                Preferences.saveUserToken("")
                browseActivity.finish()
            }

            // 获取token，返回
            "getToken" -> {
                if (!TextUtils.isEmpty(browseActivity.loginToken)) {
                    val tokenToJson = JSON.parseObject(browseActivity.loginToken)
                    val codeUserToken: String
                    codeUserToken = tokenToJson.getString("codeUserToken")
                    val callBackBean = CallBackBean(codeUserToken, AppUtils.getVerName(browseActivity))
                    function.onCallBack(JSON.toJSONString(callBackBean))
                } else {
                    val callBackBean = CallBackBean("", AppUtils.getVerName(browseActivity))
                    function.onCallBack(JSON.toJSONString(callBackBean))
                }
                if (!TextUtils.isEmpty(browseActivity.route)) {
                    val handler1 = Handler()
                    handler1.postDelayed(Runnable {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(browseActivity.route))
                        browseActivity.startActivity(intent)
                    }, 200)
                }
            }

            // 身份证正面
            "idcardFront" -> {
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
                val wyId = dataObject.getJSONObject("data").getString("wyId")
                NimUIKit.startP2PSession(browseActivity, wyId)
                browseActivity.partnerPreferences.getPartnerStatic(wyId)
            } catch (e: Exception) {
                showToast(browseActivity, "会话异常，请稍后重试！")
            }

            // h5微信支付
            "WX_JSAPP" -> try {
                val orderInfo3 = dataObject.getJSONObject("data")
                Log.e("====", "orderInfo=" + orderInfo3.toString())
                val charset = orderInfo3.getString("charset")
                val extendInfo = orderInfo3.getString("extendInfo")
                val jsAppId = orderInfo3.getString("jsAppId")
                val jsAppUrl = orderInfo3.getString("jsAppUrl")
                val merchantId = orderInfo3.getString("merchantId")
                val orderId = orderInfo3.getString("orderId")
                val orderTime = orderInfo3.getString("orderTime")
                val payInfo = orderInfo3.getString("payInfo")
                val payUrl = orderInfo3.getString("payUrl")
                val rspCode = orderInfo3.getString("rspCode")
                val rspMessage = orderInfo3.getString("rspMessage")
                val sign = orderInfo3.getBooleanValue("sign")
                val signType = orderInfo3.getString("signType")
                val tn = orderInfo3.getString("tn")
                val tradeNo = orderInfo3.getString("tradeNo")
                val tradeType = orderInfo3.getString("tradeType")
                val transAmt = orderInfo3.getString("transAmt")
                val version = orderInfo3.getString("version")
                val wcPayData = orderInfo3.getString("wcPayData")
                val requestId = orderInfo3.getString("requestId")
                val bean = H5Bean.H5WxBean(charset, extendInfo, jsAppId, jsAppUrl, merchantId, orderId, orderTime, payInfo, payUrl, rspCode, rspMessage, sign,
                        signType, tn, tradeNo, tradeType, transAmt, version, wcPayData, requestId)
                WXApiBusiness.get().payForH5(browseActivity, bean)
            } catch (e: Exception) {
                showToast(browseActivity, "微信异常，请重试！")
            }
            "jumpLink" ->
                try {
                    val orderInfo4 = dataObject.getJSONObject("data")
                    val link = orderInfo4.getString("link")
                    CommonUtil.openView(browseActivity, link)
                } catch (e: Exception) {
                    showToast(browseActivity, "数据异常")
                }
            "viewFiles" -> {
                val ideaObtained1 = dataObject.getJSONObject("data")
                val url = ideaObtained1.getString("url")
                ActivityUtil.startWebDocActivity(browseActivity, url, "")
            }
            "goClient" -> try {
                val ideaObtained1 = dataObject.getJSONObject("data")
                val name = ideaObtained1.getString("name")
                if (name != "5") {
                    val intent = Intent(browseActivity, HomeActivity()::class.java)
                    intent.putExtra("id", name)
                    browseActivity.startActivity(intent)
                    browseActivity.finish()
                } else {
                    browseActivity.finish()
                }
            } catch (e: Exception) {
            }
            "weChartShare" -> {
                Constants.WX_SHARE = true
                val weChartShareData = dataObject.getJSONObject("data")
                val type = weChartShareData.getIntValue("type")
                val link = weChartShareData.getString("link")
                val title = weChartShareData.getString("title")
                val detail = weChartShareData.getString("detail")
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
                    val orderInfo2 = dataObject.getJSONObject("data")
                    Log.e("====", "orderInfo=" + orderInfo2)
                    val amount2 = orderInfo2.getString("amount")
                    val codeUserId2 = orderInfo2.getString("codeBeUserId")
                    val code = orderInfo2.getString("code")
                    val fundIds = orderInfo2.getString("fundIds")
                    val moneyType2 = orderInfo2.getString("moneyType")
                    val payMethod2 = orderInfo2.getString("payMethod")
                    val scanPay2 = orderInfo2.getString("scanPay")
                    val sn2 = orderInfo2.getString("sn")
                    val type1 = orderInfo2.getString("type")
                    val sourceId = orderInfo2.getString("sourceId")
                    val payBean: PayBean.PayBeanEntity = PayBean.PayBeanEntity(amount2, codeUserId2, code, fundIds, moneyType2, payMethod2, scanPay2, sn2, type1, sourceId)
                    if (TextUtils.isEmpty(payBean.codeBeUserId)) {
                        // 默认自己
                        payBean.codeBeUserId = "0"
                    }
                    browseActivity.payPresenter.pay(orderInfo2)
                    browseActivity.payType = 3
                } catch (e: Exception) {
                    showToast(browseActivity, "支付宝异常，请重试！")
                }
            }
            "wPay" -> {
                try {
                    val orderInfo1 = dataObject.getJSONObject("data")
                    browseActivity.payPresenter.pay(orderInfo1)
                    browseActivity.payType = 4
                } catch (e: Exception) {
                    showToast(browseActivity, "支付宝异常，请重试！")
                }
            }
            "QQ" -> {
                val isInstalled = PackageUtils.isSpecialApplInstalled(browseActivity, "com.tencent.mobileqq")
                if (isInstalled) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1&src_type=web&web_src=oicqzone.com"))
                    browseActivity.startActivity(intent)
                }
            }
            "saveImg" ->
                try {
                    val imgSrc: String = dataObject.getString("data")
                    val index = imgSrc.indexOf(",")
                    val length = imgSrc.length
                    val substring = imgSrc.substring(index, length)
                    val imgPath = FileUtil.getCameraPath(browseActivity) + System.currentTimeMillis() + ".jpg"
                    val bitmap = ImgUtils.base64ToBitmap(substring)
                    // A null bitmap or an unwritten file throws here, so the catch shows the
                    // failure toast instead of the gallery update and success toast.
                    ImgUtils.bitmapToFile(bitmap!!, imgPath)!!
                    PhotoUtils.toGalley(browseActivity, imgPath)
                    ToastUtil.show(browseActivity, "保存成功")
                } catch (e: Exception) {
                    Log.e("====", "e=$e")
                    showToast(browseActivity, "下载异常，请稍后重试！")
                }
            "hideNav" -> {

                // 隐藏导航栏
                val progressBar = browseActivity.findViewById<LinearLayout>(R.id.progressBar)
                browseActivity.setHeaderStyle(dataObject, progressBar)
            }
            "showNav" -> {

                // 恢复导航栏
                val progressBar1 = browseActivity.findViewById<LinearLayout>(R.id.progressBar)
                browseActivity.setHeaderStyle(dataObject, progressBar1)
            }
            else -> {
            }
        }
    }
}
