/*
 * Feeds a RecyclerView with departure address suggestions, each bound through a
 * DepartureItemViewHolder, and fills a head card on a container the caller supplies through
 * DepartureHeadViewHolder. setData stores the list reference and the language and binds the head.
 * setSelectedByPosition then mutates the selection flags of those same PoiAddress objects and
 * notifies only the rows it touches. A click on a row reports that row's rpcPoi to
 * itemClickListener.
 */
package com.didi.map.synctrip.departure.ui.card

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.map.synctrip.sdk.R
import com.sdk.poibase.model.RpcPoi

class DepartureGuideRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Returned for every position, so all rows share one view type and one holder class.
         */
        var ITEM_HOLDER_TYPE = 2
    }

    interface OnItemClickListener {
        fun onItemClick(address: RpcPoi?)
    }

    var itemClickListener: OnItemClickListener? = null
    private var headViewHolder: DepartureHeadViewHolder? = null
    private var language: String? = ""

    private var itemList: ArrayList<PoiAddress>? = null

    val itemData: ArrayList<PoiAddress>?
        get() = itemList

    override fun getItemViewType(position: Int): Int {
        return ITEM_HOLDER_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as DepartureItemViewHolder
        val dataSource = itemList?.get(position)
        itemHolder.setItem(dataSource, language)
        var marginBottom = holder.itemView.getResources().getDimension(R.dimen.sync_6dp)
        // The last item gets a larger bottom margin
        if (position == getItemCount() - 1) {
            marginBottom = holder.itemView.getResources().getDimension(R.dimen.sync_10dp)
        }
        itemHolder.setMarginBottom(marginBottom)
        // The lambda captures the dataSource of this bind, so a click reports the address bound
        // here even if itemList is replaced later.
        itemHolder.setOnItemClickListener { itemClickListener?.onItemClick(dataSource?.rpcPoi) }

    }



    override fun getItemCount(): Int {
        return itemList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemHolder: DepartureItemViewHolder = DepartureItemViewHolder(parent)
        return itemHolder
    }

    fun setData(
        container: View,
        headData: RpcPoi?,
        recommendData: ArrayList<PoiAddress>?,
        lang: String?
    ) {
        // A new head holder is built on every call and bound right away; it looks up its views
        // inside container, and the head is not a RecyclerView row.
        this.headViewHolder = DepartureHeadViewHolder(container)
        headViewHolder?.setItem(headData)
        this.itemList = recommendData
        this.language = lang
    }
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        itemClickListener = mOnItemClickListener
    }


    /**
     * 根据下标设置选中的item数据
     * @param position 下标
     */
    fun setSelectedByPosition(position: Int) {
        if (this.itemList == null) {
            return
        }
        if (position>= this.itemList!!.size) {
            return
        }
        // Example with three items and position 1: items 0 and 2 are cleared and notified only if
        // they were selected, while item 1 is set and notified even when it is already selected. A
        // negative position matches no index, so every selection is cleared.
        val nums = this.itemList!!.size
        var i = 0
        while (i < nums) {
            if (i != position) {
                // 上一个select的设置为false,
                val mPoiAddr = this.itemList!![i]
                if (mPoiAddr.isSelected) {
                    mPoiAddr.isSelected = false
                    notifyItemChanged(i)
                }
            } else {
                // 当前选中的设置为true
                val mPoiAddr = this.itemList!![i]
                mPoiAddr.isSelected = true
                notifyItemChanged(i)
            }
            i++
        }
    }
}
