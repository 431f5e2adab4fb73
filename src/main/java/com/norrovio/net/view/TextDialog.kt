/*
 * Inflates dialog_text, fills in the title, content and buttons, shows the dialog and returns it
 * so callers can add listeners. Button taps only call the given callbacks, so the dialog stays
 * open unless a callback dismisses it. A null or empty title hides the title view.
 */
package com.norrovio.net.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.norrovio.net.R

/**
 * Shows the dialog behind CommonDialog, IssueDialog, DialogDetail and DialogPrivacy: an optional
 * title, a text and one or two buttons (no cancel button when onCancel is null).
 */
internal fun showTextDialog(
    context: Context, title: String?, content: String?, cancel: String?, confirm: String, cancelOutside: Boolean,
    onCancel: ((AlertDialog) -> Unit)?, onConfirm: (AlertDialog) -> Unit
): AlertDialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_text, null, false)
    // The dialog is created before the buttons are wired so that the click lambdas can pass this
    // same dialog to the callbacks.
    val dialog = AlertDialog.Builder(context).setView(view).create()
    view.findViewById<TextView>(R.id.dialog_title).apply {
        text = title
        visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
    view.findViewById<TextView>(R.id.dialog_content).text = content
    view.findViewById<TextView>(R.id.dialog_cancel_btn).apply {
        text = cancel
        visibility = if (onCancel == null) View.GONE else View.VISIBLE
        setOnClickListener { onCancel?.invoke(dialog) }
    }
    view.findViewById<TextView>(R.id.dialog_commit_btn).apply {
        text = confirm
        setOnClickListener { onConfirm(dialog) }
    }
    dialog.setCanceledOnTouchOutside(cancelOutside)
    dialog.show()
    return dialog
}
