/*
 * Groups three parameterless requests, each with its own View callback. User info returns a
 * UserBean, company freeze returns a SmsSendBean, and user funs returns a BalanceBean, while
 * errors share showError.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.BalanceBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.UserBean

interface UserInfoContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun userInfoResult(userBean: UserBean)
        fun companyFreezeResult(smsSendBean: SmsSendBean)
        fun userFunsResult(balanceBean: BalanceBean)
    }

    interface Presenter{
        fun userInfo()
        fun companyFreeze()
        fun getUserFuns()
    }
}
