package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.PushBean

/**
 * Contract for registering the push id.
 */
interface PushContract {

    interface View : IBaseView {

        /**
         * Called instead of success when registration fails.
         */
        fun showError(errorMsg: String, errorCode: Int)

        fun success(pushBean: PushBean)
    }

    interface Presenter {

        /**
         * The push id is sent together with the given phone.
         */
        fun sendJPushID(phone: String)
    }
}
