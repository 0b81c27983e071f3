/*
 * Backs the recommended pick-up list, holding PoiAddress entries with isSelected flags and binding
 * each entry to a DepartureItemViewHolder. Tapping an item goes through setSelectedByPosition,
 * which keeps at most one flag set and notifies only the rows that change, and then passes the
 * item's RpcPoi to the registered listener. Data, language and the transnational flag come
 * together through setData.
 */
package com.sdk.address.address.confirm.departure.card.special

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.address.address.confirm.departure.card.noamal.DepartureItemViewHolder
import com.sdk.address.address.confirm.search.card.PoiAddress
import com.sdk.poibase.model.RpcPoi

class DepartureSpecialRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var poiList: ArrayList<PoiAddress>? = null
    var itemClickListener: OnItemClickListener? = null
    var transnational = false
    var language: String? = ""

    interface OnItemClickListener {
        fun onItemClick(address: RpcPoi?)
    }

    /**
     * Builds a separate holder and measures it with no size limit, so the result is the item's
     * natural height. The holder is not attached to the list.
     */
    fun calculateItemHeight(recyclerView: RecyclerView, viewType: Int): Int {
        val holder = onCreateViewHolder(recyclerView, 0)
        val itemView = holder.itemView
        itemView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return itemView.measuredHeight
    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return if (poiList != null) poiList!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DepartureItemViewHolder) {
            val address = if (poiList != null) poiList!![position] else null
            val typedHolder = holder
            typedHolder.setItem(transnational, address, language)
            val marginSize =
                holder.itemView.resources.getDimension(R.dimen.poi_one_address_search_common_item_bottom_Margin)
            // The last row gets its own bottom margin. With three items, only position 2 uses the
            // last-item dimension.
            typedHolder.setMarginBottom(if (position == itemCount - 1) holder.itemView.resources.getDimension(R.dimen.poi_one_address_search_last_item_bottomMargin) else marginSize)
            typedHolder.setOnItemClickListener(View.OnClickListener {
                // The position is captured when the row is bound, so the click selects the index
                // the row had at that time.
                setSelectedByPosition(position)
                itemClickListener?.onItemClick(address?.rpcPoi)
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DepartureItemViewHolder(parent)
    }

    fun setData(isTransnational: Boolean, recommendData: ArrayList<PoiAddress>?, lang: String?) {
        transnational = isTransnational
        poiList = recommendData
        language = lang
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        itemClickListener = mOnItemClickListener
    }

    fun setSelectedByPosition(position: Int) {
        // An index past the end changes nothing. Each row other than the chosen one is redrawn
        // only if it was selected, while the chosen row is always redrawn.
        if (poiList == null || position >= poiList!!.size) return
        for (i in poiList!!.indices) {
            if (i != position) {
                if (poiList!![i].isSelected) {
                    poiList!![i].isSelected = false
                    notifyItemChanged(i)
                }
            } else {
                poiList!![i].isSelected = true
                notifyItemChanged(i)
            }
        }
    }
}
