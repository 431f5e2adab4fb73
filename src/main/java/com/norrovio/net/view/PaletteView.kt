/*
 * Finger strokes go into one Path, which onDraw strokes with the paint. buildBitmap draws the same
 * path over white at the view's size, and clear empties it. drawn turns true on the first move or
 * lift, so even a single tap counts as drawn.
 */
package com.norrovio.net.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The signature pad: strokes follow the finger; buildBitmap gives the signature on white, or null
 * while nothing has been drawn.
 */
class PaletteView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        // 4dp in pixels, for example 12px at density 3.
        strokeWidth = 4 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private var drawn = false

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // A touch down starts a new sub-path without drawing a line, so separate strokes stay
            // unjoined.
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                path.lineTo(event.x, event.y)
                drawn = true
            }
        }
        invalidate()
        return true
    }

    fun buildBitmap(): Bitmap? {
        if (!drawn) return null
        // Sized to the view, so the view must be laid out with a nonzero width and height.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawPath(path, paint)
        return bitmap
    }

    fun clear() {
        path.reset()
        drawn = false
        invalidate()
    }
}
