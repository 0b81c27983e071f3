/*
 * Shows favorite POIs in a RecyclerView, with one FavoritesItemView per row. updateData replaces
 * the whole list and redraws every row. A click passes the row's POI and position to the optional
 * listener.
 */
package com.sdk.address.favorites.internal

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sdk.poibase.model.RpcPoi

class CollectionAdapter :
    RecyclerView.Adapter<FavoritesItemViewHolder>() {
    private val poiList: ArrayList<RpcPoi> = ArrayList()//集合数据

    var onItemClickListener: OnItemClickListener? = null


    override fun getItemCount(): Int {
        return poiList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(dataList: List<RpcPoi>) {
        poiList.clear()
        poiList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: FavoritesItemViewHolder, position: Int) {
        // Positions outside the current list are left unbound.
        if (position in poiList.indices) {
            val poi = poiList[position]
            holder.bindData(poi)
            // Only the last row shows the bottom space, e.g. position 4 of 5 items.
            holder.showBottomSpace(position == poiList.size - 1)
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(poi, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoritesItemViewHolder {
        val view = FavoritesItemView(parent.context)
        return FavoritesItemViewHolder(view)
    }
}
