package com.norrovio.net.utils

import android.content.Context
import android.content.SharedPreferences
import com.norrovio.net.MyApplication

/**
 * The app's one SharedPreferences file, read and written through both the static-style calls and
 * getInstance(); Preference delegates use the same file.
 */
object SharedPreferencesUtils {
    const val FILE_NAME = "norrovio"

    /**
     * Asked for on each use. The platform hands back the same cached instance for one file name.
     */
    val prefs: SharedPreferences
        get() = MyApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Returns the object itself, so instance-style calls use the same file as the others.
     */
    fun getInstance() = this

    /**
     * A missing key reads as "".
     */
    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    fun saveString(key: String, value: String) {
        // apply writes to disk in the background, but the new value is readable at once.
        prefs.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun saveBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    /**
     * Stores Strings, Ints, Longs, Floats and Booleans; any other value is ignored.
     */
    fun saveData(key: String, data: Any) {
        val editor = prefs.edit()
        // The else branch returns before apply, so nothing is written for other types.
        when (data) {
            is String -> editor.putString(key, data)
            is Int -> editor.putInt(key, data)
            is Long -> editor.putLong(key, data)
            is Float -> editor.putFloat(key, data)
            is Boolean -> editor.putBoolean(key, data)
            else -> return
        }
        editor.apply()
    }

    /**
     * The getter is picked by the type of default: 0 reads an Int, 0L a Long. A key stored as
     * another type makes the platform throw ClassCastException.
     */
    fun getData(key: String, default: Any): Any = when (default) {
        is String -> prefs.getString(key, default) ?: default
        is Int -> prefs.getInt(key, default)
        is Long -> prefs.getLong(key, default)
        is Float -> prefs.getFloat(key, default)
        is Boolean -> prefs.getBoolean(key, default)
        else -> default
    }
}
