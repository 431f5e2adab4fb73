/*
 * Builds the privacy dialog on showTextDialog with only an agree button, because the cancel
 * callback is null. A touch outside closes it unless setCanceledOnTouchOutside(false) was called.
 */
package com.norrovio.net.view

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * The privacy notice shown on first start; the listener runs when the user agrees.
 */
class DialogPrivacy(private val activity: Activity, private val listener: OnAchieveListener) {

    interface OnAchieveListener {
        fun onClick(dialog: AlertDialog?)
    }

    private var cancelOutside = true

    fun setCanceledOnTouchOutside(outside: Boolean): DialogPrivacy {
        cancelOutside = outside
        return this
    }

    fun show() {
        showTextDialog(activity, "用户协议与隐私政策",
            "欢迎使用本应用。我们会按照用户协议与隐私政策收集和使用您的信息，用于账号登录、任务发布与承接、合同签署和支付等服务。请您阅读并同意后开始使用。",
            null, "同意", cancelOutside, null) {
            // Agreeing closes the dialog before the listener runs, so the listener gets a dialog
            // that is already dismissed.
            it.dismiss()
            listener.onClick(it)
        }
    }
}
