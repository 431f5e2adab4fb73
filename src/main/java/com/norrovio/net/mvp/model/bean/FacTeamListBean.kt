/*
 * Models a team-list reply: code and message sit beside a TeamListEntity whose list holds TeamInfo
 * records, while TeamLEntity bundles name, region, skill and size filters with page and limit
 * paging values.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

data class FacTeamListBean(
    val code: Int,
    val message: String,
    val data: TeamListEntity
) {
    data class TeamListEntity(
        val list: ArrayList<TeamInfo>
    )

    data class TeamInfo(
        val avatar: String,
        val city: String,
        val cityCode: String,
        val province: String,
        val provinceCode: String,
        val skillsIds: String,
        val skillsIdsName: String,
        val teamIntroduction: String,
        val teamName: String,
        val teamNumber: String,
        val id: String,
        val codeUserId: String
    )

    /**
     * minPeople and maxPeople are strings, like the other filters, so page and limit are the only
     * numeric fields here.
     */
    data class TeamLEntity(
        val teamName: String,
        val provinceCode: String,
        val cityCode: String,
        val skillsIds: String,
        val teamScaleDictIdName: String,
        val minPeople: String,
        val maxPeople: String,
        val page: Int,
        val limit: Int
    )
}
