package com.didi.nav.driving.common.filter

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.didi.nav.driving.common.R

/**
 * @desc: 筛选栏样式
 */
data class FilterStyle(
    /**子Tab选中文字颜色*/
    @ColorRes var filterLabelTextSelectedColor: Int = R.color.dolphin_common_text_filter_selector,
    /**筛选栏展开时的➤图标*/
    @DrawableRes var filterUpArrowIcon: Int = R.drawable.address_search_filter_up_arrow,
    /**筛选叶子节点列表右侧图标*/
    @DrawableRes val filterLeafRightIcon: Int = R.drawable.address_search_filter_item_seleted,
    /**父Tab文字颜色*/
    @ColorRes val filterParentTextColorSelector: Int = R.color.address_search_filter_label_parent_text_selector,
    /**子Tab文字颜色*/
    @ColorRes val filterLeafTextColorSelector: Int = R.color.address_search_filter_label_text_selector
)
