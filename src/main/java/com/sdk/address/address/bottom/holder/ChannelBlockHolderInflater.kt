/*
 * Binds one channel address in the bottom address list. onCreateViewHolder inflates the block
 * layout, and onBindViewHolder passes the ChannelBlockInfo to the holder. The holder sends taps on
 * the channel to onItemSelected and taps on the delete button to onItemDeleted, both on the
 * listener from commonInfo. The SweepView can be swiped open only when the address's extend info
 * marks the channel as closable. Deletion passes a ChannelRemoveItemCallback, whose removeItem
 * does nothing.
 */
package com.sdk.address.address.bottom.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.address.address.bottom.bean.ChannelBlockInfo
import com.sdk.address.address.bottom.view.ItemChannelView
import com.sdk.address.address.widget.SweepView
import com.sdk.address.widget.multitype.ViewHolderInflater

class ChannelBlockHolderInflater : ViewHolderInflater<ChannelBlockInfo, ChannelBlockHolderInflater.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val blockLayout: FrameLayout = itemView.findViewById(R.id.poi_one_address_channel_block_layout)
        val channelView: ItemChannelView = itemView.findViewById(R.id.poi_one_address_channel_view)
        val sweepView: SweepView = itemView.findViewById(R.id.poi_one_address_sweep_view)
        val deleteButton: TextView = itemView.findViewById(R.id.poi_one_address_button_delete)

        /**
         * Runs on every bind. Both click listeners capture this channelBlockInfo, but
         * bindingAdapterPosition is read when the click happens, so it gives the holder's position
         * at that moment rather than at bind time.
         */
        fun setChannelInfo(channelBlockInfo: ChannelBlockInfo) {
            val rpcPoi = channelBlockInfo.address
            blockLayout.visibility = View.VISIBLE

            val param = channelBlockInfo.commonInfo.param
            // A tap on the channel selects its address.
            val iClickListener = View.OnClickListener {
                val commonInfo = channelBlockInfo.commonInfo
                commonInfo.onItemActionListener?.onItemSelected(
                    commonInfo.isRec,
                    rpcPoi,
                    channelBlockInfo.trackParameterForChild,
                    bindingAdapterPosition,
                    DEFAULT_VALUE,
                    commonInfo.blockType,
                    commonInfo.blockRank
                )
            }

            channelView.setChannelInfo(rpcPoi, param, iClickListener)
            val isChannelClosable = rpcPoi.extend_info.isChannelClosable
            // Only closable channels can be swiped open to show the delete button. Non-closable
            // ones get setExpandable(false) explicitly, so a reused holder does not keep the
            // previous item's swipe setting.
            if (isChannelClosable) {
                sweepView.setExpandable(true)
            } else {
                sweepView.setExpandable(false)
            }
            val clickListener = View.OnClickListener {
                channelBlockInfo.commonInfo.onItemActionListener?.onItemDeleted(
                    bindingAdapterPosition,
                    rpcPoi,
                    ChannelRemoveItemCallback()
                )
            }
            deleteButton.setOnClickListener(clickListener)
        }

        companion object {
            /**
             * Fixed value passed as the fifth argument of every onItemSelected call that a channel
             * tap makes.
             */
            const val DEFAULT_VALUE = 0
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ChannelBlockInfo) {
        holder.setChannelInfo(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(
            R.layout.poi_one_address_channel_block_view,
            parent,
            false
        )
        return ViewHolder(view)
    }
}
