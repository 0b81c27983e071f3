/*
 * A filter popup row that shows a title and an optional right-side icon, and is restyled on each
 * setData call. setData takes one of two paths: rows with a next level get an arrow only when the
 * item has child values and use the parent text color selector, while leaf rows show the style's
 * leaf icon only when selected and use the leaf selector, with a height and margins that depend on
 * the level. Both paths read filterStyle, so it must be assigned before setData. The card pop
 * style, read from FilterPopConfig, changes the icon and title margins.
 */
package com.didi.nav.driving.common.filter.widget.pop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.filter.FilterStyle
import com.didi.nav.driving.common.filter.widget.FilterPopConfig
import com.didi.nav.driving.common.util.UiUtils
import com.sdk.poibase.model.search.FilterItemInfo

class FilterSingleItem : FrameLayout {

    /**
     * Supplies the leaf icon and the parent and leaf text color selectors; replacing it after
     * setData does not restyle the row until setData runs again.
     */
    var filterStyle = FilterStyle()

    /**
     * Each constructor inflates the same layout with this view as the attached root, so tv_title
     * and iv_right are found on this view.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(this.context).inflate(R.layout.address_search_filter_single_item, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.address_search_filter_single_item, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(this.context).inflate(R.layout.address_search_filter_single_item, this)
    }

    /**
     * The arrow is shown only when the item has child values; a null or empty valueList hides it
     * with GONE, so it takes no space.
     */
    private fun setFilterComponentRightIcon(itemData: FilterItemInfo) {
        val isEmpty = itemData.valueList.isNullOrEmpty()
        findViewById<ImageView>(R.id.iv_right).visibility = if (isEmpty) View.GONE else View.VISIBLE
        if (!isEmpty) {
            findViewById<ImageView>(R.id.iv_right).background =
                ContextCompat.getDrawable(context, R.drawable.address_search_next_level)
            var layoutParams = LinearLayout.LayoutParams(
                UiUtils.dip2px(context, 10f), UiUtils.dip2px(context, 10f)
            )
            layoutParams.rightMargin = UiUtils.dip2px(context, 10f)
            findViewById<ImageView>(R.id.iv_right).layoutParams = layoutParams
        }

    }

    /**
     * The leaf icon marks the selected option and is GONE for unselected rows; its right margin is
     * 12 dp in card style and 20 dp otherwise.
     */
    private fun setFilterLeafRightIcon(isHasSelected: Boolean) {
        findViewById<ImageView>(R.id.iv_right).visibility = if (isHasSelected) View.VISIBLE else View.GONE
        if (isHasSelected) {
            findViewById<ImageView>(R.id.iv_right).background = ContextCompat.getDrawable(context, filterStyle.filterLeafRightIcon)
            var params = LinearLayout.LayoutParams(UiUtils.dip2px(context, 12f), UiUtils.dip2px(context, 8.5f))
            params.rightMargin = UiUtils.dip2px(context, if (FilterPopConfig.popStyle == "card") 12f else 20f)
            findViewById<ImageView>(R.id.iv_right).layoutParams = params
        }
    }

    private fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * A null item returns without touching the view. isSelected drives the state of the selector
     * background and the color state lists set below.
     */
    fun setData(itemData: FilterItemInfo?, hasNextLevel: Boolean, currLevel: Int, position: Int, itemCount: Int, isHasSelected: Boolean) {
        if (itemData == null) {
            return
        }
        setTitle(itemData.name)
        isSelected = isHasSelected
        if (hasNextLevel) {
            setFilterComponentRightIcon(itemData)
            findViewById<TextView>(R.id.tv_title).setTextColor(
                ContextCompat.getColorStateList(
                    context,
                    filterStyle.filterParentTextColorSelector
                )
            )
            background = ContextCompat.getDrawable(context, R.drawable.address_search_filter_item_selector)
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, 42f))
        } else {
            setFilterLeafRightIcon(isHasSelected)
            findViewById<TextView>(R.id.tv_title).setTextColor(
                ContextCompat.getColorStateList(
                    context,
                    filterStyle.filterLeafTextColorSelector
                )
            )
            // Level-1 leaves are 46 dp tall and others 42 dp. In level 1 the first row gets a 3 dp
            // top margin and the last row a 3 dp bottom margin: with itemCount 5, position 0 gets
            // the top margin and position 4 the bottom one, and a single row (itemCount 1) gets
            // both.
            var dip = 42f
            if (currLevel == 1) {
                dip = 46f
            }
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, dip))
            if (currLevel == 1) {
                val marginValue = UiUtils.dip2px(context, 3f)
                if (position == 0) {
                    layoutParams.topMargin = marginValue
                } else {
                    layoutParams.topMargin = 0
                }
                if (position == itemCount - 1) {
                    layoutParams.bottomMargin = marginValue
                } else {
                    layoutParams.bottomMargin = 0
                }
            } else {
                layoutParams.topMargin = 0
                layoutParams.bottomMargin = 0
            }
            this.layoutParams = layoutParams
            // Binding a leaf empties the item's valueList in the caller's data, so later checks
            // such as the click listener's isNullOrEmpty test treat it as a final choice.
            if (!itemData.valueList.isNullOrEmpty()) {
                itemData.valueList.clear()
            }
        }

        // Applies to both branches; the cast requires tv_title to sit in a LinearLayout, and the
        // title gets a 12 dp left and a 10 dp right margin.
        if (FilterPopConfig.popStyle == "card") {
            val layoutParams = findViewById<TextView>(R.id.tv_title).layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(UiUtils.dip2px(context, 12f), 0, UiUtils.dip2px(context, 10f), 0)
            findViewById<TextView>(R.id.tv_title).layoutParams = layoutParams
        }
    }

    companion object
}
