/*
 * Holds the immutable response shapes for job posts: a list envelope whose data wraps PostInfo
 * entries, and a single-post envelope, JobBean, that reuses the same PostInfo. Each envelope
 * carries a numeric code and a message beside its payload. As data classes they get equality, copy
 * and toString from their constructor properties.
 */
package com.norrovio.net.mvp.model.bean

import java.util.ArrayList

/**
 * 岗位列表
 */
data class PostListBean(val code: Int, val data: PostListEntity, val message: String) {
    /**
     * The reference is val, but the ArrayList itself is mutable, so any holder can add or remove
     * posts in place.
     */
    data class PostListEntity(val list: ArrayList<PostInfo>)
    data class JobBean(val code: Int, val data: PostInfo, val message: String)
    /**
     * Every property is non-nullable. All are String except nickname and opTime, which are
     * Boolean, so salaries, counts and times are text and must be parsed before any arithmetic.
     */
    data class PostInfo(
        val allSalary: String,
        val applyAcceptStatus: String,
        val city: String,
        val cityCode: String,
        val claimYearDictId: String,
        val claimYearName: String,
        val codePositionId: String,
        val codePositionName: String,
        val codeTaskPostReservaId: String,
        val codeUserId: String,
        val createTime: String,
        val customerId: String,
        val customerName: String,
        val dailySalary: String,
        val detailedDescription: String,
        val email: String,
        val endTime: String,
        val expectedTime: String,
        val hkWyyId: String,
        val id: String,
        val isPutaway: String,
        val isStag: String,
        val images: String,
        val maxDailySalary: String,
        val minDailySalary: String,
        val nickname: Boolean,
        val opId: String,
        val opName: String,
        val opTime: Boolean,
        val orderNumber: String,
        val phone: String,
        val projectManageId: String,
        val projectManageName: String,
        val provice: String,
        val proviceCode: String,
        val quickReleaseId: String,
        val projectIntroduction: String,
        val projectTypeDictIds: String,
        val projectTypeDictName: String,
        val releaseRefuseRemark: String,
        val releaseStatus: String,
        val reservaCount: String,
        val reservaStatus: String,
        val revoke: String,
        val serviceWyyId: String,
        val skillDictIdNames: String,
        val skillDictIds: String,
        val skillDictIdsList: String,
        val skillDictName: String,
        val sortType: String,
        val startTime: String,
        val status: String,
        val stewardStatus: String,
        val typeDictId: String,
        val typeDictName: String,
        val updateTime: String,
        val userCode: String,
        val workContent: String,
        val workNum: String,
        val workYear: String,
        val wyyId: String
    )
}
