/*
 * Feeds a RecyclerView with POI search results, inflating one SearchAddressItemViewHolder per row
 * from search_address_poi_select_address_item. updateAddress replaces the list and the shared
 * flags together and then requests a full rebind. Each bind hands the row the same recommendation
 * flag, tracking parameter, transnational flag and selection listener.
 */
package com.sdk.address.address.confirm.search.page.listpage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.address.address.confirm.search.widget.OnItemSelectListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug.TrackParameterForChild

class SearchAddressAdapter : RecyclerView.Adapter<SearchAddressItemViewHolder>() {
    private var onItemSelectListener: OnItemSelectListener? = null
    private var trackParameterForChild: TrackParameterForChild? = null
    private var isRec = true
    private var addresses = ArrayList<RpcPoi>()
    private var isTransnational = false

    fun setOnItemSelectListener(listener: OnItemSelectListener?) {
        onItemSelectListener = listener
    }

    /**
     * 更新地址列表
     */
    fun updateAddress(
        isRec: Boolean, addresses: ArrayList<RpcPoi>,
        trackParameterForChild: TrackParameterForChild?, isTransnational: Boolean
    ) {
        this.isRec = isRec
        // The list is stored as given, so getItemCount and onBindViewHolder read the caller's list
        // directly.
        this.addresses = addresses
        this.trackParameterForChild = trackParameterForChild
        this.isTransnational = isTransnational
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SearchAddressItemViewHolder, position: Int) {
        val rpcPoi = addresses[position]
        // PoiSelectParam is passed as null because the holder's bind only stores the POI and the
        // three flags.
        holder.bind(rpcPoi, null, isRec, trackParameterForChild, isTransnational)
        // Reapplied on every bind, so a listener set after rows exist reaches each holder on its
        // next bind.
        holder.setOnItemSelectListener(onItemSelectListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchAddressItemViewHolder {
        // 加载布局文件
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_address_poi_select_address_item, parent, false)
        return SearchAddressItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

}
