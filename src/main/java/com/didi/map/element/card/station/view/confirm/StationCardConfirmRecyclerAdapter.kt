/*
 * A RecyclerView adapter that shows a list of StationItemData rows through
 * StationCardConfirmItemViewHolder, with single selection stored in each item's isSelected flag.
 * setData replaces the list and the transnational mode, which every row receives at bind time.
 * Tapping a row first updates the selection flags and refreshes only the rows that changed, then
 * reports the row's RpcPoi to the listener.
 */
package com.didi.map.element.card.station.view.confirm

import android.annotation.SuppressLint
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.didi.map.element.draw.R
import com.sdk.poibase.model.RpcPoi

class StationCardConfirmRecyclerAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * 界面展示数据的适配器的数据,通过该对象取出列表中显示的信息
     */
    private var items: ArrayList<StationItemData>? = null
    private var itemClickListener: OnItemClickListener? = null
    private var isTransnational = false

    /**
     * 计算单个item的高度
     */
    fun calculateItemHeight(recyclerView: RecyclerView, viewType: Int): Int {
        // viewType is ignored. A new holder is inflated with recyclerView as parent but not
        // attached, then measured unbound with UNSPECIFIED specs, so the height reflects the
        // layout's default content.
        val viewHolder: RecyclerView.ViewHolder = onCreateViewHolder(recyclerView, 0)
        val view: View = viewHolder.itemView
        view.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        return view.measuredHeight
    }

    /**
     * 总个数
     */
    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    /**
     * 绑定数据
     */
    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StationCardConfirmItemViewHolder) {
            // The click handler below captures this bind-time position and address.
            val address: StationItemData? = if (items != null) items!![position] else null
            val itemHolder: StationCardConfirmItemViewHolder = holder
            itemHolder.setItem(address, isTransnational)
            itemHolder.setMarginBottom(
                holder.itemView.resources.getDimension(R.dimen.map_station_address_search_common_item_bottom_Margin)
            )
            itemHolder.setOnItemClickListener {
                // The selection is updated before the callback, so rows are already being
                // refreshed when the listener runs.
                setSelectedByPosition(position)
                itemClickListener?.onItemClick(address?.rpcPoi)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StationCardConfirmItemViewHolder(parent)
    }

    /**
     * No notify call is made here, so the caller must refresh the list. A null isTransnational
     * keeps the previous value.
     */
    fun setData(recommendData: ArrayList<StationItemData>?, isTransnational: Boolean?) {
        items = recommendData

        if (isTransnational != null) {
            this.isTransnational = isTransnational
        }
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        itemClickListener = mOnItemClickListener
    }

    /**
     * Makes the given row the only selected one. A position at or past the end returns with no
     * change. A negative position matches no index, so every selected row is cleared and none is
     * selected.
     */
    fun setSelectedByPosition(position: Int) {
        if (items == null) {
            return
        }
        if (position >= items!!.size) {
            return
        }

        val childCount: Int = items!!.size
        for (index in 0 until childCount) {
            if (index != position) {
                if (items!![index].isSelected) {
                    items!![index].isSelected = false
                    // Rows that were not selected are left alone, so only changed rows are
                    // rebound.
                    notifyItemChanged(index)
                }
            } else {
                items!![index].isSelected = true
                // The target row is refreshed even if it was already selected.
                notifyItemChanged(index)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(address: RpcPoi?)
    }

}
