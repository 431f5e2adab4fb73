/*
 * Declares two paged lists: request types, and the content entries under one type chosen by
 * codeHelpTypeId. Types return a TypeBean, and contents return its nested TypeContentList.
 */
package com.norrovio.net.mvp.contract

import com.norrovio.net.base.IBaseView
import com.norrovio.net.mvp.model.bean.TypeBean

interface RequestTypeContract {
    interface View : IBaseView {

        fun showError(errorMsg: String, errorCode: Int)

        //需求发布列表
        fun getTypeListResult(typeBean: TypeBean)

        //问题描述列表
        fun getTypeContentListResult(typeContentList: TypeBean.TypeContentList)
    }

    interface Presenter {
        //需求发布列表
        fun getTypeList(page:Int,limit:Int)

        //问题描述列表
        fun getTypeContentList(page:Int,limit:Int,codeHelpTypeId:String)
    }
}
