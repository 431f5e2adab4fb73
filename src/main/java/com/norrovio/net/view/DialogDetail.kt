/*
 * Shows a titled message through showTextDialog, with a refuse button wired to onRefuse and an
 * agree button wired to onAchieve. The two listener interfaces have the same shape.
 */
package com.norrovio.net.view

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * A message to agree to or refuse.
 */
class DialogDetail(
    private val context: Activity,
    private val onAchieve: OnAchieveListener,
    private val onRefuse: OnRefuseListener
) {
    interface OnAchieveListener {
        fun onClick(dialog: AlertDialog)
    }

    interface OnRefuseListener {
        fun onClick(dialog: AlertDialog)
    }

    private var cancelOutside = true

    /**
     * Applies only to show calls made after it.
     */
    fun setCanceledOnTouchOutside(outside: Boolean) {
        cancelOutside = outside
    }

    fun show(title: String, content: String) {
        showTextDialog(context, title, content, "拒绝", "同意", cancelOutside, onRefuse::onClick, onAchieve::onClick)
    }
}
