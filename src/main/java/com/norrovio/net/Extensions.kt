package com.norrovio.net

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

fun Context.showToast(content: String) {
    Toast.makeText(this, content, Toast.LENGTH_SHORT).show()
}

fun Fragment.showToast(content: String) {
    // Shows nothing when the fragment is not attached to an activity.
    activity?.showToast(content)
}

// Another JVM name, or it clashes with Context.showToast(String) above.
@JvmName("showToastTo")
fun showToast(context: Context, content: String) = context.showToast(content)
