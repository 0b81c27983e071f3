/*
 * Adapter that turns a list of PoiAddress items into SearchItemViewHolder rows and keeps at most
 * one of them selected. Tapping a row selects it first and then passes its RpcPoi to
 * itemClickListener. setData only replaces the list reference and language, so the caller must
 * refresh the view, which the bottom card does by reattaching the adapter.
 */
package com.sdk.address.address.confirm.search.card.normal

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.sdk.address.R
import com.sdk.address.address.confirm.search.card.DefaultSearchCardStyle
import com.sdk.address.address.confirm.search.card.PoiAddress
import com.sdk.address.address.confirm.search.card.SearchCardStyle
import com.sdk.address.address.confirm.search.card.SearchItemViewHolder
import com.sdk.poibase.model.RpcPoi

class SearchGuideRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var poiAddressList: ArrayList<PoiAddress>? = null

    var itemClickListener: OnItemClickListener? = null

    private var language: String? = ""

    var searchCardStyle: SearchCardStyle = DefaultSearchCardStyle()

    /**
     * An index at or past the end is ignored, and a negative index clears all selections. For 3
     * rows and index 1, row 1 is set and redrawn, and rows 0 and 2 are redrawn only if they were
     * selected.
     */
    fun setSelectedByPosition(index: Int) {
        if (null == poiAddressList) {
            return
        }
        if (index >= poiAddressList!!.size) {
            return
        }
        val size = poiAddressList!!.size
        for (i in 0 until size) {
            if (i != index) {
                if (poiAddressList!![i].isSelected) {
                    poiAddressList!![i].isSelected = false
                    notifyItemChanged(i)
                }
            } else {
                poiAddressList!![i].isSelected = true
                notifyItemChanged(i)
            }
        }
    }

    override fun getItemCount(): Int {
        return poiAddressList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchItemViewHolder) {
            val poiAddress = poiAddressList?.get(position)
            holder.setItem(poiAddress, language)
            val bottomMargin = holder.itemView.resources.getDimension(R.dimen.poi_one_address_search_common_item_bottom_Margin)
            // The last row gets its own bottom-margin dimension; every other row uses the common
            // one.
            holder.setMarginBottom(if (position == itemCount - 1) holder.itemView.resources.getDimension(R.dimen.poi_one_address_search_last_item_bottomMargin) else bottomMargin)
            // The click uses the position captured at bind time, so it selects that row and
            // reports that row's POI.
            holder.setOnItemClickListener(View.OnClickListener {
                setSelectedByPosition(position)
                itemClickListener?.onItemClick(poiAddress?.rpcPoi)
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchItemViewHolder(parent, searchCardStyle)
    }

    interface OnItemClickListener {
        fun onItemClick(address: RpcPoi?)
    }

    fun setData(recommendData: ArrayList<PoiAddress>?, lang: String?) {
        this.poiAddressList = recommendData
        this.language = lang
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.itemClickListener = mOnItemClickListener
    }
}
