/*
 * Builds one list item per address in a POI block and picks the holder layout from each address's
 * base type. updateAddress swaps in the full list, and updateItem later refreshes rows by poi id.
 * Both rely on poiList and the adapter items sharing order and size.
 */
package com.sdk.address.address.bottom

import com.sdk.address.address.bottom.bean.BlockPoiListInfo
import com.sdk.address.address.bottom.bean.PoiAddressInfo
import com.sdk.address.address.bottom.holder.PoiAISearchHolderInflater
import com.sdk.address.address.bottom.holder.PoiAddressHolderInflater
import com.sdk.address.address.bottom.listener.IRemoveItemCallback
import com.sdk.address.address.bottom.util.BlockUtils
import com.sdk.address.util.tryCatch
import com.sdk.address.widget.multitype.MultiTypeAdapter
import com.sdk.poibase.model.RpcPoi

class AddressMultiTypeAdapter : MultiTypeAdapter(), IBottomAddressAdapter {

    val poiAddressHolderInflater = PoiAddressHolderInflater()
    var poiList = ArrayList<RpcPoi>()

    /**
     * The linker returns an index into the two inflaters given to to(). A null type counts as
     * "poi" and uses the address layout, "list_button" uses the AI search layout, and any other
     * type falls back to the address layout.
     */
    init {
        val poiAIHolderInflater = PoiAISearchHolderInflater()
        register(PoiAddressInfo::class).to(
            poiAddressHolderInflater,
            poiAIHolderInflater
        ).withLinker { position, poiAddressInfo ->
            when (poiAddressInfo.address.base_info?.type ?: "poi") {
                "poi" -> {
                    0
                }

                "list_button" -> {
                    1
                }

                else -> 0
            }
        }
    }

    fun setRemoveItemCallback(removeItemCallback: IRemoveItemCallback?) {
        poiAddressHolderInflater.removeItemCallback = removeItemCallback
    }

    fun updateAddress(poiListInfo: BlockPoiListInfo) {
        val data = mutableListOf<PoiAddressInfo>()
        // poiList is the block's own list object, so item indexes line up with it.
        poiList = poiListInfo.commonInfo.addresses
        val addresses = poiListInfo.commonInfo.addresses
        // Collects the poi ids of addresses that have base info and are not a channel type. The
        // same list is handed to every item.
        val removeData = arrayListOf<String>()
        addresses.forEach {
            if (it.isBaseInforNotEmpty()&&!BlockUtils.isChannelType(it.base_info.type)) {
                removeData.add(it.base_info.poi_id)
            }
        }
        poiListInfo.commonInfo.addresses.forEach {
            data.add(
                PoiAddressInfo(
                    poiListInfo.commonInfo,
                    poiListInfo.trackParameterForChild,
                    poiListInfo.lang,
                    poiListInfo.onBlockActionListener,
                    it,
                    removeData
                )
            )
        }
        // The address inflater gets the new parent list before the full refresh, so rebound rows
        // see current data.
        setItems(data)
        poiAddressHolderInflater.parentList = poiList
        notifyDataSetChanged()
    }

    /**
     * The position in poiList is used as the adapter position. Every address with a matching poi
     * id is refreshed, and a null id does nothing.
     */
    override fun updateItem(poiId: String?) {
        tryCatch {
            poiId?.run {
                poiList.forEachIndexed { index, rpcPoi ->
                    if (rpcPoi.isBaseInforNotEmpty()&&poiId ==rpcPoi.base_info?.poi_id){
                        notifyItemChanged(index)
                    }
                }
            }
        }
    }

}
