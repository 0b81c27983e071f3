/*
 * Renders one function-area row in one of two modes. When the app language is en-US or the item is
 * transnational, the name goes in the EnglishTextView; otherwise it goes in the plain name
 * TextView. In both cases the other view and the label are hidden. The item's isSelected flag
 * picks the background drawable and text color, and the adapter sets the bottom margin and click
 * listener on the same container.
 */
package com.didi.map.element.card.station.view.functionArea

import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.didi.map.element.card.station.view.confirm.EnglishTextView
import com.didi.map.element.card.station.view.confirm.StationItemData
import com.didi.map.element.draw.R
import com.didi.sdk.map.language.LocaleCodeHolder

class StationCardFunctionAreaItemViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(
                R.layout.map_station_card_confirm_view_guidecard_address_item,
                parent,
                false
            )
    ) {
    private val englishView: EnglishTextView = itemView.findViewById(R.id.en_tv)
    private val labelView: TextView = itemView.findViewById(R.id.search_item_label)
    private val containerLayout: LinearLayout = itemView.findViewById(R.id.search_item_layout)
    private val nameView: TextView = itemView.findViewById(R.id.search_item_name)

    /**
     * A null item or a null functionArea returns before touching any view, so a recycled row keeps
     * whatever it last showed.
     */
    fun setItem(poiAddress: StationItemData?, isTransnational: Boolean?) {
        if (poiAddress == null) {
            return
        }
        val stationConfirmFunctionAreaData = poiAddress.functionArea ?: return
        val isEnglish =
            TextUtils.equals("en-US", LocaleCodeHolder.getInstance().currentLang)
        if (isEnglish || isTransnational == true) {
            englishView.visibility = View.VISIBLE
            nameView.visibility = View.GONE
            labelView.visibility = View.GONE
            // The English view takes its text size from a dimension resource, read as whole pixels
            // and passed on as a float.
            val contentTextSize =
                itemView.resources.getDimensionPixelOffset(R.dimen.map_station__address_text_normal)
            englishView.setContentTextSize(contentTextSize.toFloat())
            // The nested functionArea field is the displayed text; if it is null, the view keeps
            // its previous content.
            stationConfirmFunctionAreaData.functionArea?.run {
                englishView.setContent(SpannableString(this))
            }
            englishView.setShowTag(false)
            if (poiAddress.isSelected) {
                // 选中状态下
                containerLayout.setBackgroundResource(R.drawable.map_station_guidecard_subpoi_item_selected_bg)
                englishView.setContentTextColor(Color.parseColor("#FF38BD"))
            } else {
                containerLayout.setBackgroundResource(R.drawable.map_station_guide_card_item_bg)
                englishView.setContentTextColor(Color.parseColor("#000000"))
            }
            englishView.update()
        } else {
            englishView.visibility = View.GONE
            nameView.visibility = View.VISIBLE
            // As in the English branch, a null text leaves the name view's earlier text in place.
            stationConfirmFunctionAreaData.functionArea?.run {
                nameView.text = this
            }
            labelView.visibility = View.GONE
            if (poiAddress.isSelected) {
                // 选中状态下
                containerLayout.setBackgroundResource(R.drawable.map_station_guidecard_subpoi_item_selected_bg)
                nameView.setTextColor(Color.parseColor("#FF38BD"))
            } else {
                containerLayout.setBackgroundResource(R.drawable.map_station_guide_card_item_bg)
                nameView.setTextColor(Color.parseColor("#000000"))
            }
        }
    }

    /**
     * Casts the container's layout params to LinearLayout.LayoutParams, so the container must sit
     * inside a LinearLayout. The float is truncated, so 12.7 becomes 12 pixels, and only the
     * params object is edited, with no layout request.
     */
    fun setMarginBottom(marginBottom: Float) {
        val marginLayout = containerLayout.layoutParams as LinearLayout.LayoutParams
        marginLayout.bottomMargin = marginBottom.toInt()
    }

    /**
     * Clicks land on the container, not on the whole itemView.
     */
    fun setOnItemClickListener(onClickListener: View.OnClickListener?) {
        containerLayout.setOnClickListener(onClickListener)
    }
}
