/*
 * A bottom bar with a call button, an optional price tip, a formatted price and a selection
 * summary. The bar starts hidden. updateBtnData fills every part from one DataInfo: it gathers the
 * checked brands across all partners, picks a price template by fee type, and formats either a
 * single fee or a min~max range. The same checked brands are counted again to choose between the
 * selected-count text and the unselected text.
 */
package com.lorretro.djcar.business.estimate.estimate.view.button

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.sdk.util.KotlinUtils.isNotNullOrEmpty
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.Utils
import com.zenvinia.onecar.lorretro.utils.asString
import com.zenvinia.onecar.lorretro.utils.getBarlowFont
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.djcar.R
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.pubmodule.widgets.KFPubButton

class KFDJEstimateButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val priceTipView: TextView?
    private val priceTipContainer: FrameLayout?
    private val leftPriceView: TextView?
    private val leftBrandsView: TextView?
    private val button: KFPubButton?

    init {
        inflate(context, R.layout.kf_dj_estimate_btn, this)

        priceTipView = findViewById(R.id.dj_estimate_price_tip)
        priceTipContainer = findViewById(R.id.dj_estimate_price_tip_container)
        leftPriceView = findViewById(R.id.dj_estimate_btn_left_price)
        leftBrandsView = findViewById(R.id.dj_estimate_btn_left_brands)
        button = findViewById(R.id.dj_estimate_btn)

        // Hidden until a caller makes the bar visible.
        visibility = View.GONE
    }

    fun setBtnClickListener(onclick: () -> Unit) {
        button?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Rapid repeat taps are dropped before either the callback or the tracking event
                // runs.
                if (Utils.isFastDoubleClick()) {
                    return
                }
                onclick.invoke()

                KFDJOmegaHelper.trackEvent("kf_dj_bubble_callnow_ck")
            }
        })
    }

    fun updateBtnData(data: EstimatePriceModel.DataInfo?, isValid: Boolean?) {
        // The tip shows only when the text is present and isValid is exactly true. A null isValid
        // counts as false.
        if (isNotNullOrEmpty(data?.multiSpecialPriceText) && isValid == true) {
            priceTipContainer?.let {
                it.visibility = View.VISIBLE
                priceTipView?.text = data?.multiSpecialPriceText
            }
        } else {
            priceTipContainer?.visibility = View.GONE
        }

        val btnTitle = if (isNotNullOrEmpty(data?.parsedPackageData?.buttonText)) {
            data?.parsedPackageData?.buttonText
        } else {
            asString(R.string.kf_dj_estimate_btn_title)
        }
        button?.setTitle(btnTitle)
        // The button is enabled only for isValid == true.
        button?.isEnabled = isValid == true

        val cpList = data?.cpList
        val packageData2 = data?.parsedPackageData
        // A formatting exception, for example a template whose placeholders don't fit the
        // argument, yields an empty price.
        var fmtPrice: String? = try {
            val carBrandList = arrayListOf<EstimatePriceModel.CarBrand>()
            cpList?.forEach {
                carBrandList.addAll(it.carBrandList?.filter { brand ->
                    brand.isChecked
                } ?: arrayListOf())
            }
            if (carBrandList.isEmpty()) {
                ""
            } else if (carBrandList.size != 1) {
                val firstOrNull =
                    carBrandList.firstOrNull { it.estimateFeeType == 2 } //非封顶价
                val fmtText = if (firstOrNull != null) {
                    packageData2?.priceText
                } else {
                    packageData2?.capPriceText
                }
                // 价格区间: 最低价~最高价, 相同时只展示一个
                val maxFee = carBrandList.maxOrNull()?.estimateFee ?: 0
                val minFee = carBrandList.minOrNull()?.estimateFee ?: 0
                fmtText?.let {
                    String.format(it, if (maxFee == minFee) maxFee.toString() else "$minFee~$maxFee")
                }
            } else {
                val firstBrand = carBrandList.first()
                // A single brand uses capPriceText for fee type 1 and priceText for any other
                // type, then formats its own fee.
                val fmtText = if (firstBrand.estimateFeeType == 1) {
                    packageData2?.capPriceText
                } else {
                    packageData2?.priceText
                }
                fmtText?.let {
                    String.format(it, firstBrand.estimateFee)
                }
            }
        } catch (e: Exception) {
            ""
        }
        // A missing template leaves the price null. It is turned into an empty string before being
        // highlighted.
        if (fmtPrice == null) {
            fmtPrice = ""
        }
        leftPriceView?.let {
            it.highLight(
                fmtPrice,
                ResourcesHelper.getColor(context, R.color.color_000535),
                28,
                getBarlowFont()
            )
        }

        // update
        val cpList2 = data?.cpList
        val packageData22 = data?.parsedPackageData
        // It starts empty, so an exception before assignment leaves the summary empty.
        var selText: String? = ""
        try {
            // The count is null only when cpList is null. Otherwise it is the number of checked
            // brands over all partners.
            val selCount: Int? = if (cpList2 != null) {
                val carBrandList = arrayListOf<EstimatePriceModel.CarBrand>()
                cpList2.forEach {
                    carBrandList.addAll(it.carBrandList?.filter { brand ->
                        brand.isChecked
                    } ?: arrayListOf())
                }
                carBrandList.size
            } else {
                null
            }

            // Any non-zero count, null included, uses selectText at 12sp with the count inserted.
            // Zero shows unSelectedPriceText at 16sp. Both set a zero top margin.
            selText = if (selCount != 0) {
                leftBrandsView?.setTextSize(12f)
                leftBrandsView?.let { KotlinUtils.setMarginTop(it, KotlinUtils.getDp(0)) }
                packageData22?.selectText?.let { it1 ->
                    String.format(
                        it1,
                        selCount
                    )
                }
            } else {
                leftBrandsView?.setTextSize(16f)
                leftBrandsView?.let { KotlinUtils.setMarginTop(it, KotlinUtils.getDp(0)) }
                packageData22?.unSelectedPriceText
            }
        } catch (e: Exception) {
        }
        leftBrandsView.visibleOrGone(selText)
    }
}
