/*
 * Shows one address block's RpcPoi list in a RecyclerView. bindBlockInfo copies the block's
 * settings, listeners and addresses into fields and redraws every row. onBindViewHolder passes
 * those shared fields to each holder and wires a removal callback that deletes the row from pois,
 * notifies the view, then calls removeItemCallback. updateItem redraws rows whose id matches. pois
 * starts empty, so no rows appear until bindBlockInfo runs.
 */
package com.sdk.address.address.bottom

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.address.address.bottom.bean.BlockPoiListInfo
import com.sdk.address.address.bottom.listener.IRemoveItemCallback
import com.sdk.address.address.bottom.listener.OnBlockActionListener
import com.sdk.address.address.bottom.util.BlockUtils
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

class BottomAddressAdapter : RecyclerView.Adapter<BottomAddressItemViewHolder>(), IBottomAddressAdapter {
    var trackParameterForChild: RpcRecSug.TrackParameterForChild? = null
    var isEnglish = false
    var poiSelectParam: PoiSelectParam<*, *>? = null
    var enterConfirmEnabled = false
    var itemActionListener: OnItemActionListener? = null
    var blockActionListener: OnBlockActionListener? = null
    var removeItemCallback: IRemoveItemCallback? = null
    var showAll = true
    var pois: ArrayList<RpcPoi> = ArrayList()
    var poiIds: ArrayList<String> = ArrayList()
    var sourceType = -1
    var sourceIndex = -1
    var subType = -1
    var subIndex = -1
    var isDeleteEnabled = true
    var isReportEnabled = true
    var isFavoriteEnabled = true
    /**
     * info must not be null, because the !! throws on null.
     */
    fun bindBlockInfo(info: BlockPoiListInfo?) {
        val extraInfo = info!!.commonInfo
        showAll = extraInfo.isRec
        pois = extraInfo.addresses
        trackParameterForChild = info.trackParameterForChild
        // Only the exact tag "en-US" sets English; "en" or "en-GB" give false.
        isEnglish = info.lang == "en-US"
        poiSelectParam = extraInfo.param
        sourceType = extraInfo.blockType
        sourceIndex = extraInfo.blockRank
        subType = extraInfo.cityId
        subIndex = extraInfo.cityRank
        isDeleteEnabled = extraInfo.deleteEnable
        isReportEnabled = extraInfo.reportWrongEnable
        itemActionListener = extraInfo.onItemActionListener
        blockActionListener = info.onBlockActionListener
        isFavoriteEnabled = extraInfo.favoriteEnable
        // poiIds is rebuilt only when showAll is false; otherwise the previous list stays in
        // place.
        if (!showAll) {
            val poiIds = ArrayList<String>()
            for (poi in pois) {
                val poiType = poi.base_info.type
                // Channel-type rows are skipped, so poiIds can be shorter than pois and its
                // indices need not match row positions.
                if (BlockUtils.isChannelType(poiType)) {
                    continue
                }
                poiIds.add(poi.base_info.poi_id)
            }
            // The local list shadows the field, so this assignment is what replaces it.
            this.poiIds = poiIds
        }
        notifyDataSetChanged()
    }

    /**
     * Null or empty ids do nothing; every row with a matching id is redrawn, so duplicate ids
     * refresh several rows.
     */
    override fun updateItem(poiId: String?) {
        if (poiId.isNullOrEmpty()) return
        try {
            pois.forEachIndexed { index, poi ->
                if (poiId == poi.base_info?.poi_id) {
                    notifyItemChanged(index)
                }
            }
        } catch (e: Exception) {
            // refresh failures are ignored
        }
    }

    override fun getItemCount(): Int {
        return pois.size
    }

    override fun onBindViewHolder(holder: BottomAddressItemViewHolder, position: Int) {
        // The three flags are copied on every bind, so changes to the adapter fields take effect
        // at a row's next bind.
        holder.reportWrongEnable = isReportEnabled
        holder.deleteEnable = isDeleteEnabled
        holder.favoriteEnable = isFavoriteEnabled
        holder.bind(
            pois[position],
            poiSelectParam,
            isEnglish,
            showAll,
            trackParameterForChild,
            position,
            sourceType,
            sourceIndex,
            subType,
            subIndex,
            poiIds
        )
        holder.onItemActionListener = itemActionListener
        // Each bind installs a new callback that captures this holder, replacing the one from the
        // holder's previous bind.
        holder.setRemoveItemCallback(object : IRemoveItemCallback {
            override fun removeItem(position: Int, poi: RpcPoi?) {
                // adapterPosition is -1 when the holder is no longer attached, and the indices
                // check below then skips the removal.
                val currentPosition = holder.adapterPosition
                // A null poi removes nothing and does not reach the outer callback.
                if (poi != null) {
                    // The holder's current adapter position is used and checked against the
                    // current list. Removal happens before notifyItemRemoved, and
                    // the outer callback then gets the same position.
                    if (currentPosition in pois.indices) {
                        pois.removeAt(currentPosition)
                        notifyItemRemoved(currentPosition)
                        removeItemCallback?.removeItem(currentPosition, poi)
                    }
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomAddressItemViewHolder {
        // attachToRoot is false because the RecyclerView adds the view itself.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.poi_one_address_poi_select_address_item,
            parent, false
        )
        return BottomAddressItemViewHolder(view)
    }


}
