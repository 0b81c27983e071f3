/*
 * Renders one city's block in the bottom address list: a city title, a nested vertical list of
 * addresses and a footer that can reveal hidden entries. Each bound CityBlockInfo shows at most a
 * fold limit of addresses, and the holder records a folded flag and a poiList of what its inner
 * adapter shows. The footer's show-more action and the inner adapter's remove callback both change
 * that state, and both report list changes to BlockUtils with the block's history flag. The
 * inflater keeps the holders now on screen so that outside updates can reach them.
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
import com.sdk.address.util.PoiSelectorAddressTrack
import com.sdk.address.util.tryCatch
import com.sdk.address.widget.multitype.ViewHolderInflater
import com.sdk.poibase.model.RpcPoi

internal class InnerCityBlockHolderInflater :
    ViewHolderInflater<CityBlockInfo, InnerCityBlockHolderInflater.ViewHolder>(), IHolderInflater {

    /**
     * Holds only holders between attach and detach, so updateHolder reaches visible blocks and
     * skips recycled or scrolled-off ones.
     */
    private val attachedHolders = ArrayList<ViewHolder>()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.poi_one_address_city_block_inner, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CityBlockInfo) {
        // adapterPosition can be RecyclerView.NO_POSITION (-1) while an update is pending, and
        // setCityBlockInfo treats any non-zero value, -1 included, as not the first row.
        holder.setCityBlockInfo(item, holder.adapterPosition)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        attachedHolders.add(holder)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        attachedHolders.remove(holder)
    }

    /**
     * 外界更新列表数据
     */
    override fun updateHolder(operationType: Int, data: Any?) {
        // The loop runs inside tryCatch. Only operation type 1 with String data does anything, and
        // any other combination leaves every holder untouched.
        tryCatch {
            for (holder in attachedHolders) {
                // operation type 1: refresh the item matching the given poi id
                if (operationType == 1) {
                    if (data is String) {
                        holder.updateItem(data)
                    }
                }
            }
        }
    }

    /**
     * One city block row. The inner adapter, listeners and views are built once per holder and
     * reused across binds, while blockInfo, folded, poiList and isHistory are replaced on every
     * setCityBlockInfo.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val blankView: View
        private val titleView: BottomAddressRvTitleView
        private val footerLayout: BottomAddressRvSubFooterLayout


        private val adapter = AddressMultiTypeAdapter()
        private val footerActionListener: OnBlockFooterActionListener
        private val removeItemCallback: IRemoveItemCallback
        private var blockInfo: CityBlockInfo? = null
        /**
         * True while only the first fold-limit addresses are shown and the footer offers the rest.
         */
        private var folded = false
        /**
         * The same list object the holder handed to the inner adapter inside the copied list info,
         * not a copy of it, so the remove callback sees the adapter's view of the shown rows when
         * it checks for emptiness.
         */
        private var poiList: ArrayList<RpcPoi> = ArrayList()
        private var isHistory = false

        init {
            val recyclerView = itemView.findViewById<RecyclerView>(R.id.poi_one_address_city_block_rv)
            blankView = itemView.findViewById<View>(R.id.poi_one_address_block_rv_blank)
            titleView = itemView.findViewById<BottomAddressRvTitleView>(R.id.poi_one_address_city_block_rv_title_view)
            footerLayout =
                itemView.findViewById<BottomAddressRvSubFooterLayout>(R.id.poi_one_address_city_block_rv_footer)
            // Expands a folded block. It swaps the shown list for the full one in BlockUtils,
            // hides the footer, rebinds the adapter with every address and fires the show-more
            // track event. It returns early if nothing has been bound yet.
            footerActionListener = object : OnBlockFooterActionListener {
                override fun onShowMoreClicked() {
                    if (blockInfo == null) {
                        return
                    }
                    // An empty poiList skips the replace call. removeItem relies on this: once the
                    // shown list is empty, it replaces the list itself and then calls this method.
                    if (poiList.size != 0) {
                        BlockUtils.replacePoiList(poiList, blockInfo?.blockPoiListInfo?.commonInfo?.addresses ?: arrayListOf(), isHistory)
                    }
                    footerLayout.setShowMore(false)
                    // A new ArrayList, so the adapter never holds the block's own address list,
                    // which removeItem edits directly.
                    val list = ArrayList(blockInfo!!.blockPoiListInfo.commonInfo.addresses)
                    blockInfo?.blockPoiListInfo?.let { poiListInfo ->
                        poiListInfo.copy(
                            commonInfo = poiListInfo.commonInfo.copy(
                                addresses = list
                            )
                        )
                    }?.also {
                        adapter.updateAddress(it)
                    }
                    folded = false
                    poiList = list
                    blockInfo?.blockPoiListInfo?.commonInfo?.also {
                        PoiSelectorAddressTrack.poiSelectMoreResultCk(
                            it.param,
                            it.searchId,
                            it.isRec
                        )
                    }
                }
            }


            // The inner adapter calls this to delete an address. It acts only when the address is
            // non-null and pos is a valid index into the block's full address list, and it removes
            // that entry from the full list first.
            removeItemCallback = object : IRemoveItemCallback {
                override fun removeItem(pos: Int, address: RpcPoi?) {
                    if (address != null) {
                        if (blockInfo?.blockPoiListInfo?.commonInfo?.addresses?.indices?.contains(pos) == true) {
                            val poi =
                                blockInfo?.blockPoiListInfo?.commonInfo?.addresses?.removeAt(pos)
                            // An empty shown list means every visible row is gone. A folded block
                            // is then expanded to show its remaining addresses. An unfolded block
                            // has nothing left, so it asks its title info's removeBlockCallback to
                            // drop the whole city block by cityId.
                            if (poiList.isEmpty()) {
                                if (folded) {
                                    BlockUtils.replacePoiList(
                                        arrayListOf(address),
                                        blockInfo?.blockPoiListInfo?.commonInfo?.addresses
                                            ?: arrayListOf(),
                                        isHistory
                                    )
                                    footerActionListener.onShowMoreClicked()
                                } else {
                                    blockInfo?.cityBlockTitleInfo?.let { cityBlockTitleInfo ->
                                        BlockUtils.removePoiList(
                                            arrayListOf(address),
                                            isHistory
                                        )
                                        cityBlockTitleInfo.removeBlockCallback?.removeCityBlock(
                                            cityBlockTitleInfo.cityId
                                        )
                                    }
                                }
                            } else {
                                BlockUtils.removePoiList(arrayListOf(address), isHistory)
                            }
                        }
                    }
                }
            }

            with(recyclerView) {
                setNestedScrollingEnabled(false)
                layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
                adapter = this@ViewHolder.adapter
            }
        }

        fun setCityBlockInfo(blockInfo: CityBlockInfo, pos: Int) {
            this.blockInfo = blockInfo
            val blockType = blockInfo.blockPoiListInfo?.commonInfo?.blockType ?: -1
            isHistory = BlockUtils.isHistoryType(blockType)
            adapter.setRemoveItemCallback(removeItemCallback)
            val cityBlockTitleInfo = blockInfo.cityBlockTitleInfo
            val titleType = BlockTitleType.CITY_TITLE
            titleView.setTitleType(titleType)
            titleView.setCityTitleContent(cityBlockTitleInfo.cityName ?: "")
            val poiCount = blockInfo.blockPoiListInfo.commonInfo.addresses.size
            // A non-positive foldResNum falls back to 5. With 8 addresses and foldResNum 0,
            // realMax is 5, so the footer offers 3 more, the first 5 are shown and folded becomes
            // true. With 3 addresses and foldResNum 3, the count is not above realMax, so all 3
            // show and there is no footer.
            val realMax =
                if (blockInfo.cityBlockTitleInfo.foldResNum > 0) blockInfo.cityBlockTitleInfo.foldResNum else 5
            if (poiCount > realMax) {
                footerLayout.actionListener = footerActionListener
                footerLayout.setShowMore(
                    true,
                    poiCount - realMax,
                    blockInfo.blockPoiListInfo.commonInfo.isRec
                )
                // subList is a view over the block's list, so it is copied into a new ArrayList
                // before the adapter gets it.
                val list =
                    ArrayList(blockInfo.blockPoiListInfo.commonInfo.addresses.subList(0, realMax))
                blockInfo.blockPoiListInfo.copy(
                    commonInfo = blockInfo.blockPoiListInfo.commonInfo.copy(
                        addresses = list
                    )
                ).also {
                    adapter.updateAddress(
                        it
                    )
                }
                folded = true
                poiList = list
            } else {
                footerLayout.setShowMore(false)
                val list = ArrayList(blockInfo.blockPoiListInfo.commonInfo.addresses)
                blockInfo.blockPoiListInfo.copy(
                    commonInfo = blockInfo.blockPoiListInfo.commonInfo.copy(
                        addresses = list
                    )
                ).also { adapter.updateAddress(it) }
                folded = false
                poiList = list
            }
            // The blank spacer is hidden only for the first row of the outer list.
            blankView.visibility = if (pos == 0) View.GONE else View.VISIBLE
            // Runs after either branch, so BlockUtils receives only the addresses actually shown,
            // not the hidden ones.
            BlockUtils.addPoiList(poiList, isHistory)
        }

        fun updateItem(poiId: String?) {
            adapter.updateItem(poiId)
        }
    }

}
