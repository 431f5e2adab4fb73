/*
 * Carries an integer code, a message and one nested record of six string fields, all as immutable
 * data classes.
 */
package com.norrovio.net.mvp.model.bean

data class PartnerBean(
        val code: Int,
        val message: String,
        val data: PartnerInfo) {
    /**
     * All six fields are non-null Strings with no default values.
     */
    data class PartnerInfo(
            val partnerStatic: String,
            val codeUserId: String,
            val codeUser: String,
            val codeUserDis: String,
            val codeBeUserDis: String,
            val notCreate: String
    )
}
