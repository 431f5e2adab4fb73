/*
 * Holds the response shapes for task data, with a numeric code and a message beside a payload. The
 * list response reaches its records through TaskListEntity. TaskDetailBean carries one TaskInfo
 * directly. The types hold no logic; as data classes they get equality, hashing and copy from
 * their constructor properties.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

/**
 * Every property is non-null with no default, so all three must be supplied.
 */
data class TaskListBean(val code: Int, val data: TaskListEntity, val message: String) {
    /**
     * Kotlin nested classes are static, so this needs no TaskListBean instance.
     */
    data class TaskDetailBean(val code: Int, val data: TaskInfo, val message: String)

    /**
     * The property is read-only, but the ArrayList stays mutable, and equality follows its current
     * elements.
     */
    data class TaskListEntity(val list: ArrayList<TaskInfo>)

    /**
     * Only isComplete, isInvoice, isPuf and isStag are Boolean; every other field is a non-null
     * String.
     */
    data class TaskInfo(
        val actualName: String,
        val allTimeNum: String,
        val applyAcceptStatus: String,
        val budgetAmount: String,
        val city: String,
        val cityCode: String,
        val codeTaskReservaId: String,
        val codeTeamInfoId: String,
        val codeTypeDictIds: String,
        val codeTypeDictNames: String,
        val codeUserId: String,
        val createTime: String,
        val endTime: String,
        val expectedTime: String,
        val hkWyyId: String,
        val id: String,
        val indexStick: String,
        val invoiceAccount: String,
        val invoiceAddress: String,
        val invoiceHead: String,
        val invoiceOpen: String,
        val invoicePhone: String,
        val invoiceType: String,
        val isComplete: Boolean,
        val isEdit: String,
        val isInvoice: Boolean,
        val isPuf: Boolean,
        val isPutaway: String,
        val isStag: Boolean,
        val nickname: String,
        val opId: String,
        val images: String,
        val opName: String,
        val opTime: String,
        val orderNumber: String,
        val orderType: String,
        val phone: String,
        val projectIntroduction: String,
        val projectManageId: String,
        val projectManageName: String,
        val projectTypeDictIds: String,
        val projectTypeDictName: String,
        val provice: String,
        val proviceCode: String,
        val releaseRefuseRemark: String,
        val releaseStatus: String,
        val reservaCodeUserId: String,
        val reservaCount: String,
        val reservaStatus: String,
        val serviceCodeUserId: String,
        val serviceWyyId: String,
        val status: String,
        val taskName: String,
        val taxId: String,
        val teamName: String,
        val type: String,
        val typeDictNames: String,
        val updateTime: String,
        val userCode: String,
        val workNum: String,
        val wyyId: String
    )
}
