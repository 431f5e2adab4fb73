/*
 * Declares the contract for a filtered, paged employee list returned as a PersonListBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.PersonListBean

import java.util.ArrayList

interface PersonListContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //员工页面列表
        fun personListResult(personListBean: PersonListBean)

    }

    /**
     * Position filters arrive as a nullable list of strings, and salary bounds as minMoney and
     * maxMoney strings rather than numbers. Name, region, occupation and paging arguments sit
     * alongside them.
     */
    interface Presenter {
        //员工页面列表
        fun personList(positionIds: ArrayList<String>?,
                       nameAndPosition: String,
                       provinceCode: String,
                       cityCode: String,
                       occupationDictId: String,
                       minMoney: String,
                       maxMoney: String,page:Int,limit:Int)

    }
}
