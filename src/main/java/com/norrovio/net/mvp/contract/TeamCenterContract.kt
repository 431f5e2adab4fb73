/*
 * Pairs a paged team list request, also keyed by applyTeamId and codeUserId strings, with a View
 * receiving a TeamListBean or an error.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.TeamListBean

interface TeamCenterContract {
    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun teamListResult(teamListBean: TeamListBean)
    }

    interface Presenter{
        fun teamList(applyTeamId: String, page: Int, limit: Int, codeUserId: String)
    }
}
