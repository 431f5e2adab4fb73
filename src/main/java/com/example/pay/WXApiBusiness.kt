/*
 * Builds WeChat OpenSDK requests for sign-in, payment, mini-program payment and web-page sharing.
 * Each request goes out through a fresh IWXAPI that api() creates and registers with the app id. A
 * lazily created singleton from get() holds only the app id, and callers pass an Activity or
 * Context on every call, so no context is kept. Results arrive later in the WeChat callback
 * activities, not as return values.
 */
package com.example.pay

import android.app.Activity
import android.content.Context
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat sign-in, pay and share through the WeChat OpenSDK. WeChat answers in the app's
 * wxapi.WXEntryActivity (sign-in, share) and wxapi.WXPayEntryActivity (pay).
 */
class WXApiBusiness private constructor() {
    companion object {
        private var instance: WXApiBusiness? = null

        /**
         * Creates the instance on the first call and returns that same instance afterwards.
         */
        fun get(): WXApiBusiness {
            if (instance == null) {
                instance = WXApiBusiness()
            }
            return instance!!
        }
    }

    val WX_APPID = Constant.APP_ID_WECHAT
    val appSecret = "WECHAT_APP_SECRET_PLACEHOLDER"

    /**
     * Registers the app id on every call before returning, so each request method can send at
     * once.
     */
    fun api(context: Context): IWXAPI = WXAPIFactory.createWXAPI(context, WX_APPID, false).also { it.registerApp(WX_APPID) }

    fun isWXAvailable(context: Context): Boolean = api(context).isWXAppInstalled

    fun loginForWx(activity: Activity) {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // WeChat returns the state string unchanged in the sign-in response, which lets the
        // callback recognise this request.
        req.state = "norrovio_login"
        api(activity).sendReq(req)
    }

    fun payForWX(activity: Activity, wxBean: WxBean) {
        val req = PayReq()
        req.appId = wxBean.appid
        req.partnerId = wxBean.partnerid
        req.prepayId = wxBean.prepayid
        req.packageValue = wxBean.packageValue
        req.nonceStr = wxBean.noncestr
        req.timeStamp = wxBean.timestamp
        req.sign = wxBean.sign
        api(activity).sendReq(req)
    }

    /**
     * The gateway's pay page is a WeChat mini program: jsAppId names it, jsAppUrl is the page.
     */
    fun payForH5(activity: Activity, bean: H5Bean.H5WxBean) {
        val req = WXLaunchMiniProgram.Req()
        req.userName = bean.jsAppId
        req.path = bean.jsAppUrl
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api(activity).sendReq(req)
    }

    /**
     * type 1 shares to Moments, any other type to a chat.
     */
    fun shareForWx(activity: Activity, link: String, title: String, detail: String, type: Int) {
        val message = WXMediaMessage(WXWebpageObject().also { it.webpageUrl = link })
        message.title = title
        message.description = detail
        val req = SendMessageToWX.Req()
        // Appends the current time in milliseconds, giving "webpage" followed by 13 digits, so
        // shares made at different moments get distinct transaction tags.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        req.scene = if (type == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        api(activity).sendReq(req)
    }
}
