/*
 * Declares the contract for a filtered, paged company list, which the View receives as a
 * CompanyListBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.CompanyListBean

import java.util.ArrayList

interface CompanyListContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //公司页面列表
        fun companyListResult(companyListBean: CompanyListBean)

    }

    /**
     * Skill filters arrive twice: as a nullable list of Ints and as a string, next to name,
     * region, scale and paging arguments.
     */
    interface Presenter {
        //公司页面列表
        fun companyList(skillsIdsList: ArrayList<Int>?,
                        companyName:String,
                        provinceCode:String,
                        cityCode:String,
                        skillsIds:String,
                        scaleDictId:String,page:Int,limit:Int)


    }
}
