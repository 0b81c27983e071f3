/*
 * Shows driver and car details in one of two layouts, chosen by
 * KFSFCEndDriverCardsViewData.needRepay(). Kotlin runs the init blocks and property initializers
 * in the order they are declared. So the layout is inflated into this vertical LinearLayout first,
 * the child views are looked up next, and the bottom block gets its background last.
 * setEndDriverCardsData is the single entry point: it can swap in a police view, then switches
 * which views are visible and fills them.
 */
package com.lorretro.sfcar.business.endservice.enddriver.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.dp2px
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.endservice.endstatusinfo.view.KFSFCEndStatusInfoSubTitleView
import com.lorretro.sfcar.common.util.KFSFCDrawableGetUtil
import com.lorretro.sfcar.common.util.KFSFCSafeOperateUtil
import com.lorretro.sfcar.common.util.getMultiPropertySpan

class KFSFCEndDriverCardsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // The layout must be inflated before the child views below are looked up
    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.kf_sfc_end_driver_cards_view, this)
    }

    /**
     * findViewById returns null when the id is not in the inflated layout, so every use of these
     * fields goes through a safe call.
     */
    private val iconView: ImageView? = findViewById(R.id.end_driver_cards_icon_iv)
    private val brandView: TextView? = findViewById(R.id.end_driver_cards_brand_tv)
    private val numberView: TextView? = findViewById(R.id.end_driver_cards_number_tv)
    private val policeLayout: LinearLayout? = findViewById(R.id.end_driver_cards_police_layout)


    private val bottomLayout: ConstraintLayout? = findViewById(R.id.end_driver_cards_bottom_layout_clt)
    private val priceView: TextView? = findViewById<TextView>(R.id.end_driver_cards_price_tv)
    private val subTitleView: KFSFCEndStatusInfoSubTitleView? =
        findViewById<KFSFCEndStatusInfoSubTitleView>(R.id.end_driver_cards_bottom_title_list_view)

    private val bottomNumberView: TextView? = findViewById(R.id.end_driver_cards_bottom_number_tv)
    private val bottomBrandIcon: ImageView? =
        findViewById<ImageView>(R.id.end_driver_cards_bottom_brand_icon_iv)
    private val bottomBrandView: TextView? = findViewById(R.id.end_driver_cards_bottom_brand_tv)
    private val bottomNickNameView: TextView? = findViewById(R.id.end_driver_cards_bottom_nick_name_tv)


    init {
        // This runs after the property initializers above, so bottomLayout is already resolved.
        // The corner radius is 12 dp converted to pixels.
        bottomLayout?.background = KFSFCDrawableGetUtil.getRoundRectDrawable(
            dp2px(12),
            KFSFCSafeOperateUtil.parseColor("#F8F8F8"),
            true,
            0
        )
    }

    /**
     * Null data returns before any view is touched, so the card keeps whatever it showed before.
     */
    fun setEndDriverCardsData(data: KFSFCEndDriverCardsViewData?, policeView: View? = null) {
        if (data == null) {
            return
        }

        // Clearing first means repeated calls keep only the latest police view. A null policeView
        // leaves the existing children as they are.
        if (policeView != null) {
            policeLayout?.removeAllViews()
            policeLayout?.addView(policeView)
        }

        // Only isRepay == 1 takes this branch, which shows the top row with icon, brand and number
        // and hides the bottom block and the price. Any other value, null included, shows the
        // bottom block instead.
        if (data.needRepay()) {
            bottomLayout?.visibility = GONE
            priceView?.visibility = GONE

            brandView?.visibility = VISIBLE
            numberView?.visibility = VISIBLE

            if (iconView != null) {
                iconView?.visibility = VISIBLE
                ConstantKit.loadImage(context, data.brandIcon, iconView)
            }

            // A null brand or car number keeps the previous text instead of clearing it.
            data.brandName?.let {
                brandView?.text = it.getMultiPropertySpan()
            }

            data.carNumber?.let {
                numberView?.text = it.getMultiPropertySpan()
            }
        } else {
            bottomLayout?.visibility = VISIBLE
            priceView?.visibility = VISIBLE

            brandView?.visibility = GONE
            numberView?.visibility = GONE
            iconView?.visibility = GONE

            // A null or empty amount leaves the earlier price text in place.
            if (!TextUtils.isEmpty(data.amountText)) {
                priceView?.text = data.amountText?.getMultiPropertySpan()
            }
            subTitleView?.setAddress(
                data.orderCard?.fromName,
                data.orderCard?.toName
            )
            // Unlike the repay branch, these texts are assigned directly without a span, so null
            // values clear them.
            bottomNumberView?.text = data.carNumber
            bottomBrandIcon?.let {
                ConstantKit.loadImage(
                    context,
                    data.brandIcon,
                    bottomBrandIcon
                )
            }
            bottomBrandView?.text = data.brandName
            bottomNickNameView?.text = data.nickName
        }
    }

}
