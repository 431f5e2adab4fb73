/*
 * Tells whether an app with the given package name is installed. getPackageInfo throws
 * NameNotFoundException when it is not, and that exception maps to false.
 */
package com.norrovio.net.utils

import android.content.Context
import android.content.pm.PackageManager

object PackageUtils {
    fun isSpecialApplInstalled(context: Context, packageName: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
