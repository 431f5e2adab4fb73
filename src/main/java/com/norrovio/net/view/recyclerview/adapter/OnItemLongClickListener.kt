/*
 * Receives a long-pressed row's item and index, and returns whether it consumed the event.
 */
package com.norrovio.net.view.recyclerview.adapter

/*Function:
RecyclerView 中使用监听器
*/
interface OnItemLongClickListener{
    fun onItemLongClick(data: Any?, position: Int): Boolean
}
