package com.norrovio.net

import android.app.Application
import android.content.Context

class MyApplication : Application() {

    companion object {
        @get:JvmName("appContext")
        lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }
}
