/*
 * Carries one payment request as a nested entity of ten strings; the secondary constructors let
 * callers omit fields, and each omitted field becomes an empty string.
 */
package com.example.pay

/**
 * A payment request as the H5 page sends it.
 */
class PayBean {
    class PayBeanEntity(
        val amount: String,
        var codeBeUserId: String,
        val code: String,
        val fundIds: String,
        val moneyType: String,
        val payMethod: String,
        val scanPay: String,
        val sn: String,
        val type: String,
        val sourceId: String
    ) {
        /**
         * Leaves code, fundIds, type and sourceId empty.
         */
        constructor(amount: String, codeBeUserId: String, moneyType: String, payMethod: String, scanPay: String, sn: String) :
                this(amount, codeBeUserId, "", "", moneyType, payMethod, scanPay, sn, "", "")

        /**
         * Sets type and sourceId; only code and fundIds stay empty.
         */
        constructor(amount: String, codeBeUserId: String, moneyType: String, payMethod: String, scanPay: String, sn: String, type: String, sourceId: String) :
                this(amount, codeBeUserId, "", "", moneyType, payMethod, scanPay, sn, type, sourceId)
    }
}
