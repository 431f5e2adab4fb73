/*
 * Searches companies by filter with paging, packing every argument, including page and limit, into
 * one CompanyListEntity that is sent to the service.
 */
package com.norrovio.net.mvp.model

import com.norrovio.net.mvp.model.bean.CompanyListBean
import com.norrovio.net.net.RetrofitManager
import com.norrovio.net.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class CompanyListModel {

    fun companyList(skillsIdsList: ArrayList<Int>?, companyName: String, provinceCode: String, cityCode: String, skillsIds: String, scaleDictId: String, page: Int, limit: Int): Observable<CompanyListBean> {
        // skillsIdsList may be null and is passed as is alongside the skillsIds string; the
        // arguments are positional, so they must follow the entity's parameter order.
        val companyListEntity = CompanyListBean.CompanyListEntity(skillsIdsList, companyName, provinceCode, cityCode, skillsIds, scaleDictId, page, limit)
        return RetrofitManager.service.companyList(companyListEntity)
            .compose(SchedulerUtils.ioToMain())
    }
}
