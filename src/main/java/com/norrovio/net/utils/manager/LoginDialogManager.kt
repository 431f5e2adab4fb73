/*
 * Shows at most one login prompt at a time through an app-wide singleton. A show flag makes repeat
 * calls return early until one of the two buttons closes the dialog. Cancel only dismisses it.
 * Confirm dismisses it and starts LoginActivity from the context that was passed in. Touching
 * outside the dialog does not close it.
 */
package com.norrovio.net.utils.manager

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.norrovio.net.MyApplication
import com.norrovio.net.R
import com.norrovio.net.ui.activity.LoginActivity
import com.norrovio.net.view.CommonDialog

class LoginDialogManager private constructor(){

    private var commonDialog: CommonDialog?  = null

    private var show = false

    companion object {
        private var loginDialogManager: LoginDialogManager? = null
        get() {
            // Same lazy, lock-guarded creation as the other managers; getInstance goes through
            // this getter.
            return field ?:
            synchronized(this){
                field ?:
                LoginDialogManager().apply {
                    field = this
                }
            }
        }

        fun getInstance(): LoginDialogManager = loginDialogManager!!
    }

    fun showLoginDialog(context: Context){
        // The flag is reset only in the two button handlers, so while it stays true every later
        // call returns here without showing anything.
        if (show) return
         commonDialog = CommonDialog(context,
             object : CommonDialog.OnAchieveListener {
                override fun onClick(dialog: AlertDialog) {
                    dialog?.dismiss()
                    show = false
                }
            }, object : CommonDialog.OnAchieveListener {
                override fun onClick(dialog: AlertDialog) {
                    dialog?.dismiss()
                    show = false
                    // Starts the activity from the context passed to showLoginDialog. The dialog's
                    // strings come from the application context.
                    val intent = Intent(context, LoginActivity::class.java)
                    context.startActivity(intent)
                }
            },MyApplication.context.getString(R.string.go_login_title)
            , MyApplication.context.getString(R.string.cancel)
            , MyApplication.context.getString(R.string.go_login))
             .setCanceledOnTouchOutside(false)
        commonDialog!!.show()
        show = true
    }

}
