/*
 * Declares the contract for listing, reading, binding and updating bank cards. List and info
 * results come back as CardListBean and its nested CardInfoBean. Binding and updating both take a
 * CardListBean.CardEntity and report through a SmsSendBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.CardListBean
import com.norrovio.net.mvp.model.bean.SmsSendBean

interface CardContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //卡片列表
        fun cardListResult(cardListBean: CardListBean)

        //卡片信息
        fun cardInfoResult(cardInfoBean: CardListBean.CardInfoBean)

        //绑定银行卡
        fun boundBrankResult(smsSendBean: SmsSendBean)

        //修改银行卡
        fun updateBankResult(smsSendBean: SmsSendBean)
    }

    /**
     * getUserBrankList takes no arguments.
     */
    interface Presenter {
        //卡片列表
        fun bankList(page:Int,limit:Int,id:String)

        //卡片信息
        fun getUserBrankList()

        //绑定银行卡
        fun boundBrank(cardEntity: CardListBean.CardEntity)

        //修改银行卡
        fun updateUserBrank(cardEntity: CardListBean.CardEntity)

    }
}
