/*
 * Models a response holding a status code, a message and a payload that wraps a list of team
 * records; nested data classes give value equality, copy and destructuring.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

data class TeamListBean(val code: Int, val message: String, val data: TeamEntity) {
    data class TeamEntity(val list: ArrayList<TeamBean>)
    /**
     * teamNumber is the only Int field; ids, times and flags such as isHead are kept as strings.
     */
    data class TeamBean(val actualName :String,val applyTeamId:String,val createTime:String
                        ,val isHead:String, val nickname: String,val skillIds:String
                        ,val skillIdsName:String,val teamIntroduction:String,val teamName:String,val teamNumber:Int,val teamSn:String)
    data class TeamInfo(val codeUserId: String,val nickname:String,val positionName:String,val day:String,val codeTaskId: String,val codeTaskPostId:String,val workStartTime: String,val expectedTime: String)
}
