package com.norrovio.net.view

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A question with a cancel and a confirm button; title is the text asked. isTips adds a heading.
 */
class CommonDialog(
    private val context: Context?,
    private val cancelOnClick: OnAchieveListener,
    private val confirmOnClick: OnAchieveListener,
    private val title: String,
    private val cancel: String,
    private val confirm: String
) {
    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface OnAchieveListener {
        fun onClick(dialog: AlertDialog)
    }

    /**
     * Both flags take effect only if set before show().
     */
    private var cancelOutside = true
    private var tips = false

    fun setCanceledOnTouchOutside(outside: Boolean): CommonDialog {
        cancelOutside = outside
        return this
    }

    fun isTips(tips: Boolean): CommonDialog {
        this.tips = tips
        return this
    }

    /** The back key (or a touch outside, where allowed) counts as the cancel button. */
    fun show() {
        // context must be non-null by the time show() is called. Neither button closes the dialog,
        // so each listener has to. A listener that calls dialog.cancel() runs this cancel path a
        // second time; dismiss() does not.
        showTextDialog(context!!, if (tips) "提示" else null, title, cancel, confirm, cancelOutside,
            cancelOnClick::onClick, confirmOnClick::onClick).setOnCancelListener { cancelOnClick.onClick(it as AlertDialog) }
    }
}
