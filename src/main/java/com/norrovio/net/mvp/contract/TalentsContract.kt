/*
 * Groups four resume-related requests, each keyed by codeUserId, with one View callback per
 * request. Each callback carries its own bean type (ResumeInfoBean, TalentsFindListBean,
 * TalentsEduListBean, TalentsWorkListBean), and all share showError.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.ResumeInfoBean
import com.norrovio.net.mvp.model.bean.TalentsEduListBean
import com.norrovio.net.mvp.model.bean.TalentsFindListBean
import com.norrovio.net.mvp.model.bean.TalentsWorkListBean

interface TalentsContract {
    interface View : IBaseView {
        fun showError(errorMsg: String, errorCode: Int)
        fun talentsGetUserResumeInfoResult(resumeInfoBean: ResumeInfoBean)
        fun talentsFindListResult(talentsFindListBean: TalentsFindListBean)
        fun talentsEduListResult(talentsEduListBean: TalentsEduListBean)
        fun talentsWorkListResult(talentsWorkListBean: TalentsWorkListBean)
    }

    interface Presenter {
        fun talentsGetUserResumeInfo(codeUserId: String)
        /**
         * The three list requests take an id string besides codeUserId, while the resume info
         * request takes codeUserId alone.
         */
        fun talentsFindList(codeUserId: String, id: String)
        fun talentsEduList(codeUserId: String, id: String)
        fun talentsWorkList(codeUserId: String, id: String)
    }
}
