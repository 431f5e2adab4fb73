/*
 * Receives a tapped data row's item and its index in the data.
 */
package com.norrovio.net.view.recyclerview.adapter

interface OnItemClickListener{
    fun onItemClick(data: Any?, position: Int)
}
