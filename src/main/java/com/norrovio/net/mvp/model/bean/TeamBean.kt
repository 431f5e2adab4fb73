/*
 * Holds a response envelope of status code, message and one TeamInfo payload whose profile fields
 * are all typed as strings.
 */
package com.norrovio.net.mvp.model.bean

/**
 * Being a data class, it gets value equality, copy and component functions; data is declared
 * non-nullable in Kotlin.
 */
data class TeamBean(val code: Int, val message: String, val data: TeamInfo) {
    /**
     * Every field, including daySalary, workYear and the codes, is a String, so any arithmetic or
     * comparison requires parsing by the caller.
     */
    data class TeamInfo(val actualName: String,
                        val avatar: String,
                        val city: String,
                        val cityCode: String,
                        val codeUserId: String,
                        val daySalary: String,
                        val introduction: String,
                        val isHead: String,
                        val nickname: String,
                        val occupationDictId: String,
                        val occupationName: String,
                        val phone: String,
                        val projectName: String,
                        val province: String,
                        val provinceCode: String,
                        val skillIds: String,
                        val skillIdsName: String,
                        val workYear: String)
}
