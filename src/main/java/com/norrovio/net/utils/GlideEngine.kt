/*
 * Wraps Glide behind the picture selector's ImageEngine interface and adds circle and
 * rounded-corner loads for the app's own views. The companion builds one private instance and
 * createGlideEngine hands it out, so the selector and app code share it. Every load passes the
 * given context to Glide.with and starts at once.
 */
package com.norrovio.net.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * Loads pictures with Glide, for the picture selector and for the app's own lists.
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView,
                           longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) {
        loadImage(context, url, imageView)
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // asBitmap decodes a single still image, so an animated picture shows as one frame in the
        // folder list.
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    fun loadCircleImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).transform(CircleCrop()).into(imageView)
    }

    fun loadRoundImage(context: Context, url: String, imageView: ImageView) {
        // The corner radius is CommonUtil.dip2px of 8 for this context.
        Glide.with(context).load(url).transform(RoundedCorners(CommonUtil.dip2px(context, 8f))).into(imageView)
    }

    companion object {
        private val instance = GlideEngine()

        /**
         * Returns the single instance built above, so the result is never null.
         */
        fun createGlideEngine(): GlideEngine? = instance
    }
}
