package com.norrovio.net.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * initView runs once the view exists; lazyLoad runs on the first resume, when the page is first
 * shown, so the presenters attached in initView are ready.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Kept per fragment instance, so a recreated fragment loads again.
     */
    private var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Later resumes, such as coming back from another screen, do not reload.
        if (!loaded) {
            loaded = true
            lazyLoad()
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun lazyLoad()
}
