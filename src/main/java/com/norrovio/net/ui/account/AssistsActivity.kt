/*
 * Lets a loginer receive an activity result: it claims the loginer from a static slot, starts the
 * login screen for a result, forwards that result back and finishes.
 */
package com.norrovio.net.ui.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Window
import com.norrovio.net.ui.activity.LoginActivity

class AssistsActivity : Activity() {
    companion object {
        private var sLoginer: DuNorrovioLoginer? = null
        fun setInvoker(loginer: DuNorrovioLoginer?) {
            this.sLoginer = loginer
        }
    }
    private var loginer: DuNorrovioLoginer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // With no pending loginer there is nowhere to send a result, so the activity closes at
        // once.
        if (sLoginer == null) {
            finish()
            return
        }

        loginer = sLoginer
        sLoginer = null

        // 直接启动登录页面
        val intent = Intent()
        intent.setClass(this, LoginActivity::class.java)
        // The current static code equals the key login() just stored, so the forwarded result
        // finds its task.
        startActivityForResult(intent, DuNorrovioLoginer.sRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (loginer != null) {
            loginer!!.onActivityResult(requestCode, resultCode, data)
            finish()
        }
    }
}
