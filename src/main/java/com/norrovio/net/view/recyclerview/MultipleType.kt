package com.norrovio.net.view.recyclerview

/**
 * The layout for one item, which the adapter also uses as its view type.
 */
interface MultipleType<in T> {
    /**
     * The id is also the view type, so items with the same layout share holders.
     */
    fun getLayoutId(item: T, position: Int): Int
}
