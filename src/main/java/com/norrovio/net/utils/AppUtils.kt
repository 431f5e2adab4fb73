package com.norrovio.net.utils

import android.app.Activity
import android.content.Context

object AppUtils {
    /**
     * The installed version name, e.g. "1.2.3"; "" when the package cannot be read.
     */
    fun getVerName(context: Context): String =
        try {
            // versionName may be null, and that also yields "".
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }

    /**
     * Dims the window behind a dialog or popup; 1 is fully opaque.
     */
    fun setBgAlpha(activity: Activity, alpha: Float) {
        val params = activity.window.attributes
        params.alpha = alpha
        // The attributes must be assigned back for the window to apply the new alpha.
        activity.window.attributes = params
    }
}
