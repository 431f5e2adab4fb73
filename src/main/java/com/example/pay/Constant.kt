/*
 * Holds app-wide payment settings: the WeChat app ID, environment names and key, a shared mutable
 * parameter map, and a gateway URL for each environment.
 */
package com.example.pay

import java.util.HashMap

object Constant {

    val APP_ID_WECHAT = "WECHAT_APP_ID_PLACEHOLDER"
    val ENVIRONMENT_KEY = "environment"
    val UAT = "uat"
    val RELEASE = "release"
    val TEMP_PARAMS: MutableMap<String, String> = HashMap()

    val UAT_PATH = "https://dev.pay-gateway.example:19080/mercStandard/index.jsp"
    val RELEASE_PATH = "https://dev.pay-gateway.example:29080/mercStandard/index.jsp"
}
