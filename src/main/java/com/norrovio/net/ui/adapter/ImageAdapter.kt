/*
 * Shows each string in the list as an image in R.layout.img_item, loading it through GlideEngine
 * from a URL formed by appending the string to a fixed host.
 */
package com.norrovio.net.ui.adapter

import android.content.Context

import com.norrovio.net.R
import com.norrovio.net.utils.GlideEngine
import com.norrovio.net.view.recyclerview.ViewHolder
import com.norrovio.net.view.recyclerview.adapter.CommonAdapter

import java.util.ArrayList

class ImageAdapter(
        context: Context,
        data: ArrayList<String>
) : CommonAdapter<String>(
        context,
        data, R.layout.img_item
) {
    override fun bindData(holder: ViewHolder, data: String, position: Int) {
        // The !! throws if createGlideEngine returns null.
        GlideEngine.createGlideEngine()!!
                .loadImage(
                        mContext, "https://oss.example/$data",
                        holder.getView(R.id.item_iv)
                )
    }
}
