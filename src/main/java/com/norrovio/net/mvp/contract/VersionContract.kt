/*
 * Groups two parameterless requests, version and advert, each answered by its own View callback
 * with a VersionBean or an AdvertBean, plus a shared showError.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.AdvertBean
import com.norrovio.net.mvp.model.bean.VersionBean

interface VersionContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun versionResult(versionBean: VersionBean)
        fun advertResult(advertBean: AdvertBean)
    }

    interface Presenter{
        fun version()
        fun advert()
    }
}
