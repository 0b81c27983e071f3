/*
 * Feeds chat list rows to a RecyclerView from an internal list that setAdapterData replaces in
 * full. Each row inflates im_item_chat_list, and its holder fills the avatar, title, time, last
 * message and red dot from one IMChatListViewData. It hides the label and status views when their
 * text is empty or the literal "null". Clicks go to a single callback registered through
 * setItemClickCallback, which receives the bound position and item.
 */
package com.didi.beatles.im.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.didi.beatles.im.R
import com.didi.beatles.im.module.entity.IMChatListViewData
import com.didi.beatles.im.resource.IMResource
import com.didi.beatles.im.utils.imageloader.BtsImageLoader

/**
 * im 消息列表页adapter
 */
class IMChatListAdapter : RecyclerView.Adapter<IMChatListAdapter.ViewHolder>() {
    /**
     * setAdapterData copies entries into this list, so later changes to the caller's list do not
     * show until the next call.
     */
    private val items = ArrayList<IMChatListViewData>()

    /**
     * Null until registered; row clicks before then do nothing.
     */
    private var itemClickCallback: ((position: Int, item: IMChatListViewData?) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setAdapterData(list: List<IMChatListViewData>) {
        items.clear()
        items.addAll(list)
        // The whole list is redrawn because no difference between the old and new data is
        // computed.
        notifyDataSetChanged()
    }

    fun setItemClickCallback(callback: (position: Int, item: IMChatListViewData?) -> Unit) {
        this.itemClickCallback = callback
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull gives null for an out-of-range position, and bindData then leaves the row's
        // views as they were.
        val item = items.getOrNull(position)
        holder.bindData(position, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.im_item_chat_list, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.iv_avatar)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvLabel: TextView = itemView.findViewById(R.id.item_chat_label)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        private val tvLastMsg: TextView = itemView.findViewById(R.id.last_msg_text)
        private val tvReadStatus: TextView = itemView.findViewById(R.id.msg_read_status)
        private val ivRedDot: ImageView = itemView.findViewById(R.id.iv_red_dot)

        fun bindData(position: Int, item: IMChatListViewData?) {
            item?.run {
                BtsImageLoader.getInstance().loadInto(avatar, icon, IMResource.getDrawableID(R.drawable.bts_im_general_default_avatar))
                tvTitle.text = this.title
                tvTime.text = this.timeText
                tvLastMsg.text = this.lastMsgText
                // Only an explicit true shows the dot; false or null hides it.
                ivRedDot.visibility = if (this.hasUnreadMsg == true) View.VISIBLE else View.GONE
                // The literal text "null" is handled the same way as a missing label.
                if (this.labelText.isNullOrEmpty() || this.labelText == "null") {
                    tvLabel.visibility = View.GONE
                } else {
                    tvLabel.text = this.labelText
                    tvLabel.visibility = View.VISIBLE
                }

                if (this.statusDesc.isNullOrEmpty() || this.statusDesc == "null") {
                    tvReadStatus.visibility = View.GONE
                } else {
                    tvReadStatus.text = this.statusDesc
                    tvReadStatus.visibility = View.VISIBLE
                    // The status colour is applied only when a status is shown.
                    tvReadStatus.setTextColor(this.statusDescColor)
                }

                // The listener captures the position and item from this bind, and a later rebind
                // replaces it with the current values.
                itemView.setOnClickListener { itemClickCallback?.invoke(position, item) }
            }
        }
    }
}
