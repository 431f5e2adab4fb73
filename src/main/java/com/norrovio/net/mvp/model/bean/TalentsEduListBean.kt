package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

    /**
     * Response holding a list of education records, each with review status and reason. Every
     * field is a non-null String, including ids, dates and status, so numeric or date handling
     * needs parsing first. The list is a mutable java.util.ArrayList.
     */
    data class TalentsEduListBean(val code: Int,val message :String ,val data :ArrayList<TalentEduInfo>)
    {
        //id    		主键
        //codeUserId    		用户ID
        //eduDictId    		学历ID
        //school    		学校名称
        //startTime    		开始时间
        //endTime    		结束时间
        //profession    		专业
        //diplomaNumber    		学位证书
        //image    		学历证书
        //status    		审核状态
        //reason    		原因
        data class TalentEduInfo(val codeUserId: String, val description: String ,
                                 val diplomaNumber: String, val eduDictId: String, val eduDictName : String,
                                 val endTime: String, val id: String, val image: String,
                                 val profession: String, val reason: String , val school: String, val startTime: String, val status : String)
    }
