/*
 * Plain data holders: a coded response wrapping a project name and company records, plus a record
 * pairing company criteria with page and limit.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

data class CompanyListBean(val code:Int,val message:String,val data:CompanyEntity) {
    /**
     * val fixes only the reference; the ArrayList contents stay mutable.
     */
    data class CompanyEntity(val projectName:String,val list:ArrayList<CompanyInfo>)
    data class CompanyInfo(val avatar:String,val city:String,val cityCode:String,val companyName:String,
        val companyProfile:String,val province:String,val codeUserId:String,val provinceCode:String,
        val scaleDictId:String,val scaleDictIdName:String,val skillsIds:String,val skillsIdsName:String,
        val companyProjectName:String)
    /**
     * Only skillsIdsList accepts null here.
     */
    data class CompanyListEntity(val skillsIdsList:ArrayList<Int>?,val companyName:String,val provinceCode:String,val cityCode:String
                                ,val skillsIds:String,val scaleDictId:String,val page:Int,val limit:Int)
}
