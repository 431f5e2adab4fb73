/*
 * Pairs a client signature string with a codeTaskReservaId string, both non-null.
 */
package com.norrovio.net.mvp.model.bean

data class CommitBean(
        val clientSignature: String,
        val codeTaskReservaId: String
)
