/*
 * Binds a PoiAddressInfo to an AI-search row in a multi-type list. onCreateViewHolder inflates the
 * row layout and wraps it in ViewHolder, and onBindViewHolder hands each item to updateItem.
 * updateItem fills the title from base info and loads or clears the left and right icons with
 * Glide from extend info. It then records an exposure event and installs a click listener that
 * forwards the selection to the item's action listener.
 */
package com.sdk.address.address.bottom.holder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.sdk.address.R
import com.sdk.address.address.AiSearchTrackUtil
import com.sdk.address.address.bottom.bean.PoiAddressInfo
import com.sdk.address.widget.multitype.ViewHolderInflater

class PoiAISearchHolderInflater :
    ViewHolderInflater<PoiAddressInfo, PoiAISearchHolderInflater.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: PoiAddressInfo) {
        holder.updateItem(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.poi_one_address_ai_search_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleText: TextView = itemView.findViewById(R.id.poi_one_ai_search_txt)
        private val leftIcon: ImageView = itemView.findViewById(R.id.poi_one_ai_search_left_icon)
        private val rightIcon: ImageView = itemView.findViewById(R.id.poi_one_ai_search_right_icon)

        fun updateItem(item: PoiAddressInfo) {
            val poiInfo = item.address
            // The title is touched only when base info is present; with no base info, a recycled
            // view keeps the title it showed for its previous item.
            poiInfo.base_info?.let {
                // An empty display name clears the title text.
                if (!TextUtils.isEmpty(it.displayname)) {
                    titleText.text = it.displayname
                } else {
                    titleText.text = ""
                }
            }
            poiInfo.extend_info?.let {
                // Icons load only while the view has a context. Each icon loads only if its URL is
                // non-empty; otherwise it is cleared.
                itemView.context?.let { context ->
                    if (!TextUtils.isEmpty(it.poi_left_icon)) {
                        Glide.with(context).load(it.poi_left_icon).into(leftIcon)
                    } else {
                        // Clearing the Glide request before removing the drawable stops a pending
                        // load from an earlier bind from putting an old icon into this reused
                        // view.
                        Glide.with(context).clear(leftIcon)
                        leftIcon.setImageDrawable(null)
                    }
                    if (!TextUtils.isEmpty(it.poi_right_icon)) {
                        Glide.with(context).load(it.poi_right_icon).into(rightIcon)
                    } else {
                        Glide.with(context).clear(rightIcon)
                        rightIcon.setImageDrawable(null)
                    }
                }
            }
            // Exposure is tracked on every bind, so a row that scrolls back into view is reported
            // again; the position is sent as a string, e.g. "3".
            AiSearchTrackUtil.trackMapWycSugAiButtonSW(
                itemView.context,
                "suglist",
                item.commonInfo.param?.addressType,
                bindingAdapterPosition.toString()
            )
            // The position is read at click time rather than at bind time, so it reflects moves
            // made since binding; the last argument is always -1 here.
            itemView.setOnClickListener {
                item.commonInfo.onItemActionListener?.onItemSelected(
                    item.commonInfo.isRec,
                    item.address,
                    item.trackParameterForChild,
                    bindingAdapterPosition,
                    -1
                )
            }
        }
    }
}
