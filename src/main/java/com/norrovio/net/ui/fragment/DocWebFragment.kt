/*
 * Shows a web document in a WebView that fills the fragment.
 */
package com.norrovio.net.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * Shows the document at url.
 */
class DocWebFragment(private val url: String) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            // Setting a plain WebViewClient keeps followed links inside this WebView instead of
            // passing them to another app.
            webViewClient = WebViewClient()
            loadUrl(this@DocWebFragment.url)
        }
}
