/*
 * Pairs a code and message with AdvertInfo, whose four fields are strings.
 */
package com.norrovio.net.mvp.model.bean

data class AdvertBean(val code: Int, val message: String, val data: AdvertInfo) {
    data class AdvertInfo(val id: String, val homeUrl: String, val createTime: String, val state: String)
}
