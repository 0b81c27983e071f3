/*
 * Renders a recommendation block: a header with a background colour, an icon, a title carrying one
 * coloured span, and right-side text that can open a link, set above a nested vertical list driven
 * by SfcRecAdapter. The inflater creates a ViewHolder whose init wires the inner RecyclerView
 * once. Each bind calls setBlockInfo, which sets every header part anew for the block, so recycled
 * views do not keep the previous block's header. It then passes the entries to the adapter and
 * records an exposure event that notes whether any entry has a right button with both an icon and
 * text.
 */
package com.sdk.address.address.bottom.holder

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.didi.map.element.utils.MapElementCommonUtil
import com.sdk.address.R
import com.sdk.address.address.bottom.adapter.SfcRecAdapter
import com.sdk.address.address.bottom.bean.SfcRecBlockInfo
import com.sdk.address.util.parseColor
import com.sdk.address.waypointV6.track.WayPointTrackV6
import com.sdk.address.widget.multitype.ViewHolderInflater
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.poi.OnePriceInfo

class SfcRecBlockHolderInflater :
    ViewHolderInflater<SfcRecBlockInfo, SfcRecBlockHolderInflater.ViewHolder>() {

    companion object {
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SfcRecBlockInfo) {
        holder.setBlockInfo(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.poi_one_address_sfc_rec_list_layout, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Replaced on every bind and read again by the exposure tracking for the current
         * coordinates.
         */
        var poiSelectParam: PoiSelectParam<*, *>? = null
        private var blockInfo: SfcRecBlockInfo? = null
        /**
         * One adapter per holder is reused across binds; setData replaces its content each time.
         */
        private val adapter = SfcRecAdapter()

        private val headerLayout: ViewGroup = itemView.findViewById(R.id.header_layout)
        private val headerIcon: ImageView = itemView.findViewById(R.id.header_icon)
        private val headerTitle: TextView = itemView.findViewById(R.id.header_title)
        /**
         * Captured from the layout before any bind, so bold text set for one block can be undone
         * for the next.
         */
        private val defaultTitleTypeface: Typeface? = headerTitle.typeface
        private val headerRightContent: TextView = itemView.findViewById(R.id.header_right_content)

        init {
            val recyclerView = itemView.findViewById<RecyclerView>(R.id.poi_one_sfc_rv)
            // Nested scrolling is off, so the inner list moves with the outer list instead of
            // scrolling on its own.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = adapter
        }

        fun setBlockInfo(blockInfo: SfcRecBlockInfo) {
            this.poiSelectParam = blockInfo.poiSelectParam
            this.blockInfo = blockInfo
            val titleInfo = blockInfo.titleInfo
            // A null or empty colour falls back to the group-title colour resource.
            if (titleInfo.backgroundColor.isNullOrEmpty()) {
                headerLayout.setBackgroundColor(
                    ResourcesCompat.getColor(
                        itemView.resources,
                        R.color.poi_one_address_search_group_title_bg,
                        null
                    )
                )
            } else {
                headerLayout.setBackgroundColor(Color.parseColor(titleInfo.backgroundColor))
            }
            // The placeholder shows while the icon loads; a null icon hides the view entirely.
            if (titleInfo.icon != null) {
                Glide.with(itemView.context)
                    .asDrawable()
                    .placeholder(R.drawable.one_price_header_icon)
                    .load(titleInfo.icon)
                    .into(headerIcon)
                headerIcon.visibility = View.VISIBLE
            } else {
                headerIcon.visibility = View.GONE
            }

            // Reset before styling, because the branch below can only turn bold on and never off.
            headerTitle.typeface = defaultTitleTypeface
            if (titleInfo.contentAttrs.isNullOrEmpty()) {
                headerTitle.text = titleInfo.title ?: ""
            } else {
                // Only the first attribute is applied. The span covers location up to location +
                // length, so location 2 and length 3 colour characters 2 to 4.
                val attr = titleInfo.contentAttrs!![0]
                val sp = SpannableString(titleInfo.title ?: "")
                try {
                    sp.setSpan(
                        ForegroundColorSpan(parseColor(attr.color)),
                        attr.location,
                        attr.location + attr.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    headerTitle.text = sp
                    if (attr.font_type == 1) {
                        headerTitle.setTypeface(null, Typeface.BOLD)
                    }
                } catch (e: Exception) {
                    headerTitle.text = titleInfo.title ?: ""
                }
            }

            if (titleInfo.rightContent.isNullOrEmpty()) {
                headerRightContent.text = ""
                headerRightContent.visibility = View.GONE
            } else {
                headerRightContent.text = titleInfo.rightContent ?: ""
                headerRightContent.visibility = View.VISIBLE
            }

            // The listener is removed when there is no link, so a recycled header cannot open the
            // previous block's page.
            if (titleInfo.jumpUrl.isNullOrEmpty()) {
                headerRightContent.setOnClickListener(null)
            } else {
                headerRightContent.setOnClickListener {
                    MapElementCommonUtil.startWebActivity(it, titleInfo.jumpUrl)
                }
            }

            adapter.setData(
                blockInfo.infoList,
                blockInfo.poiSelectParam,
                blockInfo.resType,
                blockInfo.cardType
            )

            // 查找包含图标的数据项
            var tmp: OnePriceInfo? = null
            // The loop stops at the first entry whose right_button_icon and right_button_text are
            // both non-empty; an entry with only an icon does not count.
            for (onePriceInfo in blockInfo.infoList) {
                if (!TextUtils.isEmpty(onePriceInfo.right_button_icon) &&
                    !TextUtils.isEmpty(onePriceInfo.right_button_text)
                ) {
                    tmp = onePriceInfo
                    break
                }
            }
            // The last argument is 1 when such an entry was found and 0 otherwise; with no current
            // address, both coordinates are sent as 0.0.
            WayPointTrackV6.trackSfcRecCardSw(
                blockInfo.cardType,
                poiSelectParam?.currentAddress?.lng ?: 0.0,
                poiSelectParam?.currentAddress?.lat ?: 0.0,
                if (tmp != null) 1 else 0
            )
        }
    }
}
