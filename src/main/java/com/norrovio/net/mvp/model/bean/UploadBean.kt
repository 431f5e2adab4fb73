/*
 * Response envelope with untyped Any data; UploadEntity holds one File.
 */
package com.norrovio.net.mvp.model.bean

import java.io.File

/**
 * describe:     用于表示文件的实体类，以及响应结果的实体类
 */

data class UploadBean(
    val code: Int,
    val message: String,
    val data: Any
) {
    data class UploadEntity(val file: File)
}
