/*
 * Renders a rounded white card with a driver's avatar, icon, title and a joined subtitle line. The
 * constructor inflates the layout into this view and caches the child views once. Each call to
 * setEndDriverCardsData then fills those children from a KFDJEndDriverCardsViewData. The caller
 * may also pass a view to place in the operation area.
 */
package com.lorretro.djcar.business.endpay.enddriver.view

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
import com.lorretro.djcar.R
import com.lorretro.pubmodule.utils.KFPubDrawableGetUtil
import com.lorretro.pubmodule.utils.KFPubSafeOperateUtil

class KFDJEndDriverCardsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    val headerIconView: ImageView?
    val iconView: ImageView?
    val nameView: TextView?
    val infoView: TextView?
    val operationLayout: LinearLayout?

    init {
        background = KFPubDrawableGetUtil.getRoundRectDrawable(12.dp2px(), KFPubSafeOperateUtil.parseColor("#ffffff"), true, 0)
        // Inflation has to come before the findViewById lookups below, or every cached child would
        // be null.
        View.inflate(context, R.layout.kf_dj_end_driver_cards_view, this)
        headerIconView = findViewById(R.id.end_pay_driver_header_icon_iv)
        iconView = findViewById(R.id.end_pay_driver_icon_iv)
        nameView = findViewById(R.id.end_pay_driver_name_tv)
        infoView = findViewById(R.id.end_driver_info_tv)
        operationLayout = findViewById(R.id.end_pay_driver_operation_layout)

    }

    fun setEndDriverCardsData(data: KFDJEndDriverCardsViewData?, operationView: View? = null) {
        // With null data the card keeps whatever it showed before, including its operation view.
        data ?: return

        // A non-null view replaces all current operation children, while a null one leaves them in
        // place.
        operationView?.let {
            operationLayout?.removeAllViews()
            operationLayout?.addView(it)
        }

        // An empty avatar skips loading, so the header keeps its previous image.
        headerIconView?.takeUnless { TextUtils.isEmpty(data.avatar) }?.let { iv ->
            ConstantKit.loadImage(context, data.avatar, iv)
        }
        iconView?.let { iv->
            iv.visibility = View.VISIBLE
            ConstantKit.loadImage(context, data.icon, iv)
        }
        nameView?.text = data.driverCard?.title

        StringBuilder().apply {
            data.driverCard?.subtitleList?.forEach {

            }
            // Items are joined with "-" and no leading dash, so ["A","B","C"] becomes "A-B-C". A
            // null list yields "" and clears the info text.
            data.driverCard?.subtitleList?.forEachIndexed { subTitleIndex, subTitle ->
                if (subTitleIndex != 0) append("-")
                append(subTitle)
            }
        }.toString().let { subtitleInfo ->
            infoView?.text = subtitleInfo
        }
    }
}
