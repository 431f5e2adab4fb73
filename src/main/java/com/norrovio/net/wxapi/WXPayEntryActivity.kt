/*
 * Receives WeChat Pay's callback intent and relays only pay answers to EventBus subscribers as a
 * bare String, then closes. Other answers and all requests are ignored.
 */
package com.norrovio.net.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.pay.WXApiBusiness
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

/**
 * WeChat Pay's answer: the H5 hosts receive "成功" or "失败" (their payForWx subscribers).
 */
class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent is handled before finish, so the answer is dispatched from this call.
        WXApiBusiness.get().api(this).handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        WXApiBusiness.get().api(this).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any errCode other than ERR_OK gives "失败", for example -2 when the user cancels.
            EventBus.getDefault().post(if (resp.errCode == BaseResp.ErrCode.ERR_OK) "成功" else "失败")
        }
    }
}
