/*
 * Declares the contract for registering a push id, with the View's success callback receiving a
 * PushBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.PushBean

interface PushContract {

    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        fun success(pushBean: PushBean)
    }

    interface Presenter {

        /**
         * Sends the given push registration id.
         */
        fun sendJPushID(pushID: String)
    }
}
