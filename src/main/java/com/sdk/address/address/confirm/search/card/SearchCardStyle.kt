package com.sdk.address.address.confirm.search.card

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.sdk.address.R

/**
 * 搜索页卡片样式
 */
abstract class SearchCardStyle(
    /**
     * item 的正常背景样式
     */
    @DrawableRes open var itemBgNormalRes: Int = R.drawable.destination_guide_card_item_bg,
    /**
     * item 被选中的背景样式
     */
    @DrawableRes open var itemBgSelectedRes: Int = R.drawable.destination_point_guidecard_subpoi_item_selected_bg,
    /**
     * item 正常情况下的内容颜色
     */
    @ColorInt open var itemContentNormalColor : Int = Color.parseColor("#000000"),
    /**
     * item 被选中情况下的内容颜色
     */
    @ColorInt open var itemContentSelectedColor: Int = Color.parseColor("#7F00FF"),
    /**
     * 确认按钮的文案
     */
    @StringRes open var confirmButtonText: Int = R.string.poi_one_address_confirm_drop_off_in_map,

    @DrawableRes open var itemIconRes : Int = R.drawable.destination_icon_normal_poi
    ) {
}
