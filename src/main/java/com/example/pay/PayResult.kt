package com.example.pay

/**
 * The map that PayTask.payV2 answers; resultStatus is "9000" when paid.
 */
class PayResult(rawResult: Map<String, String>?) {
    /**
     * A null map or a missing key gives an empty status, never null.
     */
    private val resultStatus: String = rawResult?.get("resultStatus") ?: ""

    fun getResultStatus() = resultStatus
}
