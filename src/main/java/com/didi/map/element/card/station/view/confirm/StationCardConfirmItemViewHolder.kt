/*
 * Binds one StationItemData to a station list row: icon, name, optional label, and selected or
 * invalid styling. When the current language is "en-US" or the item is transnational, the name and
 * label go into an EnglishTextView, which wraps them itself. Otherwise a separate name view and
 * label view are used, and after layout the name's maxWidth is reduced so the label fits beside
 * it. Selected rows get a highlighted background and pink text, and invalid unselected rows get
 * grey text.
 */
package com.didi.map.element.card.station.view.confirm

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.didi.map.element.draw.R
import com.didi.map.element.utils.setColor
import com.didi.map.element.utils.setStrokeColor
import com.didi.map.element.utils.setTColor
import com.didi.sdk.map.language.LocaleCodeHolder
import com.sdk.poibase.model.RpcPoi

class StationCardConfirmItemViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.map_station_card_confirm_view_guidecard_address_item, parent, false)) {
    private val iconView: ImageView = itemView.findViewById(R.id.departure_station_card_item_icon_view)
    private val nameView: TextView = itemView.findViewById(R.id.search_item_name)
    private val labelView: TextView = itemView.findViewById(R.id.search_item_label)
    private val englishView: EnglishTextView = itemView.findViewById(R.id.en_tv)
    private val itemLayout: LinearLayout = itemView.findViewById(R.id.search_item_layout)
    /**
     * Read once from the inflated layout; restored when a bound item has no label, so a width
     * narrowed for an earlier item does not carry over.
     */
    private val defaultNameMaxWidth: Int = nameView.maxWidth

    fun setItem(poiAddress: StationItemData?, isTransnational: Boolean?) {
        if (null == poiAddress) {
            return
        }

        // Items without an RpcPoi return before any view is touched.
        val rpcPoi: RpcPoi = poiAddress.rpcPoi ?: return

        iconView.visibility = View.VISIBLE
        val url = poiAddress.rpcPoi?.extend_info?.startDescIcon

        if (TextUtils.isEmpty(url)) {
            iconView.setImageResource(R.drawable.departure_station_icon_normal_poi)
        } else {
            // A failed load falls back to the same default icon used for an empty URL.
            Glide.with(itemView.context.applicationContext)
                .load(url)
                .error(R.drawable.departure_station_icon_normal_poi)
                .dontAnimate().into(iconView)
        }

        // Only an exact "en-US" language code selects the EnglishTextView path.
        val isEnglish = TextUtils.equals("en-US", LocaleCodeHolder.getInstance().getCurrentLang())

        if (isEnglish || isTransnational == true) {
            englishView.visibility = View.VISIBLE
            nameView.visibility = View.GONE
            labelView.visibility = View.GONE

            englishView.setContentTextSize(itemView.resources.getDimensionPixelOffset(R.dimen.map_station__address_text_normal).toFloat())
            // A provisional colour; the selection and validity checks below set the final content
            // colour before update().
            englishView.setContentTextColor(Color.parseColor("#000000"))

            rpcPoi.base_info.displayname?.let { displayName ->
                englishView.setContent(SpannableString(displayName))
            }

            if ((rpcPoi.extend_info?.descLabel) != null) {
                englishView.setShowTag(true)
                englishView.setTagContent(rpcPoi.extend_info.descLabel.content)
                englishView.setTagTextSize(itemView.resources.getDimensionPixelSize(R.dimen.map_station_address_text_tag).toFloat())
                englishView.setTagTextColor(rpcPoi.extend_info.descLabel.contentColor)
                englishView.setTagStrokeColor(rpcPoi.extend_info.descLabel.borderColor)
                // The border width is truncated to an int and raised to at least 1px. Example: 0.5
                // becomes 0, then 1.
                val borderWidthInt = rpcPoi.extend_info.descLabel.borderWidth.toInt()
                englishView.setTagStrokeWidth(if (borderWidthInt < 1) 1 else borderWidthInt)
                englishView.setTagBgColor(rpcPoi.extend_info.descLabel.backgroundColor)
            } else {
                englishView.setShowTag(false)
            }
            if (poiAddress.isSelected) {
                itemLayout.setBackgroundResource(R.drawable.map_station_guidecard_subpoi_item_selected_bg)
                englishView.setContentTextColor(Color.parseColor("#FF38BD"))
            } else {
                itemLayout.setBackgroundResource(R.drawable.map_station_guide_card_item_bg)
                if (rpcPoi.isPoiInvalid()) {
                    englishView.setContentTextColor(Color.parseColor("#FFCCCCCC"))
                } else {
                    englishView.setContentTextColor(Color.parseColor("#000000"))
                }
            }
            // Must come after every setter above, since update() and its posted layout pass read
            // the stored values.
            englishView.update()
        } else {
            englishView.visibility = View.GONE
            nameView.visibility = View.VISIBLE
            rpcPoi.base_info.displayname?.let { displayName ->
                nameView.text = displayName
            }

            if (null != rpcPoi.extend_info?.descLabel) {
                labelView.visibility = View.VISIBLE
                labelView.text = rpcPoi.extend_info.descLabel.content
                labelView.setTColor(rpcPoi.extend_info.descLabel.contentColor)

                // The label's own background drawable is edited in place for fill and stroke
                // colour.
                val background = labelView.background as GradientDrawable
                background.setColor(rpcPoi.extend_info.descLabel.backgroundColor)
                val descLabel = rpcPoi.extend_info.descLabel
                val desc = descLabel.borderWidth.toInt()
                // Same rule as the English path: the truncated border width is at least 1px.
                background.setStrokeColor(desc.coerceAtLeast(1), descLabel.borderColor)
                labelView.background = background
            } else {
                labelView.visibility = View.GONE
            }
            if (poiAddress.isSelected) {
                itemLayout.setBackgroundResource(R.drawable.map_station_guidecard_subpoi_item_selected_bg)
                nameView.setTextColor(Color.parseColor("#FF38BD"))
            } else {
                itemLayout.setBackgroundResource(R.drawable.map_station_guide_card_item_bg)
                //未选中 无效站点 灰色显示
                if (rpcPoi.isPoiInvalid()) {
                    nameView.setTextColor(Color.parseColor("#FFCCCCCC"))
                } else {
                    nameView.setTextColor(Color.parseColor("#000000"))
                }
            }

            // 布局完成后给标签留出宽度
            nameView.post {
                // Widths are read after layout; the label is measured whole, as a long name may
                // have left it 0. Without a label, the original maxWidth is restored.
                if (rpcPoi.extend_info?.descLabel != null) {
                    labelView.measure(0, 0)
                    // Space left for the name is row width minus end padding, the name's left
                    // offset, the label width and its start margin. Example: 900 - 30 - 100 - 150
                    // - 12 = 608px.
                    nameView.maxWidth = itemLayout.width - itemLayout.paddingEnd - nameView.left - labelView.measuredWidth - (labelView.layoutParams as ViewGroup.MarginLayoutParams).marginStart
                } else {
                    nameView.maxWidth = defaultNameMaxWidth
                }
            }
        }

    }

    fun setMarginBottom(marginBottom: Float) {
        (itemLayout.layoutParams as LinearLayout.LayoutParams).apply {
            // The float dimension is truncated to whole pixels.
            bottomMargin = marginBottom.toInt()
        }
    }

    fun setOnItemClickListener(onClickListener: View.OnClickListener?) {
        itemLayout.setOnClickListener(onClickListener)
    }

    companion object {
        private const val defaultValue = 0
    }
}
