package com.norrovio.net.im

import android.content.Context
import com.norrovio.net.MyApplication

/**
 * The IM account and token kept after a login, blanked on logout; read back at the app's start.
 */
object Preferences {
    private const val KEY_USER_ACCOUNT = "account"
    private const val KEY_USER_TOKEN = "token"

    fun saveUserAccount(account: String) = save(KEY_USER_ACCOUNT, account)

    fun saveUserToken(token: String) = save(KEY_USER_TOKEN, token)

    fun getUserAccount(): String = get(KEY_USER_ACCOUNT)

    fun getUserToken(): String = get(KEY_USER_TOKEN)

    private fun get(key: String): String =
        MyApplication.context.getSharedPreferences("im", Context.MODE_PRIVATE).getString(key, "") ?: ""

    private fun save(key: String, value: String) {
        // apply writes to disk in the background. The new value reads back at once in this
        // process.
        MyApplication.context.getSharedPreferences("im", Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
