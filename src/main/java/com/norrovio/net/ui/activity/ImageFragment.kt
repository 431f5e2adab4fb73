/*
 * Builds a full-page ImageView for one url and loads the image into it through GlideEngine.
 */
package com.norrovio.net.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.norrovio.net.utils.GlideEngine

/**
 * One page of images: the image at url, fitted to the page.
 */
class ImageFragment(private val url: String) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(requireContext()).apply {
            // FIT_CENTER keeps the aspect ratio and shows the whole image inside the page.
            scaleType = ImageView.ScaleType.FIT_CENTER
            GlideEngine.createGlideEngine()!!.loadImage(requireContext(), url, this)
        }
}
