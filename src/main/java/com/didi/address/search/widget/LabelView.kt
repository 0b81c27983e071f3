/*
 * Fills a container child with one horizontal row of tappable labels built from a TopQueryInfo's
 * query list, and splits the screen width evenly among them. setLabelData first clears the old row
 * and applies the show flag. It then inflates one item per non-null entry with its text, colour
 * and icon, and attaches the row once the last index is reached. Taps go to onLabelClickListener
 * with the entry and its position in the full list.
 */
package com.didi.address.search.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.didi.address.R
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.common.util.UiUtils
import com.sdk.poibase.model.recsug.QueryItemInfo
import com.sdk.poibase.model.recsug.TopQueryInfo

class LabelView : LinearLayout {

    /**
     * The property is read when a tap happens, not when items are built, so a listener set after
     * setLabelData still receives taps.
     */
    var onLabelClickListener: OnLabelClickListener? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setLabelData(topQueryInfo: TopQueryInfo?, isShowLabel: Boolean) {
        // Clearing comes before any early return, so an empty or hidden call still removes the
        // previous row.
        findViewById<LabelView>(R.id.quick_entrance_layout).removeAllViews()
        // With a null or empty list the method returns before touching visibility, so the view
        // keeps whatever visibility it already had.
        if (topQueryInfo?.queryList == null || topQueryInfo.queryList.isEmpty()) {
            return
        }
        visibility = if (isShowLabel) View.VISIBLE else View.GONE
        if (!isShowLabel) {
            return
        }

        val itemLine = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        // nextCount is the full list size with nulls included, so the row is attached when index
        // reaches size - 1, whether or not that last entry is null.
        var nextCount = topQueryInfo.queryList.size
        topQueryInfo.queryList?.forEachIndexed listener@{ index, queryItemInfo ->
            if (queryItemInfo == null) {
                // A null entry adds no item, but if it is the last one it still triggers attaching
                // the row.
                if (index == nextCount - 1) {
                    findViewById<LabelView>(R.id.quick_entrance_layout).addView(itemLine)
                }
                return@listener
            }
            val subQuickEntrance = (LayoutInflater.from(context).inflate(R.layout.address_search_quick_entrance, null, false) as LinearLayout).apply {
                // Width is (screen width - 16dp) divided by the list size with nulls counted; e.g.
                // a 1080px screen at density 3 with four entries gives (1080 - 48) / 4 = 258px per
                // item.
                val itemLayoutParams = LinearLayout.LayoutParams((UiUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 16f)) / topQueryInfo.queryList.size, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER
                }
                layoutParams = itemLayoutParams
                // index is the position in the original list, so skipped null entries leave gaps
                // in the indices the listener receives.
                setOnClickListener { onLabelClickListener?.onLabelClicked(queryItemInfo, index) }
            }
            val displayName = queryItemInfo.displayName
            if (!(displayName == null || displayName.isEmpty()))
                subQuickEntrance.findViewById<TextView>(R.id.query_entrance_title).text = queryItemInfo.displayName

            if (!(queryItemInfo.contentColor == null || queryItemInfo.contentColor.isEmpty())) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and nothing here catches it.
                subQuickEntrance.findViewById<TextView>(R.id.query_entrance_title).setTextColor(Color.parseColor(queryItemInfo.contentColor))
            }

            if (queryItemInfo.icon == null || queryItemInfo.icon.isEmpty()) {
                // Without an icon URL the default drawable is set as the view's background, not as
                // its image.
                subQuickEntrance.findViewById<ImageView>(R.id.query_entrance_icon).background = ContextCompat.getDrawable(context, R.drawable.address_search_query_entrance_icon)
            } else {
                queryItemInfo.icon?.let {
                    // Glide is bound to the application context, so the load does not follow the
                    // host screen's lifecycle; the default drawable shows while loading and when
                    // loading fails.
                    Glide.with(context.applicationContext)
                            .load(it)
                            .placeholder(R.drawable.address_search_query_entrance_icon)
                            .error(R.drawable.address_search_query_entrance_icon)
                            .into(subQuickEntrance.findViewById<ImageView>(R.id.query_entrance_icon))
                }
            }

            itemLine.addView(subQuickEntrance)

            if (index == nextCount - 1) {
                findViewById<LabelView>(R.id.quick_entrance_layout).addView(itemLine)
            }
        }
    }

    interface OnLabelClickListener {
        fun onLabelClicked(queryInfo: QueryItemInfo, index: Int)
    }

    companion object {
        const val ZERO = 0
    }
}
