/*
 * Caches child views by id in a SparseArray, so each id is normally looked up with findViewById
 * only once per holder. All the setters go through getView.
 */
package com.norrovio.net.view.recyclerview

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Finds each child view once and keeps it for later binds.
 */
class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T {
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        // The cast is unchecked, so a wrong type argument fails where the caller uses the view,
        // not here.
        return view as T
    }

    fun setText(viewId: Int, text: String) {
        getView<TextView>(viewId).text = text
    }

    fun setViewVisibility(viewId: Int, visibility: Int) {
        getView<View>(viewId).visibility = visibility
    }

    fun setImageResource(viewId: Int, resId: Int) {
        getView<ImageView>(viewId).setImageResource(resId)
    }

    fun setTextColor(viewId: Int, color: Int) {
        getView<TextView>(viewId).setTextColor(color)
    }

    fun setBackgroundResource(viewId: Int, resId: Int) {
        getView<View>(viewId).setBackgroundResource(resId)
    }
}
