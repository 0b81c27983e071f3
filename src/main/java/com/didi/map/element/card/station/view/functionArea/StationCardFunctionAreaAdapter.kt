/*
 * Shows a list of station function areas with single selection. setData stores the item list and a
 * transnational flag, and onCreateViewHolder and onBindViewHolder hand each item to a
 * StationCardFunctionAreaItemViewHolder. A row click marks that row selected through
 * setSelectedByPosition, then passes the row's functionArea to the registered listener. Selection
 * lives in each StationItemData's isSelected flag, so the item list itself carries the selection
 * state.
 */
package com.didi.map.element.card.station.view.functionArea

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.didi.map.element.card.station.view.confirm.StationItemData
import com.didi.map.element.draw.R
import com.sdk.poibase.model.poi.StationV3FunctionArea

class StationCardFunctionAreaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Null until setData is called; every reader treats null as an empty list.
     */
    private var items: ArrayList<StationItemData>? = null
    private var transnational = false

    interface OnItemClickListener {
        fun onItemClick(functionArea: StationV3FunctionArea?)
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.itemClickListener = mOnItemClickListener
    }

    /**
     * Moves the single selection to position and notifies only the rows whose flag is cleared,
     * plus the target row. A position at or past the size, or a null list, leaves everything as it
     * is, while a negative position clears every selection.
     */
    fun setSelectedByPosition(position: Int) {
        val itemSize = items?.size
        if (itemSize == null || position >= itemSize) {
            return
        }
        items?.run {
            for (index in 0 until itemSize) {
                val poiAddress = this[index]
                if (index != position) {
                    if (poiAddress.isSelected) {
                        poiAddress.isSelected = false
                        notifyItemChanged(item2SubPosition(index))
                    }
                    continue
                }
                poiAddress.isSelected = true
                notifyItemChanged(item2SubPosition(index))
            }
        }
    }

    private fun item2SubPosition(itemIndex: Int): Int {
        return itemIndex
    }

    /**
     * Inflates a throwaway, unbound holder and ignores viewType. It measures the holder with an
     * unspecified spec (mode and size both 0), so the layout's natural height is returned.
     */
    fun calculateItemHeight(recyclerView: RecyclerView, viewType: Int): Int {
        val viewHolder = onCreateViewHolder(recyclerView, 0)
        viewHolder.itemView.measure(
            View.MeasureSpec.makeMeasureSpec(0, 0),
            View.MeasureSpec.makeMeasureSpec(0, 0)
        )
        return viewHolder.itemView.measuredHeight
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StationCardFunctionAreaItemViewHolder) {
            val stationConfirmFunctionAreaItemData = items?.get(position)
            holder.setItem(stationConfirmFunctionAreaItemData, transnational)
            val resources = holder.itemView.resources
            val dimension =
                resources.getDimension(R.dimen.map_station_address_search_common_item_bottom_Margin)
            holder.setMarginBottom(dimension)
            holder.setOnItemClickListener {
                setSelectedByPosition(position)
                itemClickListener?.onItemClick(stationConfirmFunctionAreaItemData?.functionArea)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StationCardFunctionAreaItemViewHolder(parent)
    }

    /**
     * Does not notify the adapter itself; a null isTransnational keeps the previous flag.
     */
    fun setData(recommendData: ArrayList<StationItemData>?, isTransnational: Boolean?) {
        this.items = recommendData
        if (isTransnational != null) {
            transnational = isTransnational
        }
    }

}
