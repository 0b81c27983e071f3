/*
 * Inflates and binds a list row that shows one combined block of city sub-blocks, each drawn in a
 * nested RecyclerView by a MultiTypeAdapter with an InnerCityBlockHolderInflater delegate. The
 * outer inflater keeps the holders currently attached to the window so that updateHolder calls
 * reach them, and each holder passes them to its inner city inflater. Binding sets the title,
 * border, nested items and a clear-history footer. The remove and clear callbacks replace the
 * bound block's city list and refresh the nested adapter.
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
import com.sdk.address.address.bottom.BottomAddressRvSubFooterLayout
import com.sdk.address.address.bottom.BottomAddressRvTitleView
import com.sdk.address.address.bottom.bean.CityBlockInfo
import com.sdk.address.address.bottom.bean.CombinedCityBlockInfo
import com.sdk.address.address.bottom.listener.IClearListCallback
import com.sdk.address.address.bottom.listener.IRemoveBlockCallback
import com.sdk.address.address.bottom.util.BlockUtils
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.tryCatch
import com.sdk.address.widget.multitype.ItemViewDelegate
import com.sdk.address.widget.multitype.MultiTypeAdapter
import com.sdk.address.widget.multitype.ViewHolderInflater

class CombinedCityHolderInflater : ViewHolderInflater<CombinedCityBlockInfo, CombinedCityHolderInflater.ViewHolder>(), IHolderInflater {

    /**
     * Holds only holders attached to the window: they are added on attach and removed on detach,
     * so updates skip rows that are off screen.
     */
    private val holders = ArrayList<ViewHolder>()

    override fun updateHolder(operationType: Int, data: Any?) {
        tryCatch {
            // Each attached holder passes the operation to its own inner city-block inflater.
            holders.forEach { it.updateHolder(operationType, data) }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CombinedCityBlockInfo) {
        holder.setBlockInfo(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The layout is chosen from the experiment flag each time a holder is created. Both
        // layouts must contain the non-null ids looked up in ViewHolder; only the clear button and
        // divider may be missing.
        val resId = if (PoiSelectApollo.getRecSugPageOptimizeExp()) {
            R.layout.poi_one_address_block_address_list_v7
        } else {
            R.layout.poi_one_address_block_address_list
        }
        val view = inflater.inflate(resId, parent, false)
        return ViewHolder(view)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        holders.add(holder)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holders.remove(holder)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val adapter = MultiTypeAdapter()
        private val cardView: CardView = itemView.findViewById(R.id.poi_one_address_block_rv_cv)
        private val titleView: BottomAddressRvTitleView =
            itemView.findViewById(R.id.poi_one_address_block_rv_title_view)
        private val layout: BottomAddressRvSubFooterLayout =
            itemView.findViewById(R.id.poi_one_address_block_rv_footer)
        private val clearButton: TextView? = itemView.findViewById(R.id.poi_one_address_block_rv_footer_clear_hist)
        private val divider: View? = itemView.findViewById(R.id.poi_one_address_block_rv_footer_divider)
        private val cityBlockInflater = InnerCityBlockHolderInflater()
        private val removeBlockCallback = object : IRemoveBlockCallback {
            // Builds a new list without every sub-block whose title city id matches, then points
            // the adapter at it. For example, ids [1, 2, 1] minus 1 leaves [2]. If nothing is
            // left, the listener is told the list is empty, and the no-result view, clear button
            // and divider are hidden.
            override fun removeCityBlock(cityId: Int) {
                blockInfo?.let {
                    val list = ArrayList<CityBlockInfo>()
                    for (info in it.cityBlockInfoList) {
                        if (info.cityBlockTitleInfo.cityId != cityId) {
                            list.add(info)
                        }
                    }
                    it.cityBlockInfoList = list
                    adapter.items = it.cityBlockInfoList
                    adapter.notifyDataSetChanged()
                    if (it.cityBlockInfoList.size == 0) {
                        titleView.onBlockActionListener?.onItemListEmpty()
                        titleView.setNoResultVisible(false)
                        listOf(clearButton, divider).forEach { view ->
                            view?.visibility = View.GONE
                        }
                    }
                }
            }
        }
        init {
            adapter.register(CityBlockInfo::class.java, cityBlockInflater as ItemViewDelegate<CityBlockInfo, *>)
            itemView.findViewById<RecyclerView>(R.id.poi_one_address_block_rv).run {
                // Nested scrolling is turned off, so scrolling is left to the outer list.
                setNestedScrollingEnabled(false)
                layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
                adapter = this@ViewHolder.adapter
            }
        }


        /**
         * Holds the last bound block. It is null until setBlockInfo runs, and removeBlockCallback
         * reads it.
         */
        private var blockInfo: CombinedCityBlockInfo? = null

        fun setBlockInfo(blockInfo: CombinedCityBlockInfo) {
            this.blockInfo = blockInfo
            // Each sub-block title gets this holder's remove callback, so a removal inside a city
            // block edits this bound block.
            blockInfo.cityBlockInfoList?.forEach {
                it.cityBlockTitleInfo.removeBlockCallback = removeBlockCallback
            }
            // Captures this bind's block. clearList clears its POIs through BlockUtils, swaps in
            // an empty list and refreshes the adapter. removeBlock asks the item listener to drop
            // the whole block.
            val clearListCallback = object : IClearListCallback {
                override fun clearList() {
                    BlockUtils.clearCityBlocksPoi(blockInfo.cityBlockInfoList)
                    blockInfo.cityBlockInfoList = ArrayList()
                    adapter.items = blockInfo.cityBlockInfoList
                    adapter.notifyDataSetChanged()
                }

                override fun removeBlock() {
                    blockInfo.blockTitleInfo.commonInfo.onItemActionListener?.onBlockRemove(blockInfo)
                }
            }
            val recBlock = blockInfo.blockTitleInfo.commonInfo.isRec
            // Only recommendation titles receive the clear callback; suggestion titles are set
            // without it.
            if (recBlock) {
                BlockUtils.updateRecBlockTitle(titleView, blockInfo.blockTitleInfo, clearListCallback)
            } else {
                BlockUtils.updateSugBlockTitle(titleView, blockInfo.blockTitleInfo)
            }
            BlockUtils.updateAddressBorder(cardView, blockInfo.blockTitleInfo)
            adapter.items = blockInfo.cityBlockInfoList
            adapter.notifyDataSetChanged()

            clearButton?.let {
                // A missing block type falls back to -1 before the history check.
                val blockType = this.blockInfo
                        ?.blockTitleInfo
                        ?.commonInfo
                        ?.blockType
                        ?: -1

                val isHistoryBlockType = BlockUtils.isHistoryType(blockType)
                val isPoiListNotEmpty =
                        (this.blockInfo
                            ?.blockTitleInfo
                            ?.commonInfo
                            ?.addresses?.size ?: 0) > 0
                // The button is shown only when the experiment is on, the block is a history type
                // and its address list is non-empty. For example, a history block with 3 addresses
                // shows it and one with 0 hides it. The divider follows the button.
                it.visibility = if (PoiSelectApollo.getRecSugPageOptimizeExp()) {
                    if (isPoiListNotEmpty && isHistoryBlockType) View.VISIBLE else View.GONE
                } else {
                    View.GONE
                }
                divider?.visibility = it.visibility
                it.setOnClickListener { titleView.onBlockActionListener?.onClearHistoryClicked() }
            }
        }

        fun updateHolder(operationType: Int, data: Any?) {
            // Reached through the outer inflater's updateHolder loop.
            cityBlockInflater.updateHolder(operationType, data)
        }


    }
}
