/*
 * Fetches one page of post contracts, sized by limit and filtered by issuerUserType, by passing
 * all three values unchanged and in order to queryPostContractList.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.ContractBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class JobContractModel {

    fun queryPostContractList(page:Int, limit:Int, issuerUserType:String): Observable<ContractBean> {
        return RetrofitManager.service.queryPostContractList(page,limit,issuerUserType)
                .compose(SchedulerUtils.ioToMain())
    }
}
