/*
 * Wraps an Android Dialog built from an inflated layout and set up through chained setters before
 * it is shown. The constructor picks the layout by TYPE, and every setter reaches its views
 * through getView, which searches contentView by id. showDialog reads the stored title and isDark
 * when it runs, so setTitle and setIsDark only take effect if they are called before it. Showing
 * may pass 0.7f to AppUtils.setBgAlpha, and dismiss() or the dismiss listener passes 1f back when
 * the dialog closes.
 */
package com.norrovio.net.view

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.norrovio.net.R
import com.norrovio.net.utils.AppUtils

/**
 * resID is optional for NORMAL, where it replaces the text content, but CUSTOM requires it: a null
 * resID there fails at resID!! with a NullPointerException.
 */
class CustomDialog(activity: Activity, resID: Int? = null, type: TYPE = TYPE.NORMAL, isDark: Boolean = true) {
    private var type: TYPE = TYPE.NORMAL
    //正常的dialog模型，带有标题，和选择按钮
    enum class TYPE {
        NORMAL, CUSTOM
    }

    private var mView: SparseArray<View>? = null
    //dialog显示的布局
    private var contentView: View? = null
    private var mDialog: Dialog? = null
    private var activity: Activity? = null
    //显示时是否让背景变暗
    private var isDark: Boolean = true
    private var width: Int = 0

    /**
     * Stays empty unless setTitle is called; showDialog hides the title view of a NORMAL dialog
     * while it is still empty.
     */
    private var title: String = ""

    init {
        this.type = type
        this.activity = activity
        this.isDark = isDark
        when (type) {
            TYPE.NORMAL -> {
                contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_common_layout, null, false)
                mDialog = Dialog(activity)
                mDialog!!.setContentView(contentView!!)
                if (resID != null) {
                    // With a custom body, the plain text view is hidden and the inflated layout
                    // goes into dialog_content_layout instead, so setContent then changes a view
                    // that is not shown.
                    getView<View>(R.id.dialog_content).visibility = View.GONE
                    val dialogContentLayout = getView<LinearLayout>(R.id.dialog_content_layout)
                    dialogContentLayout.visibility=View.VISIBLE
                    dialogContentLayout.addView(LayoutInflater.from(activity!!).inflate(resID, null, false))
                }
            }
            TYPE.CUSTOM -> {
                contentView = LayoutInflater.from(activity).inflate(resID!!, null, false)
                mDialog = Dialog(activity)
                mDialog!!.setContentView(contentView!!)
            }
        }
        // Restores the activity background whenever the dialog closes, including back press and
        // touch outside. setDismissListener keeps this reset and runs the caller's listener after
        // it.
        mDialog!!.setOnDismissListener {
            AppUtils.setBgAlpha(activity!!, 1f)
        }
    }

    //获得dialog中的控件对象
    fun <T : View> getView(viewId: Int): T {
        var view = if (mView != null) mView!!.get(viewId) else null
        if (view == null) {
            view = if (contentView != null) contentView!!.findViewById(viewId) else null
            if (mView != null) mView!!.put(viewId, view)
        }
        // The cast to T is unchecked, so asking for the wrong view type fails with a
        // ClassCastException where the caller uses the result, not here.
        return view as T
    }

    fun setTitle(text: CharSequence): CustomDialog {
        this.title = text.toString()
        // Concatenating with "" turns the CharSequence into a plain String, so any spans in the
        // text are dropped.
        getView<TextView>(R.id.dialog_title).text = "" + text
        return this
    }

    fun setText(viewId: Int, text: CharSequence): CustomDialog {
        getView<TextView>(viewId).text = "" + text
        return this
    }

    /**
     * Passing true hides the commit button and leaves only cancel, while false shows it again.
     * Unlike most setters it returns nothing, so it cannot be chained.
     */
    fun setSigned(signed: Boolean) {
        if (signed) {
            setVisibility(R.id.dialog_commit_btn, View.GONE)
        } else {
            setVisibility(R.id.dialog_commit_btn, View.VISIBLE)
        }
    }


    fun setImageResource(viewId: Int, resId: Int): CustomDialog {
        getView<ImageView>(viewId).setImageResource(resId)
        return this
    }

    fun setContent(content: String): CustomDialog {
        getView<TextView>(R.id.dialog_content).text = "" + content
        return this
    }

    fun setCancelText(str: String): CustomDialog {
        getView<TextView>(R.id.dialog_cancel_btn).text = "" + str
        return this
    }

    fun setCommitText(str: String): CustomDialog {
        getView<TextView>(R.id.dialog_commit_btn).text = "" + str
        return this
    }

    private fun setVisibility(viewId: Int, visibility: Int) : CustomDialog {
        getView<View>(viewId).visibility = visibility
        return this
    }

    fun setCanceledOnTouchOutside(outside: Boolean) {
        // Cancelling closes the dialog, so the dismiss listener still passes 1f to setBgAlpha.
        mDialog!!.setCanceledOnTouchOutside(outside)
    }

    fun setCancelable(cancelable: Boolean) {
        mDialog!!.setCancelable(cancelable)
    }

    fun setOnClickListener(viewId: Int, onClickListener: View.OnClickListener): CustomDialog {
        getView<View>(viewId).setOnClickListener(onClickListener)
        return this
    }

    fun setOnCancelClickListener(onClickListener: View.OnClickListener): CustomDialog {
        getView<View>(R.id.dialog_cancel_btn).setOnClickListener(onClickListener)
        return this
    }

    fun setOnCommitClickListener(onClickListener: View.OnClickListener): CustomDialog {
        getView<View>(R.id.dialog_commit_btn).setOnClickListener(onClickListener)
        return this
    }

    fun showDialog() {

        // The title check happens here rather than in setTitle, so a NORMAL dialog that never gets
        // a title shows no empty title row.
        when (type) {
            TYPE.NORMAL ->
                if (title.isEmpty()) {
                    setVisibility(R.id.dialog_title, View.GONE)
                }
            TYPE.CUSTOM -> {

            }
        }
        // The window attributes are changed after show(). Width stays WRAP_CONTENT unless width is
        // positive.
        this.mDialog!!.show()
        val params = this.mDialog!!.window!!.attributes
        if (this.width > 0) {
            params.width = this.width
        } else {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The window's default background is replaced by a transparent one, so only the inflated
        // layout draws.
        this.mDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        this.mDialog!!.window!!.attributes = params
        if (isDark) {
            // 0.7f is passed only if isDark holds at this moment; the dismiss paths later pass 1f.
            AppUtils.setBgAlpha(activity!!, 0.7f)
        }
    }

    fun dismiss() {
        mDialog!!.dismiss()
        AppUtils.setBgAlpha(activity!!, 1f)
    }

    fun setShowListener(onShowListener: DialogInterface.OnShowListener) {
        // The listener must be set before showDialog to be called for that show.
        mDialog!!.setOnShowListener(onShowListener)
    }

    fun setDismissListener(onDismissListener: DialogInterface.OnDismissListener) {
        // The alpha reset set in init is kept, before the caller's listener.
        mDialog!!.setOnDismissListener {
            AppUtils.setBgAlpha(activity!!, 1f)
            onDismissListener.onDismiss(it)
        }
    }

    fun setIsDark(dark: Boolean) {
        // Read only in showDialog, so a change affects the next show, not a dialog already on
        // screen.
        isDark = dark
    }

}
