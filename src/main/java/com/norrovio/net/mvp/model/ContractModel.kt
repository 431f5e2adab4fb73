/*
 * Pages through contracts, passing page, limit and an issuerUserType filter straight to the
 * service, then composes the reply with SchedulerUtils.ioToMain().
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.ContractBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class ContractModel {

    fun contractList(page: Int, limit: Int, issuerUserType: String): Observable<ContractBean> {
        return RetrofitManager.service
            .contractList(page, limit, issuerUserType)
            .compose(SchedulerUtils.ioToMain())
    }
}
