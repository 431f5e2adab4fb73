/*
 * Groups an update that takes a WeChatEntity with a parameterless unbind. Each has its own View
 * callback, both callbacks receive a StringBean, and there is a shared showError.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.StringBean
import com.norrovio.net.mvp.model.bean.WeChatEntity

interface WeChatContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun updateWxUserResult(stringBean: StringBean)
        fun unbindWxResult(stringBean: StringBean)
    }

    interface Presenter{
        fun updateWxUser(weChatEntity: WeChatEntity)
        fun unbindWx()
    }
}
