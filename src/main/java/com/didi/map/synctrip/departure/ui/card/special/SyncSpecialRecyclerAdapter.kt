/*
 * Supplies rows for the recommended-point list, binding each `PoiAddress` and the language given
 * to `setData` into a `DepartureItemViewHolder`. Tapping a row moves the selection through
 * `setSelectedByPosition` and then passes the row's RpcPoi to `itemClickListener`.
 * `setSelectedByPosition` leaves exactly one row selected whenever the position is below the list
 * size. `setData` swaps the list without notifying, so the caller must make the RecyclerView
 * refresh.
 */
package com.didi.map.synctrip.departure.ui.card.special

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.map.synctrip.departure.ui.card.DepartureItemViewHolder
import com.didi.map.synctrip.departure.ui.card.PoiAddress
import com.didi.map.synctrip.sdk.R
import com.sdk.poibase.model.RpcPoi

//特殊上车点卡片的推荐列表适配器
class SyncSpecialRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var poiList: ArrayList<PoiAddress>? = null
    var itemClickListener: OnItemClickListener? = null
    private var language: String? = ""

    /**
     * Creates a holder with view type 0, whatever viewType is passed, and measures it with no
     * limits in either direction. It returns the row's natural height; the holder is never bound,
     * so the height reflects unbound content.
     */
    fun calculateItemHeight(recyclerView: RecyclerView, viewType: Int): Int {
        val holder = onCreateViewHolder(recyclerView, 0)
        val itemView = holder.itemView
        itemView.measure(
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            ),
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        )
        return itemView.measuredHeight
    }

    override fun getItemCount(): Int {
        return poiList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DepartureItemViewHolder) {
            val item: PoiAddress? = poiList?.get(position)
            holder.setItem(item, language)
            //最后一项使用sync_10dp的底部间距
            holder.setMarginBottom(
                if (position == itemCount - 1)
                    holder.itemView.resources.getDimension(R.dimen.sync_10dp)
                else
                    holder.itemView.resources.getDimension(R.dimen.sync_6dp)
            )
            // The row is selected before the listener is called, so the highlight moves even when
            // no listener is set; the click uses the position captured at bind time.
            holder.setOnItemClickListener {
                setSelectedByPosition(position)
                itemClickListener?.onItemClick(item?.rpcPoi)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DepartureItemViewHolder(parent)
    }

    /**
     * Replaces the list reference and language without any notify call.
     */
    fun setData(recommendData: ArrayList<PoiAddress>?, lang: String?) {
        poiList = recommendData
        language = lang
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        itemClickListener = mOnItemClickListener
    }

    /**
     * A position at or above the size is ignored. Otherwise the row at the position is always
     * notified, and other rows are notified only if they lose the flag. Example: moving the
     * selection from row 1 to row 3 notifies rows 1 and 3.
     */
    fun setSelectedByPosition(position: Int) {
        poiList?.let {
            if (!(position >= it.size)) {
                for (i in it.indices) {
                    if (i == position) {
                        it[i].isSelected = true
                        notifyItemChanged(i)
                    } else if (it[i].isSelected) {
                        it[i].isSelected = false
                        notifyItemChanged(i)
                    }
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(address: RpcPoi?)
    }
}
