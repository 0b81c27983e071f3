/*
 * Shows a block of addresses under a city title, using a nested RecyclerView with its own
 * AddressMultiTypeAdapter. On bind the list is folded to foldResNum entries, or 5 when that is not
 * positive, and a footer offers the hidden rest. Expanding through the footer shows every address.
 * The remove callback keeps the block's address list and BlockUtils' record of shown pois in step,
 * and either expands the block or asks for the whole block to be removed once nothing shown is
 * left. The inflater tracks holders attached to the window, so updateHolder can refresh an item by
 * poi id in every visible block.
 */
package com.sdk.address.address.bottom.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.address.address.bottom.AddressMultiTypeAdapter
import com.sdk.address.address.bottom.BottomAddressRvSubFooterLayout
import com.sdk.address.address.bottom.BottomAddressRvTitleView
import com.sdk.address.address.bottom.bean.CityBlockInfo
import com.sdk.address.address.bottom.listener.IRemoveItemCallback
import com.sdk.address.address.bottom.listener.OnBlockFooterActionListener
import com.sdk.address.address.bottom.type.BlockTitleType
import com.sdk.address.address.bottom.util.BlockUtils
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.PoiSelectorAddressTrack
import com.sdk.address.util.tryCatch
import com.sdk.address.widget.multitype.ViewHolderInflater
import com.sdk.poibase.model.RpcPoi

class CityBlockHolderInflater : ViewHolderInflater<CityBlockInfo, CityBlockHolderInflater.ViewHolder>(),
    IHolderInflater {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var blockInfo: CityBlockInfo? = null

        var folded: Boolean = false

        val adapter: AddressMultiTypeAdapter = AddressMultiTypeAdapter()
        val titleView: BottomAddressRvTitleView
        val footerLayout: BottomAddressRvSubFooterLayout

        var historyType = false

        var pois = ArrayList<RpcPoi>()

        init {
            val recyclerView = itemView.findViewById<RecyclerView>(R.id.poi_one_address_block_rv)
            titleView = itemView.findViewById(R.id.poi_one_address_block_rv_title_view)
            footerLayout = itemView.findViewById(R.id.poi_one_address_block_rv_footer)
            // Nested scrolling is off, so the inner list lays out inside the outer list and
            // scrolls with it instead of scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false)
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            recyclerView.adapter = adapter
        }

        fun setCityBlockInfo(blockInfo: CityBlockInfo) {
            this.blockInfo = blockInfo

            // Falls back to -1 when the chain is missing. BlockUtils.isHistoryType then decides
            // which record later BlockUtils calls update.
            val blockType = blockInfo.blockPoiListInfo?.commonInfo?.blockType ?: -1
            historyType = BlockUtils.isHistoryType(blockType)

            adapter.setRemoveItemCallback(removeItemCallback)
            val cityBlockTitleInfo = blockInfo.cityBlockTitleInfo
            titleView.setTitleType(BlockTitleType.CITY_TITLE)
            titleView.setCityTitleContent(cityBlockTitleInfo.cityName ?: "")
            val pSize = blockInfo.blockPoiListInfo.commonInfo.addresses.size
            // Example: 8 addresses with foldResNum 0 gives tSize 5. Since 8 > 5, the footer
            // reports 3 more and the adapter gets the first 5. With foldResNum 10, 8 ≤ 10, so
            // there is no footer and the full list is shown.
            val tSize = if (blockInfo.cityBlockTitleInfo.foldResNum > 0) {
                blockInfo.cityBlockTitleInfo.foldResNum
            } else {
                5
            }
            if (pSize > tSize) {
                footerLayout.actionListener = blockFooterListener
                footerLayout.setShowMore(true, pSize - tSize, blockInfo.blockPoiListInfo.commonInfo.isRec)
                val subList = ArrayList(
                    blockInfo.blockPoiListInfo.commonInfo.addresses.subList(
                        0,
                        tSize
                    )
                )
                adapter.updateAddress(
                    blockInfo.blockPoiListInfo.copy(
                        commonInfo = blockInfo.blockPoiListInfo.commonInfo.copy(
                            addresses = subList
                        )
                    )
                )
                folded = true
                // pois is the same list instance given to the adapter as addresses, so changes
                // made to that list show up here. The shown list is always a prefix of blockInfo's
                // addresses.
                pois = subList
            } else {
                footerLayout.setShowMore(false)
                val list = ArrayList(blockInfo.blockPoiListInfo.commonInfo.addresses)
                adapter.updateAddress(
                    blockInfo.blockPoiListInfo.copy(
                        commonInfo = blockInfo.blockPoiListInfo.commonInfo.copy(
                            addresses = list
                        )
                    )
                )
                folded = false
                pois = list
            }

            // Records the shown pois with BlockUtils. onShowMoreClicked and removeItem later
            // replace or remove entries in that record.
            BlockUtils.addPoiList(pois, historyType)
        }

        val blockFooterListener: OnBlockFooterActionListener = object : OnBlockFooterActionListener {
            override fun onShowMoreClicked() {
                blockInfo?.let { cityBlockInfo ->
                    if (pois.size != 0) {
                        // Swaps the recorded shown prefix for the full address list. This is
                        // skipped when nothing is shown, for example when removeItem has already
                        // done the swap.
                        BlockUtils.replacePoiList(pois, blockInfo?.blockPoiListInfo?.commonInfo?.addresses ?: ArrayList(), historyType)
                    }

                    footerLayout.setShowMore(false)
                    val subList = ArrayList(cityBlockInfo.blockPoiListInfo.commonInfo.addresses)
                    blockInfo?.blockPoiListInfo?.copy(commonInfo = blockInfo!!.blockPoiListInfo.commonInfo.copy(addresses = subList))?.let { blockPoiListInfo -> adapter.updateAddress(blockPoiListInfo) }
                    folded = false
                    pois = subList
                }

                blockInfo?.blockPoiListInfo?.commonInfo?.let {
                    // Logs the show-more click with the block's param, searchId and isRec. This
                    // runs even when blockInfo is null, though the let then skips it.
                    PoiSelectorAddressTrack.poiSelectMoreResultCk(it.param, it.searchId, it.isRec)
                }
            }
        }

        val removeItemCallback = object : IRemoveItemCallback {
            override fun removeItem(pos: Int, address: RpcPoi?) {
                address?.let {
                    // Because the shown list is a prefix of addresses, a valid index into the
                    // shown list is also a valid index into addresses. Out-of-range positions are
                    // ignored.
                    if (blockInfo?.blockPoiListInfo?.commonInfo?.addresses?.indices?.contains(pos) == true) {
                        blockInfo?.blockPoiListInfo?.commonInfo?.addresses?.removeAt(pos)
                        if (pois.isEmpty()) {
                            // When the shown part is empty but addresses are still hidden, the
                            // block expands to show what is left. When it is not folded, nothing
                            // is left, so the listener is asked to remove the whole block.
                            if (folded) {
                                BlockUtils.replacePoiList(arrayListOf(address), blockInfo?.blockPoiListInfo?.commonInfo?.addresses ?: ArrayList(), historyType)
                                blockFooterListener.onShowMoreClicked()
                            } else {
                                blockInfo?.let { blockInfo ->
                                    BlockUtils.removePoiList(arrayListOf(address), historyType)
                                    blockInfo.blockPoiListInfo?.commonInfo?.onItemActionListener?.onBlockRemove(
                                        blockInfo
                                    )
                                }
                            }
                        } else {
                            BlockUtils.removePoiList(arrayListOf(address), historyType)
                        }
                    }
                }
            }
        }

        fun updateItem(poiId: String?) {
            adapter.updateItem(poiId)
        }
    }

    /**
     * Holds only holders currently on screen: added in onViewAttachedToWindow and removed in
     * onViewDetachedFromWindow.
     */
    val attachedHolders: ArrayList<ViewHolder> = ArrayList()

    override fun updateHolder(operationType: Int, data: Any?) {
        // Any exception while refreshing is caught by tryCatch. Other operation types, and data
        // that is not a String, are ignored.
        tryCatch {
            for (attachedHolder in attachedHolders) {
                // Operation 1 refreshes the item whose poi id is passed as data.
                if (operationType == 1 && data is String) {
                    attachedHolder.updateItem(data)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CityBlockInfo) {
        holder.setCityBlockInfo(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view =
            if (PoiSelectApollo.getRecSugPageOptimizeExp()) {
                inflater.inflate(R.layout.poi_one_address_block_address_list_v7, parent, false)
            } else {
                inflater.inflate(R.layout.poi_one_address_block_address_list, parent, false)
            }
        return ViewHolder(view)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        attachedHolders.add(holder)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        attachedHolders.remove(holder)
    }

}
