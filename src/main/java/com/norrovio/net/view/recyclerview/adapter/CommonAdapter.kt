/*
 * Shows a list of items in a RecyclerView, with registered header views before the items, footer
 * views after them, and one empty-layout row when the list is empty and an empty layout id is set.
 * getItemCount and getItemViewType use the same order: leading positions map to header keys,
 * trailing positions to footer keys, and the rest to the data, offset by the header count.
 * onCreateViewHolder turns each view type back into a view, either a stored header or footer or an
 * inflated layout. onBindViewHolder hands only data rows to the subclass's bindData and attaches
 * the click listeners.
 */
package com.norrovio.net.view.recyclerview.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrovio.net.view.recyclerview.MultipleType
import com.norrovio.net.view.recyclerview.ViewHolder
import java.util.ArrayList

/**
 *      描述		Adapter的封装
 */

abstract class CommonAdapter<T>(var mContext: Context, var mData: ArrayList<T>, private var mLayoutId: Int, val mEmptyLayoutId: Int = 0) :
    RecyclerView.Adapter<ViewHolder>() {
/*Function:RecyclerView的头部底部统一
在CommonAdapter中，统一对HeaderViews,FooterViews,BASE_TYPE_HEADER，BASE_TYPE_FOOTER进行管理：
*/
    private var BASE_ITEM_TYPE_HEADER = 10000000
    /**
     * Each header or footer takes the current counter value as its view type, and the counter is
     * then increased, so keys stay distinct and ascending and the three bases keep the ranges far
     * apart.
     */
    private var BASE_ITEM_TYPE_FOOTER = 20000000
    private var BASE_ITEM_TYPE_EMPTY = 30000000

    protected var mInflater: LayoutInflater? = LayoutInflater.from(mContext)
    /**
     * Called only for data rows, with the header count already subtracted: screen position 3 with
     * two headers gives data index 1.
     */
    protected abstract fun bindData(holder: ViewHolder, data: T, position: Int)

    //Header、Footer支持
    private val mHeaderViews = SparseArray<View>()
    /**
     * Keys are view types and SparseArray keeps keys sorted, so rising keys make keyAt return
     * views in the order they were added.
     */
    private val mFooterViews = SparseArray<View>()

    //多条目支持
    private var mTypeSupport: MultipleType<in T>? = null

    /**
     * The -1 layout id is never inflated here, because in this mode onCreateViewHolder uses the
     * view type from mTypeSupport as the layout to inflate.
     */
    constructor(
        context: Context,
        data: ArrayList<T>, typeSupport: MultipleType<in T>
    ) : this(context, data, -1,0) {
        mTypeSupport = typeSupport
    }

    open fun bindHeadData(holder: ViewHolder, position: Int) {

    }

    open fun addHeaderView(view: View?, headData: Any?) {
        // A view that is already registered is not added twice, but the list is still refreshed.
        if (mHeaderViews.indexOfValue(view) < 0) {
            mHeaderViews.put(BASE_ITEM_TYPE_HEADER++, view)
        }
        notifyDataSetChanged()
    }

    open fun addFooterView(view: View?) {
        if (mFooterViews.indexOfValue(view) < 0) {
            mFooterViews.put(BASE_ITEM_TYPE_FOOTER++, view)
        }
        notifyDataSetChanged()
    }

    open fun removeHeaderView(view: View?) {
        val i = mHeaderViews.indexOfValue(view)
        // An unknown view returns early without a refresh.
        if (i < 0) return
        mHeaderViews.removeAt(i)
        notifyDataSetChanged()
    }

    open fun removeFooterView(view: View?) {
        val i = mFooterViews.indexOfValue(view)
        if (i < 0) return
        mFooterViews.removeAt(i)
        notifyDataSetChanged()
    }

    /**
     * HeaderView or FooterView
     */
    private fun isFooterViewType(viewType: Int): Boolean {
        return mFooterViews.indexOfKey(viewType) >= 0
    }

    private fun createHeaderFooterViewHolder(view: View) : RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(view) {}
    }

    /**
     * HeaderView or FooterView
     */
    private fun isHeaderViewType(viewType: Int): Boolean {
        return mHeaderViews.indexOfKey(viewType) >= 0
    }

    /**
     * Header Or Footer
     */
    private fun isFooterPosition(position: Int): Boolean {
        // With 2 data rows, 1 header and 2 footers, itemCount is 5, so positions 3 and 4 are
        // footers.
        return position >= itemCount - mFooterViews.size()
    }

    private fun isHeaderPosition(position: Int): Boolean {
        return position < mHeaderViews.size()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (isHeaderViewType(viewType)) {
            val headerView = mHeaderViews.get(viewType)
            return ViewHolder(headerView)
        }
        if (isFooterViewType(viewType)) {
            val footerView = mFooterViews.get(viewType)
            return ViewHolder(footerView)
        }
        if (viewType == BASE_ITEM_TYPE_EMPTY) {
            val emptyView = mInflater?.inflate(mEmptyLayoutId, parent, false)
            return ViewHolder(emptyView!!)
        }
        // In multi-type mode the view type is itself a layout resource id.
        if (mTypeSupport != null) {
            mLayoutId = viewType
        }
        val itemView = mInflater?.inflate(mLayoutId, parent, false)
        return ViewHolder(itemView!!)
    }

    override fun getItemViewType(position: Int): Int {
        if (isHeaderPosition(position)) {
            return mHeaderViews.keyAt(position)
        }
        if (isFooterPosition(position)) {
            // With itemCount 5 and two footers, position 4 gives index 1, the second footer.
            val i = position - itemCount + mFooterViews.size()
            return mFooterViews.keyAt(i)
        }
        // With no data, every position that is neither header nor footer is the empty row.
        // Otherwise the item is found by data index, while getLayoutId gets the screen position.
        return if (mData.size == 0) {
            BASE_ITEM_TYPE_EMPTY
        } else mTypeSupport?.getLayoutId(mData[position - mHeaderViews.size()], position) ?: super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val adapterPosition = position - mHeaderViews.size()
        if (position < mHeaderViews.size()) {
            bindHeadData(holder, position)
        } else if (mData.size > 0 && !isFooterPosition(position)) {
            bindData(holder, mData.get(adapterPosition), adapterPosition)
            if (mItemClickListener != null) {
                // A recycled view gets a new listener on each bind, which captures this bind's
                // data index.
                holder.itemView.setOnClickListener {
                    mItemClickListener!!.onItemClick(mData[adapterPosition], adapterPosition)
                }
            }
            if (mItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener {
                    mItemLongClickListener!!.onItemLongClick(mData[adapterPosition], adapterPosition)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        var i = mData.size
        // Without an empty layout id, an empty list shows only headers and footers.
        if (mEmptyLayoutId != 0 && i == 0) {
            i = 1//当数据为空时，保持一个 emptyView
        }
        return i + mHeaderViews.size() + mFooterViews.size()
    }

    /**
     * Read only in onBindViewHolder, so a listener set later reaches only rows bound afterwards.
     */
    private var mItemClickListener: OnItemClickListener? = null
    private var mItemLongClickListener: OnItemLongClickListener? = null

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        mItemClickListener = itemClickListener
    }

    fun setOnItemLongClickListener(itemLongClickListener: OnItemLongClickListener) {
        this.mItemLongClickListener = itemLongClickListener
    }



}
