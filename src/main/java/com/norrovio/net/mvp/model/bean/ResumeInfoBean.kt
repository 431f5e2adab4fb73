/*
 * Models a server reply that wraps a status code, a message and one resume record. The record's
 * fields are all strings, so callers must parse any numeric, time or flag values themselves.
 */
package com.norrovio.net.mvp.model.bean

/**
 * As a data class it derives equals, hashCode, copy and toString from code, message and data. The
 * data record is declared non-null, unlike the optional wechat field inside it.
 */
data class ResumeInfoBean(val code: Int, val message: String, val data: ResumeInfoBeanEntity) {
    /**
     * Every property except wechat is a non-null String. Flags, amounts and times are therefore
     * compared as text, such as "1", rather than as Boolean or numeric values.
     */
    data class ResumeInfoBeanEntity(
        val applySignature: String,
        val applyStatus: String,

        val autoIsOpen: String,/* 自动申请是否开启 0 否 1 是*/
        val autoMoney: String,/*自动抢单金额*/

        val avatar: String,
        val city: String,
        val cityCode: String,
        val createTime: String,
        val daySalary: String,/*日薪*/
        val email: String,/*邮箱*/

        val id: String,
        val codeUserId: String,/*用户Id*/

        val introduction: String,/*简介*/

        val nickname: String,/*昵称*/

        val opId: String,
        /*岗位*/
        val positonName: String,
        val phone: String,
        /*申请时间*/
        val orderTime: String,
        val opName: String,
        val opTime: String,
        val province: String,
        val provinceCode: String,
        val reason: String,
        val serviceCharges: String,
        /*技能简述*/

        val skillIdsName: String,
        val state: String,
        val status: String,
        val updateTime: String,/*更新时间*/

        val userCode: String,
        val weekendEndTime: String,/*周六结束时间*/

        val weekendIs: String,/* 1周六日 0周六不开启*/
        val weekendStartTime: String,/*周六开始时间*/

        val workDayEndTime: String,/*周工作日结束时间*/

        val workDayIs: String,/*1 周内 0 周内不可用*/
        val workDayStartTime: String,/*开始时间*/
        val workYear: String,/*工作年份*/
        val wyyId: String,
        val wechat: String?/*微信*/

    )
}
