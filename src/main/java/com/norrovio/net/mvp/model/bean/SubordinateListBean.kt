/*
 * Nests a page holder under code and message; its list gives each entry's phone, nickname and
 * creation time, and its total is kept as a string.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

data class SubordinateListBean(val code: Int,val message :String ,val data:SubordinateEntity)
{
    data class SubordinateEntity(val pageInfo : SubordinateBean)
    data class SubordinateBean(val list :ArrayList<SubordinateInfo>,val total:String)
    data class SubordinateInfo(val phone:String,val nickname:String,val createTime:String)
}
