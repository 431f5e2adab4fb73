/*
 * Starts a login flow from any Context and reports the result to a listener: login() stores a Task
 * under a new request code and launches AssistsActivity, which later calls onActivityResult; that
 * call removes the Task and invokes onCancel or onSuccess.
 */
package com.norrovio.net.ui.account

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import com.norrovio.net.mvp.model.bean.LoginBean.LoginInfo

class DuNorrovioLoginer {
    companion object {
        /**
         * Shared across instances and incremented before each login, so the first code issued is
         * 1001.
         */
        var sRequestCode = 1000
        const val ARG_REQUEST_CODE = "request_code"
        const val EXTRA_TOKEN = "token"
        class Task {
            var listener: LoginerListener? = null
            var bundle: Bundle? = null
        }
    }

    private var context: Context? = null
    private val args = Intent()
    private val tasks = SparseArray<Task>()

    fun login(context: Context, listener: LoginerListener?) {
        this.context = context

        AssistsActivity.setInvoker(this)

        args.putExtra(ARG_REQUEST_CODE, ++sRequestCode)

        val task = Task()
        task.bundle = null
        task.listener = listener

        tasks.put(getRequestCode(), task)
        val intent = Intent()
        intent.setClass(context, AssistsActivity::class.java)
        // Needed because the caller's Context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 作为requestCode
     */
    fun getRequestCode() = args.getIntExtra(ARG_REQUEST_CODE, -1)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val task = tasks.get(requestCode) ?: return
        // The task is removed before notifying, so a repeated result for the same code does
        // nothing.
        tasks.delete(requestCode)

        if (task.listener != null && resultCode == RESULT_CANCELED) {
            task.listener!!.onCancel()
            return
        }

        // A cancel is reported even without data, while success needs data and reads the token
        // extra as LoginInfo.
        if (data == null) return
        task.listener?.apply {
            when(resultCode) {
                RESULT_OK-> this.onSuccess(data.getSerializableExtra(EXTRA_TOKEN) as LoginInfo)
                RESULT_CANCELED-> this.onCancel()
            }
        }
    }


    interface LoginerListener {
        fun onSuccess(loginBean: LoginInfo)
        fun onCancel()
    }
}
