/*
 * Shows content under title with one confirm button through showTextDialog. A null or empty title
 * hides the heading, and the listener decides whether the dialog closes.
 */
package com.norrovio.net.view

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * A result message with a title and one confirm button.
 */
class IssueDialog(
    private val context: Activity,
    private val listener: OnAchieveListener,
    private val content: String?,
    private val title: String?
) {
    fun interface OnAchieveListener {
        fun onClick(dialog: AlertDialog)
    }

    private var cancelOutside = true

    fun setCanceledOnTouchOutside(outside: Boolean): IssueDialog {
        cancelOutside = outside
        return this
    }

    fun show() {
        showTextDialog(context, title, content, null, "确定", cancelOutside, null, listener::onClick)
    }
}
