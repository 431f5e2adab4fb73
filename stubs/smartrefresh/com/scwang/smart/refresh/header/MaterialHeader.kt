package com.scwang.smart.refresh.header

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * Stand-in for SmartRefreshLayout's refresh-header-material: the served build of that header is
 * compiled against the old support library, which is not served. A round spinner shown while the
 * list refreshes, in the colour the screen sets.
 */
class MaterialHeader(context: Context, attrs: AttributeSet? = null) : SimpleComponent(context, attrs, 0), RefreshHeader {
    private val spinner = ProgressBar(context)

    init {
        addView(spinner, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { addRule(CENTER_IN_PARENT) })
    }

    fun setColorSchemeResources(vararg colorIds: Int): MaterialHeader {
        // Uses only the first colour; SmartRefreshLayout's header cycles through all.
        if (colorIds.isNotEmpty()) spinner.indeterminateDrawable?.setTint(ContextCompat.getColor(context, colorIds[0]))
        return this
    }
}
