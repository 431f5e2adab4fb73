/*
 * Groups the bank-card calls: paging a bank list, binding or updating a user's card from a
 * CardEntity, and reading the user's cards. Each method only forwards its arguments and composes
 * the service Observable with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.CardListBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class CardModel {

    fun bankList(page: Int, limit: Int, id: String): Observable<CardListBean> {
        return RetrofitManager.service
            .bankList(page, limit, id)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * updateUserBrank and boundBrank take the same CardEntity type and return the same reply type;
     * they differ only in the service endpoint they call.
     */
    fun updateUserBrank(cardEntity: CardListBean.CardEntity): Observable<SmsSendBean> {
        return RetrofitManager.service
            .updateUserBrank(cardEntity)
            .compose(SchedulerUtils.ioToMain())
    }

    fun boundBrank(cardEntity: CardListBean.CardEntity): Observable<SmsSendBean> {
        return RetrofitManager.service
            .boundBrank(cardEntity)
            .compose(SchedulerUtils.ioToMain())
    }

    fun getUserBrankList(): Observable<CardListBean.CardInfoBean> {
        return RetrofitManager.service
            .getUserBrankList()
            .compose(SchedulerUtils.ioToMain())
    }
}
