/*
 * Pairs a filtered, paged team search with a View receiving a FacTeamListBean. The filters,
 * including the minPeople and maxPeople bounds, are Strings, while page and limit are Ints.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.FacTeamListBean

interface TeamListContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun teamListResult(facTeamListBean: FacTeamListBean)
    }

    interface Presenter{
        fun teamList(teamName: String, provinceCode: String, cityCode: String, skillsIds: String, teamScaleDictIdName: String, minPeople: String, maxPeople: String, page: Int, limit: Int)
    }
}
