package com.norrovio.net

import android.app.Application
import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.custommsg.CustomAttachParser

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
        // IM: contract messages travel as the app's own attachments
        NimUIKit.init(this, CustomAttachParser())
        // push: the registration id reaches MyPushReceiver.onRegister
        JPushInterface.init(this)
    }
}
