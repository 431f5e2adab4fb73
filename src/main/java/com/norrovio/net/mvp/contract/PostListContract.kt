/*
 * Declares the contract for a filtered, paged job post list returned as a PostListBean.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.PostListBean

interface PostListContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //岗位页面列表
        fun postListResult(postListBean: PostListBean)

    }

    /**
     * Every filter, including the daily salary bounds and skill dictionary ids, is a String; only
     * page and limit are Ints.
     */
    interface Presenter {
        //岗位页面列表
        fun postList(page:Int,
                     limit:Int,
                    nickname:String,
                    proviceCode:String,
                    cityCode:String,
                    codePositionName:String,
                    skillDictIds:String,
                    minDailySalary:String,
                    maxDailySalary:String)

    }
}
