package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.AgreeBean
import com.norrovio.net.mvp.model.bean.SmsSendBean

/**
 * Contract for OKR offer detail, file submission, and agreeing to or refusing an offer.
 */
interface DetailContract {
    interface View : IBaseView {

        /**
         * One failure callback serves all four requests.
         */
        fun showError(errorMsg: String, errorCode: Int)

        //OKR offer详情
        fun getDetailResult(agreeBean: AgreeBean)

        //OKR提交文件
        fun commitResult(smsSendBean: SmsSendBean)

        //同意
        fun agreeResult(smsSendBean: SmsSendBean)

        //拒绝
        fun refuseResult(smsSendBean: SmsSendBean)
    }

    /**
     * agree and refuse take the reservation id; commit takes the client signature and the task
     * reservation id.
     */
    interface Presenter {

        //OKR提交文件
        fun commit(clientSignature:String,codeTaskReservaId:String)

        //同意
        fun agree(codeReservaId:String,serviceSignature: String)

        //拒绝
        fun refuse(codeReservaId:String)

        //okr offer详情
        fun detail(type:Int)
    }
}
