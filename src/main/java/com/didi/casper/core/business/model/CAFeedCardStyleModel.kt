/*
 * Holds layout settings for a feed card: margins, padding, whether to clip corners, and a
 * background drawable. The companion presets build a ready model. Their dp values are only applied
 * when an application context is available.
 */
package com.didi.casper.core.business.model

import androidx.annotation.DrawableRes
import com.didi.casper.core.R
import com.didi.casper.core.base.util.caApplicationContext
import com.didi.casper.core.base.util.dp2px

/**
 * feed流样式
 */
class CAFeedCardStyleModel {
    val marginParams = CardMarginParams()
    val paddingParams = CardPaddingParams()

    /**
     * 是否裁剪圆角，场景：配置背景图
     */
    var isClipCorner = false

    /**
     * Stays -1 unless a preset or caller assigns a drawable resource.
     */
    @DrawableRes
    var cardBackground: Int = -1

    companion object {
        /**
         * 圆角卡片feed流样式
         */
        fun roundedCardStyle() = CAFeedCardStyleModel().apply {
            isClipCorner = true
            cardBackground = R.drawable.ca_frame_item_bg
            // Without a context the padding stays 0, though the clip flag and background are still
            // set.
            caApplicationContext?.let { context ->
                paddingParams.apply {
                    paddingLeft = 10f.dp2px(context)
                    paddingRight = 10f.dp2px(context)
                    paddingBottom = 10f.dp2px(context)
                }
            }
        }

        /**
         * 圆角卡片feed流样式 - 拼车使用
         */
        fun roundedCardStyleForCarpool() = CAFeedCardStyleModel().apply {
            // This preset leaves isClipCorner false and padding at zero, changing only the
            // background and horizontal margins.
            cardBackground = R.drawable.ca_x_panel_card_bg
            caApplicationContext?.let { context ->
                marginParams.apply {
                    marginLeft = 7f.dp2px(context)
                    marginRight = 7f.dp2px(context)
                }
            }
        }
    }
}
