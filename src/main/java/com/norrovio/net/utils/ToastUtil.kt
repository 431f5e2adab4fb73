/*
 * Shows toasts from text or a string resource. The shorter overloads all end in the one that takes
 * a duration, with short length as the default.
 */
package com.norrovio.net.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {
    fun show(context: Context, text: String?) = show(context, text, Toast.LENGTH_SHORT)

    fun show(context: Context, text: String?, duration: Int) {
        Toast.makeText(context, text, duration).show()
    }

    fun show(context: Context, resId: Int) = show(context, context.getString(resId))
}
