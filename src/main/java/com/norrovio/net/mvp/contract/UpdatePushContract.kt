/*
 * Pairs a request that sets the isPush Int with a View that receives a StringBean result or an
 * error message and code.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.StringBean

interface UpdatePushContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun updatePushResult(stringBean: StringBean)
    }

    interface Presenter{
        fun updatePush(isPush: Int)
    }
}
