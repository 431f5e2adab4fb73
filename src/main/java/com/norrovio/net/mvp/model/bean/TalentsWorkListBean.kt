/*
 * Holds a server response whose data is a list of a talent's work-history entries, each naming
 * company, post and description.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

data class TalentsWorkListBean(
    val code: Int,
    val message: String,
    val data: ArrayList<TalentsWorkInfo>
) {
    /**
     * Start time, end time and work years are kept as plain text, so dates need parsing before any
     * arithmetic.
     */
    data class TalentsWorkInfo(
        val codeUserId: String,     //人才ID
        val company: String,        //公司名称
        val description: String,    //工作描述
        val endTime: String,        //离职时间
        val id: String,             //经历ID
        val positionDictId: String, //岗位ID
        val positionName: String,   //岗位名称
        val startTime: String,      //入职时间
        val workYear: String        //工作年限
    )
}
