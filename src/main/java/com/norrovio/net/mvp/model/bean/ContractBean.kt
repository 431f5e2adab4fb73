/*
 * Nested data classes model a contract response: a status code and message wrap a ContractList,
 * whose ContractInfo entries each carry their own ProjectInfo list.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

data class ContractBean(val code: Int, val message: String, val data: ContractList) {
    /**
     * The val fixes which ArrayList is held, but its elements can still be added or removed.
     */
    data class ContractList(val list: ArrayList<ContractInfo>)

    /**
     * Amounts such as contractMoney and paymentRatio are typed String, so arithmetic needs parsing
     * first.
     */
    data class ContractInfo(
        val projectName: String,
        val contractMoney: String,
        val allotMoney: String,
        val paymentTime: String,
        val paymentType: String,
        val projectTypeDictIds: String,
        val signState: String,
        val createTime: String,
        val contractNo: String,
        val paymentRatio: String,
        val facilitator: String,
        val partyId: String,
        val firstId: String,
        val userId: String,
        val initiatorId: String,
        val companyName: String,
        val postName: String,
        val projectList: ArrayList<ProjectInfo>
    )

    data class ProjectInfo(
        val id: String,
        val name: String,
        val pid: String,
        val value: String,
        val createTime: String
    )
}
