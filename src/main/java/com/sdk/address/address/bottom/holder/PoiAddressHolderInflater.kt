/*
 * Binds address rows through BottomAddressItemViewHolder. onBindViewHolder copies flags and fields
 * from the item's commonInfo into the holder, calls bind, then attaches a remove callback. When
 * the holder reports a removal, the row is dropped from the adapter's items and from parentList at
 * the same index, and the outer removeItemCallback is told. Because both removals use one index,
 * parentList and the adapter items stay aligned only if they start aligned.
 */
package com.sdk.address.address.bottom.holder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.sdk.address.R
import com.sdk.address.address.bottom.BottomAddressItemViewHolder
import com.sdk.address.address.bottom.bean.PoiAddressInfo
import com.sdk.address.address.bottom.listener.IRemoveItemCallback
import com.sdk.address.widget.multitype.ViewHolderInflater
import com.sdk.poibase.model.RpcPoi

class PoiAddressHolderInflater :
    ViewHolderInflater<PoiAddressInfo, BottomAddressItemViewHolder>() {

    /**
     * Notified after the row has left both lists, with the index it had at removal time.
     */
    var removeItemCallback: IRemoveItemCallback? = null

    /**
     * Trimmed at the same index as the adapter items; when null, that step is skipped.
     */
    var parentList: ArrayList<RpcPoi>? = null

    override fun onBindViewHolder(holder: BottomAddressItemViewHolder, item: PoiAddressInfo) {
        holder.reportWrongEnable = item.commonInfo.reportWrongEnable
        holder.deleteEnable = item.commonInfo.deleteEnable
        holder.favoriteEnable = item.commonInfo.favoriteEnable
        val rpcPoi = item.address
        val param = item.commonInfo.param
        // Only the exact tag "en-US" counts as English; "en-GB" gives false.
        val isEnglish = item.lang == "en-US"
        val isRec = item.commonInfo.isRec
        val trackParameterForChild = item.trackParameterForChild
        val adapterPosition = holder.bindingAdapterPosition
        val blockType = item.commonInfo.blockType
        val blockRank = item.commonInfo.blockRank
        val cityId = item.commonInfo.cityId
        val cityRank = item.commonInfo.cityRank
        // A null poiList becomes a new empty list, so bind never receives null.
        val list: ArrayList<String> = item.poiList ?: arrayListOf()
        holder.bind(
            rpcPoi, param,
            isEnglish,
            isRec,
            trackParameterForChild,
            adapterPosition,
            blockType,
            blockRank, cityId, cityRank, list
        )
        holder.onItemActionListener = item.commonInfo.onItemActionListener
        holder.hidePoiTag = item.commonInfo.isHidePoiTag
        holder.setRemoveItemCallback(object : IRemoveItemCallback {
            override fun removeItem(position: Int, address: RpcPoi?) {
                // The position is re-read here because earlier removals shift rows: after row 1 is
                // removed, the row that was at 3 reports 2. A value of -1 means the holder is no
                // longer in the adapter, so nothing is removed.
                val currentPosition = holder.bindingAdapterPosition
                if (currentPosition != -1) {
                    // The items are copied, changed and reassigned rather than edited in place,
                    // and only the single removal is announced to the adapter.
                    val items = multiTypeAdapter!!.items.toMutableList()
                    items.removeAt(currentPosition)
                    multiTypeAdapter!!.items = items
                    multiTypeAdapter!!.notifyItemRemoved(currentPosition)
                    parentList?.removeAt(currentPosition)
                    removeItemCallback?.removeItem(currentPosition, address)
                }
            }
        })
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BottomAddressItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.poi_one_address_poi_select_address_item, parent, false)
        return BottomAddressItemViewHolder(view)
    }
}
