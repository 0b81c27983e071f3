/*
 * Shows one filter's values as a row of tappable TextView labels, one per non-null entry of
 * labelInfo.valueList. Each label is tagged with its FilterItemInfo, and the container is tagged
 * with paramName. A tap toggles the entry's selected flag in place, clearing the others first when
 * multiChoice is 0, then reports to OnFilterSelectedListener. Before each tap, the list returned
 * by DataUtil.copyFilterList is kept in lastLabelList, so restoreLabels can later put back the
 * selection as it was before that tap.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.filter.interfaces.OnFilterSelectedListener
import com.didi.nav.driving.common.util.DataUtil
import com.didi.nav.driving.common.util.UiUtils
import com.sdk.poibase.model.search.FilterItemInfo

/**
 * @description: 筛选项：标签筛选项
 *
 */
class FilterLabelContainer: LinearLayout {

    /**
     * Selection snapshot for restoreLabels. After setData it is the valueList itself; after a tap
     * it is the list taken before that tap.
     */
    private var lastLabelList: ArrayList<FilterItemInfo>? = ArrayList()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Clears every selected entry, including the tapped one, along with the child view at the same
     * index, so child i must show entry i.
     */
    private fun resetOtherViews(labelInfoList: ArrayList<FilterItemInfo>) {
        labelInfoList.forEachIndexed { index, info ->
            if (info.selected) {
                info.selected = false

                val view = getChildAt(index)
                if (view != null) {
                    view.isSelected = false
                }
            }
        }
    }

    fun restoreLabels(paramName: String) {
        if (childCount <= 0) return

        // Restores only when the filter name matches the tag set in setData.
        if (paramName == this.tag) {
            if (!lastLabelList.isNullOrEmpty()) {
                val selectedCount: Int = lastLabelList!!.size

                for (i in 0 until childCount) {
                    val view: TextView = getChildAt(i) as TextView

                    // Children past the end of the snapshot keep their current state.
                    if (i < 0 || selectedCount <= i) continue

                    view.isSelected = lastLabelList!![i].selected

                    // The tag holds the FilterItemInfo set in setData, so the data entry is
                    // updated along with the view.
                    val itemInfo: FilterItemInfo = view.tag as FilterItemInfo

                    itemInfo.selected = lastLabelList!![i].selected
                }
            }
        }
    }

    fun setData(labelInfo: FilterItemInfo?, onFilterSelectedListener: OnFilterSelectedListener) {
        tag = labelInfo?.paramName

        labelInfo?.valueList?.let {
            lastLabelList = it
        }

        if (labelInfo != null) {
            labelInfo.valueList?.let {
                it.forEachIndexed { index, itemInfo ->
                    if (itemInfo != null) {
                        val view: View = LayoutInflater.from(context).inflate(R.layout.address_search_filter_label_view, null)

                        val labelView: TextView = view as TextView

                        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, UiUtils.dip2px(context, 28f))

                        // Outer labels get 12dp on the outside and inner gaps are 6dp; a single
                        // label gets 12dp on both sides.
                        if (index == 0) {
                            layoutParams.leftMargin = UiUtils.dip2px(context, 12f)
                        }

                        if (index == it.size - 1) {
                            layoutParams.rightMargin = UiUtils.dip2px(context, 12f)
                        } else {
                            layoutParams.rightMargin = UiUtils.dip2px(context, 6f)
                        }

                        layoutParams.topMargin = UiUtils.dip2px(context, 0f)
                        layoutParams.bottomMargin = layoutParams.topMargin

                        labelView.layoutParams = layoutParams

                        labelView.text = itemInfo.name
                        labelView.isSelected = itemInfo.selected
                        labelView.tag = itemInfo
                        labelView.setOnClickListener(object : OnClickListener {
                            override fun onClick(v: View?) {
                                // Taken before any selection flag changes below.
                                val list: ArrayList<FilterItemInfo>? = DataUtil.copyFilterList(labelInfo.valueList)

                                if (list != null) {
                                    lastLabelList = list
                                }

                                // Computed before resetOtherViews clears it. In single choice,
                                // tapping the selected label leaves none selected, and tapping
                                // another label moves the selection to it.
                                var selected = !itemInfo.selected

                                // 单选
                                if (labelInfo.multiChoice == 0) {
                                    resetOtherViews(labelInfo.valueList)
                                }

                                // 选中某项
                                itemInfo.selected = selected

                                view.isSelected = selected

                                // Reports the whole value list, which now holds the new flags,
                                // together with the tapped label's text.
                                onFilterSelectedListener?.onMultipleSelected(labelInfo.paramName, it, labelView.text?.toString())
                            }
                        })

                        this@FilterLabelContainer.addView(view)
                    }
                }
            }
        }
    }

}
