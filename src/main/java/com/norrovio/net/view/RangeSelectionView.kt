/*
 * Draws a grey track with a red span and two red cursors. Values 10..1000 map linearly to x
 * between radius and width minus radius. A touch down picks the nearer cursor, and later moves and
 * the lift drag it. The left cursor never passes the right one.
 */
package com.norrovio.net.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A slider with two cursors over 10..1000. Moving a cursor by touch reports its value as a whole
 * number; setting startNum or endNum moves a cursor without reporting.
 */
class RangeSelectionView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val min = 10f
    private val max = 1000f
    private val radius = 12 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: OnChangeListener? = null
    private var draggingLeft = true

    var startNum: Float = min
        set(value) {
            field = value
            invalidate()
        }

    var endNum: Float = max
        set(value) {
            field = value
            invalidate()
        }

    fun setOnChangeListener(listener: OnChangeListener) {
        this.listener = listener
    }

    fun reSetValue() {
        startNum = min
        endNum = max
    }

    /**
     * Maps a value to x. For example, width 1000px and radius 30px give 30 + (505-10)/990*940 =
     * 500 for the value 505.
     */
    private fun xOf(value: Float) = radius + (value - min) / (max - min) * (width - 2 * radius)

    /**
     * Inverse of xOf, clamped to 10..1000, so a touch past either end pins the value at that end.
     */
    private fun valueOf(x: Float) = (min + (x - radius) / (width - 2 * radius) * (max - min)).coerceIn(min, max)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes all the offered width. The wanted height is three radii, which is 36dp.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize((radius * 3).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        paint.strokeWidth = radius / 3
        paint.color = Color.LTGRAY
        canvas.drawLine(radius, cy, width - radius, cy, paint)
        paint.color = Color.RED
        canvas.drawLine(xOf(startNum), cy, xOf(endNum), cy, paint)
        canvas.drawCircle(xOf(startNum), cy, radius, paint)
        canvas.drawCircle(xOf(endNum), cy, radius, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val value = valueOf(event.x)
        when (event.action) {
            // Ties go to the left cursor.
            MotionEvent.ACTION_DOWN -> draggingLeft = Math.abs(value - startNum) <= Math.abs(value - endNum)
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> if (draggingLeft) {
                // The left cursor stops at endNum and the right one at startNum, so start never
                // exceeds end.
                startNum = minOf(value, endNum)
                // toInt truncates, so 505.9 is reported as "505".
                listener?.leftCursor(startNum.toInt().toString())
            } else {
                endNum = maxOf(value, startNum)
                listener?.rightCursor(endNum.toInt().toString())
            }
        }
        return true
    }
}
