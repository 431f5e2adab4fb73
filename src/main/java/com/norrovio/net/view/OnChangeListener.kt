package com.norrovio.net.view

/**
 * Reports a cursor of RangeSelectionView moved by the user, as a whole number.
 */
interface OnChangeListener {
    /**
     * The value is cut to a whole number, not rounded: 523.9 gives "523".
     */
    fun leftCursor(resultValue: String)

    fun rightCursor(resultValue: String)
}
