/*
 * Maps request failures to user messages through a fixed order of checks, and keeps the last
 * result in shared fields.
 */
package com.norrovio.net.net.exception

import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Turns a request's throwable into the message shown to the user; errorCode is set for the same
 * throwable on each call.
 */
object ExceptionHandle {
    const val UNKNOWN_ERROR = 1002
    const val NETWORK_ERROR = 1001
    const val SERVER_ERROR = 1003

    /**
     * Shared by every caller, so it holds the code from the most recent handleException call; it
     * should be read right after that call.
     */
    var errorCode = UNKNOWN_ERROR
    var errorMsg = "请求失败，请稍后重试"

    fun handleException(e: Throwable): String {
        when (e) {
            is SocketTimeoutException, is ConnectException, is UnknownHostException -> {
                errorMsg = "网络连接异常"
                errorCode = NETWORK_ERROR
            }
            is JsonParseException, is JSONException -> {
                errorMsg = "数据解析异常"
                errorCode = SERVER_ERROR
            }
            is HttpException -> {
                errorMsg = "服务器异常"
                // Here the code is the HTTP status itself, for example 404, rather than one of the
                // constants above.
                errorCode = e.code()
            }
            is IllegalArgumentException -> {
                errorMsg = "参数错误"
                errorCode = SERVER_ERROR
            }
            else -> {
                errorMsg = "未知错误"
                errorCode = UNKNOWN_ERROR
            }
        }
        return errorMsg
    }
}
