/*
 * Pairs an integer code and a message with a BalanceInfo payload.
 */
package com.norrovio.net.mvp.model.bean

data class BalanceBean(val code: Int, val message: String, val data: BalanceInfo) {
    /**
     * All five values are strings, so amounts must be parsed before arithmetic.
     */
    data class BalanceInfo(val balance: String, val codeUserId: String,
                           val companyBalance: String, val frozenAmount: String, val frozenCompanyBalance: String)
}
