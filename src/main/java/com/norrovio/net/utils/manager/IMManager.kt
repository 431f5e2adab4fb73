/*
 * Logs a user into the NIM instant-messaging service through NimUIKit. On success it records the
 * account in DemoCache and saves account and token in Preferences. Every callback outcome runs
 * onLoginDone, which clears the pending chat-room request and dismisses the DialogMaker progress
 * dialog; failures and exceptions also show a toast.
 */
package com.norrovio.net.utils.manager

import android.content.Context
import com.norrovio.net.R
import com.norrovio.net.im.DemoCache
import com.norrovio.net.im.Preferences
import com.norrovio.net.utils.ToastUtil
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.common.ui.dialog.DialogMaker
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData

/**
 * login_manager
 */

class IMManager(val mContext:Context){

    var TAG = "IMManager"
    private var enterRequest: AbortableFuture<EnterChatRoomResultData>? = null

    /**
     * Asynchronous: returns at once, and the outcome arrives in one of the three callbacks below.
     */
    fun login(account: String, token: String) {
        val loginInfo = LoginInfo(account, token)
        NimUIKit.login(loginInfo, object : RequestCallback<LoginInfo> {
            override fun onSuccess(param: LoginInfo?) {
                onLoginDone()
                // Only this success branch writes credentials; a failed or thrown login writes
                // nothing.
                DemoCache.setAccount(account)
                saveLoginInfo(account, token)
            }

            override fun onFailed(code: Int) {
                onLoginDone()
                ToastUtil.show(mContext,R.string.login_failed)
            }

            override fun onException(exception: Throwable) {
                ToastUtil.show(mContext,R.string.login_exception)
                onLoginDone()
            }

        })
    }

    private fun saveLoginInfo(account: String, token: String) {
        Preferences.saveUserAccount(account)
        Preferences.saveUserToken(token)
    }

    /**
     * Shared cleanup for all three outcomes, so the progress dialog closes whether or not the
     * login succeeded.
     */
    private fun onLoginDone() {
        enterRequest = null
        DialogMaker.dismissProgressDialog()
    }

}
