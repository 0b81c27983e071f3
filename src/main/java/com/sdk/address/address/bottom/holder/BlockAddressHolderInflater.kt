/*
 * Builds and binds list rows that each show one block of addresses: a title bar, a bordered card
 * and a nested vertical list with its own adapter. The inflater tracks the holders currently
 * attached to the window so that updateHolder can push a poi id into every visible block. Holders
 * join that set on attach and leave it on detach. Binding stores the block, works out whether it
 * is a history block, gives the nested adapter a remove callback and registers the block's
 * addresses with BlockUtils.
 */
package com.sdk.address.address.bottom.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.address.address.bottom.AddressMultiTypeAdapter
import com.sdk.address.address.bottom.BottomAddressRvSubFooterLayout
import com.sdk.address.address.bottom.BottomAddressRvTitleView
import com.sdk.address.address.bottom.bean.BlockInfo
import com.sdk.address.address.bottom.listener.IClearListCallback
import com.sdk.address.address.bottom.listener.IRemoveItemCallback
import com.sdk.address.address.bottom.util.BlockUtils
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.tryCatch
import com.sdk.address.widget.multitype.ViewHolderInflater
import com.sdk.poibase.model.RpcPoi

class BlockAddressHolderInflater : ViewHolderInflater<BlockInfo, BlockAddressHolderInflater.ViewHolder>(), IHolderInflater {

    /**
     * Holds only window-attached holders, so updates never reach rows that have been scrolled off
     * and detached.
     */
    private val holders = ArrayList<ViewHolder>()

    override fun updateHolder(operationType: Int, data: Any?) {
        tryCatch {
            holders.forEach {
                // Only operation type 1 with a String payload acts, as a poi id passed to every
                // attached holder; any other type or payload is ignored.
                if (operationType == 1) {
                    if (data is String) {
                        it.updateItem(data)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: BlockInfo) {
        holder.setBlockInfo(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Both layouts must contain every id looked up in the ViewHolder init block.
        val poiOneAddressBlockAddressList = if (PoiSelectApollo.getRecSugPageOptimizeExp()) {
            R.layout.poi_one_address_block_address_list_v7
        } else {
            R.layout.poi_one_address_block_address_list
        }
        val root = inflater.inflate(poiOneAddressBlockAddressList, parent, false)
        return ViewHolder(root)
    }


    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Must stay paired with the removal in onViewDetachedFromWindow, or the list would keep
        // stale holders.
        holders.add(holder)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holders.remove(holder)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            const val defaultFlag = 0X00
        }

        private var blockInfo: BlockInfo? = null

        /**
         * Set on each bind from the block type and passed to every BlockUtils add and remove call
         * for this holder.
         */
        private var isHistory = false

        private val adapter: AddressMultiTypeAdapter

        private val cardView: CardView

        private val titleView: BottomAddressRvTitleView

        private val clearHistView: TextView?

        private val divider: View?

        var addresses: ArrayList<RpcPoi> = ArrayList()

        /**
         * Given to the title view only for rec blocks, in setBlockInfo.
         */
        private val clearListCallback = object : IClearListCallback {

            override fun clearList() {
                blockInfo?.run {
                    // Addresses are unregistered from BlockUtils before the block's list is
                    // replaced with an empty one.
                    BlockUtils.removePoiList(blockPoiListInfo.commonInfo.addresses, isHistory)
                    blockPoiListInfo.commonInfo.addresses = ArrayList()
                    adapter.run {
                        // The size is read before the swap so the removal covers every old row;
                        // with 3 rows, positions 0 to 2 are removed.
                        val oldListSize = items.size
                        items = ArrayList()
                        notifyItemRangeRemoved(0, oldListSize)
                    }
                }
            }

            override fun removeBlock() {
                blockInfo?.let {
                    it.blockTitleInfo.commonInfo.onItemActionListener?.onBlockRemove(it)
                    // Either footer view may be null when the inflated layout has no such id, so
                    // nulls are skipped.
                    listOf(clearHistView, divider).forEach { view ->
                        view ?: return@forEach
                        view.visibility = View.GONE
                    }
                }
            }
        }

        init {
            val rv = itemView.findViewById<RecyclerView>(R.id.poi_one_address_block_rv)
            adapter = AddressMultiTypeAdapter()
            // Nested scrolling is off so the nested list does not take scroll gestures from the
            // outer list.
            rv.isNestedScrollingEnabled = false
            rv.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
            rv.adapter = adapter
            cardView = itemView.findViewById(R.id.poi_one_address_block_rv_cv)
            titleView = itemView.findViewById(R.id.poi_one_address_block_rv_title_view)
            val footerLayout = itemView.findViewById<BottomAddressRvSubFooterLayout>(R.id.poi_one_address_block_rv_footer)
            clearHistView = itemView.findViewById(R.id.poi_one_address_block_rv_footer_clear_hist)
            divider = itemView.findViewById(R.id.poi_one_address_block_rv_footer_divider)
        }

        fun setBlockInfo(blockInfo: BlockInfo) {
            this.blockInfo = blockInfo
            // A missing block type becomes -1 before the history check.
            isHistory = BlockUtils.isHistoryType(blockInfo.blockPoiListInfo?.commonInfo?.blockType ?: -1)
            val removeCallBack: IRemoveItemCallback = object : IRemoveItemCallback {
                override fun removeItem(position: Int, address: RpcPoi?) {
                    // A null address removes nothing and leaves the footer unchanged.
                    address ?: return
                    BlockUtils.removePoiList(arrayListOf<RpcPoi>(address), isHistory)
                    if (addresses.isEmpty()) {
                        titleView.onBlockActionListener?.onItemListEmpty()
                        titleView.setNoResultVisible(false)
                        listOf(clearHistView, divider).forEach {
                            it ?: return@forEach
                            it.visibility = View.GONE
                        }
                    }
                }
            }
            adapter.setRemoveItemCallback(removeCallBack)
            // Rec blocks get the clear-list callback; sug blocks get a title update without it.
            if (blockInfo.blockTitleInfo.commonInfo.isRec) {
                BlockUtils.updateRecBlockTitle(titleView, blockInfo.blockTitleInfo, clearListCallback)
            } else {
                BlockUtils.updateSugBlockTitle(titleView, blockInfo.blockTitleInfo)
            }
            BlockUtils.updateAddressBorder(cardView, blockInfo.blockTitleInfo)
            adapter.updateAddress(blockInfo.blockPoiListInfo)
            // Must run after updateAddress so that removeItem and addPoiList use the list that was
            // just bound.
            addresses = blockInfo.blockPoiListInfo.commonInfo.addresses
            BlockUtils.addPoiList(addresses, isHistory)
            clearHistView?.run {
                this.visibility = if (PoiSelectApollo.getRecSugPageOptimizeExp()) {
                    // Visibility uses the title info's addresses, not the poi list's; a history
                    // block with 2 title addresses shows the view, while 0 addresses hides it.
                    val addresses = this@ViewHolder.blockInfo?.blockTitleInfo?.commonInfo?.addresses
                    val size = addresses?.size ?: 0
                    if (size > 0 && isHistory) View.VISIBLE else View.GONE
                } else View.GONE

                // The divider always mirrors the clear-history view's visibility.
                divider?.visibility = this.visibility
                // A click removes the whole block through the listener but does not hide the
                // footer views, unlike removeBlock.
                this.setOnClickListener {
                    this@ViewHolder.blockInfo?.let { info ->
                        info.blockTitleInfo.commonInfo.onItemActionListener?.onBlockRemove(info)
                    }
                }
            }
        }

        /**
         * Reached from updateHolder for each attached holder.
         */
        fun updateItem(poiId: String) {
            adapter.updateItem(poiId)
        }
    }

}
