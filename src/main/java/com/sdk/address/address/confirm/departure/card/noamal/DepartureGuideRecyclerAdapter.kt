/*
 * Shows a list of recommended departure points in a RecyclerView and keeps a separate header bound
 * to a container view that the caller supplies. setData builds the header holder and fills it from
 * the head POI. It then stores the list, the transnational flag and the language that rows use
 * when they bind. Every row is a DepartureItemViewHolder, and tapping one makes it the single
 * selected entry through setSelectedByPosition before its RpcPoi goes to onItemClickListener.
 * setData itself sends no change notification to the adapter.
 */
package com.sdk.address.address.confirm.departure.card.noamal

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.address.address.confirm.search.card.PoiAddress
import com.sdk.poibase.model.RpcPoi

internal class DepartureGuideRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var recommendList: ArrayList<PoiAddress>? = null
    var onItemClickListener: OnItemClickListener? = null
    var transnational = false
    var lang: String? = ""
    var headViewHolder: DepartureHeadViewHolder? = null
    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are created.
        return if (recommendList != null) recommendList!!.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the same type, which matches onCreateViewHolder, since it only
        // builds item holders.
        return ITEM_HOLDER_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DepartureItemViewHolder) {
            val mData: PoiAddress? = if (recommendList != null) recommendList!![position] else null
            holder.setItem(transnational, mData, lang)
            val bottomMargin = holder.itemView.resources.getDimension(R.dimen.poi_one_address_search_common_item_bottom_Margin)
            // The last row uses a separate bottom margin dimension; e.g. with 4 items, position 3
            // gets the last-item margin and positions 0–2 get the common one.
            holder.setMarginBottom(
                if (position == itemCount - 1) holder.itemView.resources.getDimension(
                    R.dimen.poi_one_address_search_last_item_bottomMargin
                ) else bottomMargin
            )
            holder.setOnItemClickListener(View.OnClickListener {
                // Selection is updated before the listener fires, so the list already marks the
                // tapped row as selected when the listener runs.
                setSelectedByPosition(position)
                onItemClickListener?.onItemClick(mData?.rpcPoi)
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DepartureItemViewHolder(parent)
    }

    fun setData(
        container: View, headData: RpcPoi?,
        recommendData: ArrayList<PoiAddress>?, isRecommendPoi: Boolean, isTransnational: Boolean, lang: String?
    ) {
        // A new header holder is built on each call, and it looks up its views inside container.
        headViewHolder = DepartureHeadViewHolder(container)
        setHeadData(headData)
        recommendList = recommendData
        transnational = isTransnational
        this.lang = lang
    }

    fun setHeadData(headData: RpcPoi?) {
        if (headViewHolder != null) {
            // The second argument is whether the list is empty at the moment of this call.
            headViewHolder!!.setItem(headData, itemCount == 0)
        }
    }

    /**
     * Keeps at most one row selected and refreshes only the rows whose state it touches. Example:
     * with three rows and row 0 selected, selecting 2 clears and refreshes row 0, sets and
     * refreshes row 2, and leaves row 1 alone. Positions at or past the end return early; a
     * negative one clears every selected row and selects none.
     */
    fun setSelectedByPosition(position: Int) {
        if (recommendList == null || position >= recommendList!!.size) {
            return
        }
        for (i in recommendList!!.indices) {
            if (i != position) {
                if (recommendList!![i].isSelected) {
                    recommendList!![i].isSelected = false
                    notifyItemChanged(i)
                }
            } else {
                recommendList!![i].isSelected = true
                notifyItemChanged(i)
            }
        }
    }

    internal interface OnItemClickListener {
        fun onItemClick(address: RpcPoi?)
    }

    companion object {
        var ITEM_HOLDER_TYPE = 2
    }
}
