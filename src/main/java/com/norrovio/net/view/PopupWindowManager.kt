package com.norrovio.net.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.norrovio.net.utils.AppUtils

/**
 * A popup built from a layout. focusable: it takes focus and a touch outside closes it;
 * dark: the screen behind is dimmed while it shows; animStyle: 0 for none.
 */
class PopupWindowManager(
    private val activity: Activity,
    layoutRes: Int,
    focusable: Boolean,
    private var dark: Boolean = true,
    animStyle: Int = 0
) {
    /**
     * Takes animStyle before dark. Its Int and Boolean sit in the other order, so both
     * constructors can be told apart.
     */
    constructor(activity: Activity, layoutRes: Int, focusable: Boolean, animStyle: Int, dark: Boolean = true) :
            this(activity, layoutRes, focusable, dark, animStyle)

    /**
     * With no parent, the root's own layout size is ignored; the popup's size comes from the line
     * below.
     */
    private val contentView: View = LayoutInflater.from(activity).inflate(layoutRes, null, false)
    /**
     * Full width, as tall as its content.
     */
    private val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable)
    private var onDismissListener: PopupWindow.OnDismissListener? = null

    init {
        if (focusable) {
            // Older platforms close a popup on an outside touch only when it has a background, so
            // a transparent one is set.
            popupWindow.setBackgroundDrawable(ColorDrawable(0))
            popupWindow.isOutsideTouchable = true
        }
        if (animStyle != 0) popupWindow.animationStyle = animStyle
        popupWindow.setOnDismissListener {
            // Every dismiss brings back full brightness, dark or not, then calls the caller's
            // listener.
            AppUtils.setBgAlpha(activity, 1f)
            onDismissListener?.onDismiss()
        }
    }

    val isShowing: Boolean
        get() = popupWindow.isShowing

    /**
     * The cast is unchecked: the wrong view type throws ClassCastException where the result is
     * used.
     */
    fun <T : View> getView(viewId: Int): T = contentView.findViewById(viewId)

    fun setOnClickListener(viewId: Int, listener: View.OnClickListener) {
        // viewId must exist in the layout.
        contentView.findViewById<View>(viewId).setOnClickListener(listener)
    }

    fun setText(viewId: Int, text: String) {
        contentView.findViewById<TextView>(viewId).text = text
    }

    /**
     * Takes effect at the next showPop().
     */
    fun setDark(dark: Boolean) {
        this.dark = dark
    }

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener) {
        onDismissListener = listener
    }

    /**
     * dropDown: under the anchor, moved by x and y; else at the bottom of the anchor's window.
     */
    fun showPop(dropDown: Boolean, anchor: View, x: Int, y: Int) {
        if (dropDown) popupWindow.showAsDropDown(anchor, x, y) else popupWindow.showAtLocation(anchor, Gravity.BOTTOM, x, y)
        // Dims the screen behind to 70% once the popup is up.
        if (dark) AppUtils.setBgAlpha(activity, 0.7f)
    }

    /**
     * Under the anchor and down to the bottom of the screen, so the layout's backdrop fills the rest.
     */
    fun showPopFull(anchor: View, x: Int, y: Int) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // The space left below the anchor. For example, a 2000 px screen, anchor top at 300,
        // anchor height 100 and y 0 give 1600.
        popupWindow.height = activity.resources.displayMetrics.heightPixels - location[1] - anchor.height - y
        showPop(true, anchor, x, y)
    }

    fun showBottomDark(anchor: View) {
        // Always dims, whatever dark is set to.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        AppUtils.setBgAlpha(activity, 0.7f)
    }

    fun dismiss() {
        popupWindow.dismiss()
    }
}
