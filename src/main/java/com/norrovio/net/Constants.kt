package com.norrovio.net

/**
 * App-wide constants: the success code of the backend, the role strings, preference keys and the
 * flags shared with the WeChat callback.
 */
object Constants {
    /**
     * Backend responses whose code equals this count as success.
     */
    const val code_success = 200

    /**
     * Role strings for merchant, service provider and tourist.
     */
    const val USER_TYPE_MER = "mer"
    const val USER_TYPE_FAC = "fac"
    const val USER_TYPE_TOURIST = "tourist"

    // preference keys
    const val regiterID = "registrationId"
    const val FIRST_IN = "firstIn"

    // the advert request runs once per process
    var once = true

    // read by the WeChat callback: a share or a login, and from which screen
    var WX_SHARE = false
    var WX_FROM = ""

    // one-tap login SDK secret
    const val ali_secert = "ALIYUN_AUTH_SECRET_PLACEHOLDER"

    /**
     * Hash-fragment routes of the H5 main pages.
     */
    const val MAIN_WROKBEACH_URL = "#/workbench"
    const val MAIN_PROJECT_URL = "#/project"
    const val MAIN_JOB_URL = "#/job"
}
