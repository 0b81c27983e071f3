/*
 * A card view for the selected car option that shows a highlighted description, a price line and a
 * row of overlapping option icons. bindData stores the data and writes both texts through
 * ConstantKit.highLightText, keeping each returned value to pass back on the next bind. The price
 * line is rebuilt from the origin fees only until startPriceAnimation's callback sets
 * priceAnimated; after that, every bind shows estimateFeeDesc as is. startPriceAnimation does
 * nothing until bindData has stored data. Tapping the price opens the option dialog only when the
 * bound data has option items.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.lorretro.component.estimateform.tc.OverlapView
import com.zenvinia.onecar.lorretro.component.waitrspcard.util.formatDoubleTwoDecimals
import com.zenvinia.onecar.lorretro.component.waitrspcard.util.formatPrice
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.WaitCardAnimHelper
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.wait.SelectedCp

class CarSelectedView : FrameLayout, IWaitView<SelectedCp> {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val rootView: View =
            LayoutInflater.from(context).inflate(R.layout.wait_car_selected_layout, this)
    private val tvContent: TextView = rootView.findViewById(R.id.car_selected_content)
    private val tvPrice: TextView = rootView.findViewById(R.id.car_selected_price)
    private val overlapView: OverlapView = rootView.findViewById(R.id.car_selected_overlap_view)

    /**
     * Hold what highLightText returned on the previous bind, which is passed back as the previous
     * text on the next call.
     */
    private var lastContentText: String? = null
    private var lastPriceText: String? = null
    private var selectedCp: SelectedCp? = null
    /**
     * Set true only by the animation callback in startPriceAnimation, and nothing in this class
     * sets it back to false.
     */
    private var priceAnimated: Boolean = false

    fun bindData(data: SelectedCp) {
        selectedCp = data
        lastContentText = ConstantKit.highLightText(tvContent, lastContentText, data.desc, ResourcesHelper.getColor(context, R.color.color_FF009D))
        // Origin-fee rebuilding applies only while estimate fees exist and the price has not yet
        // been animated; otherwise the server description is shown unchanged.
        if (data.estimateFees != null && priceAnimated.not()) {
            val newText = buildPriceDesc(data)
            lastPriceText = ConstantKit.highLightText(
                tvPrice, lastPriceText,
                newText, ResourcesHelper.getColor(context, R.color.color_FF009D)
            )
        } else {
            lastPriceText = ConstantKit.highLightText(tvPrice, lastPriceText, data.estimateFeeDesc, ResourcesHelper.getColor(context, R.color.color_FF009D))
        }

        // A null option list leaves the current icons in place, while an empty list passes an
        // empty icon list.
        data.cpItems?.map {
            it.icon
        }?.let { overlapView.setIcons(it) }
        // The listener is replaced on every bind and captures that bind's data. The dialog needs a
        // FragmentActivity context, but the click is tracked whenever items exist.
        tvPrice.setOnClickListener {
            if (data.cpItems.isNullOrEmpty().not()) {
                val dialog = CarSelectedDialog(data)
                (context as? FragmentActivity)?.supportFragmentManager?.let {
                    dialog.show(it, "CarSelectedDialog")
                }
                LorreTroOmegaHelper.trackOrderEvent("kf_call_viewmore_ck")
            }
        }
    }

    // Rebuilds the fee description around the "{...}" placeholder, filled with the origin fee range
    private fun buildPriceDesc(cp: SelectedCp): String {
        // Without both fee lists there is nothing to substitute, so the description is returned
        // unchanged, or "" if it is null.
        if (cp.estimateFees.isNullOrEmpty() || cp.estimateOriginFees.isNullOrEmpty()) {
            return cp.estimateFeeDesc ?: ""
        }

        val maxEstimateFee = cp.estimateFees?.maxOrNull()
        val minEstimateFee = cp.estimateFees?.minOrNull()
        // If the formatted max fee is "30.00", the formatted min fee is "25.50" and the
        // description is "Est. {30.00~25.50} total", then the prefix is "Est. " and the suffix is
        // " total". A missing delimiter yields "".
        val prefixText = cp.estimateFeeDesc?.substringBefore("{${maxEstimateFee?.formatDoubleTwoDecimals()}", "")
        val suffixText = cp.estimateFeeDesc?.substringAfter("${minEstimateFee?.formatDoubleTwoDecimals()}}", "")
        val maxOriginFeeText = cp.estimateOriginFees?.maxOrNull()?.formatPrice() ?: ""
        val minOriginFeeText = cp.estimateOriginFees?.minOrNull()?.formatPrice() ?: ""
        if (maxOriginFeeText.isEmpty()) {
            return cp.estimateFeeDesc ?: ""
        }

        // A blank prefix and a blank suffix mean the placeholder was not found, or it filled the
        // whole description, so the original is kept.
        if (prefixText.isNullOrBlank() && suffixText.isNullOrBlank()) {
            return cp.estimateFeeDesc ?: ""
        }

        // Equal origin extremes give a single value, such as "{20}", instead of a "{max~min}"
        // range.
        return if (maxOriginFeeText == minOriginFeeText) {
            "$prefixText{$maxOriginFeeText}$suffixText"
        } else {
            "$prefixText{$maxOriginFeeText~$minOriginFeeText}$suffixText"
        }
    }

    fun startPriceAnimation() {
        // Returns without animating if bindData has never run.
        var selected: SelectedCp = this.selectedCp ?: return
        WaitCardAnimHelper.updateWaitCardPrice(tvPrice, selected) {
            priceAnimated = true
        }
    }

    fun clear() {

    }
}
