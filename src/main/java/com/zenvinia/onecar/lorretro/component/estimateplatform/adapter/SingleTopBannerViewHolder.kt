/*
 * Binds the first car brand of a CarPartner into a top banner row of the estimate list, or hides
 * the row when that brand or its top banner is missing. bind loads images and texts and picks a
 * style value that every tracking event carries. The checkbox swaps the icon variant, toggles the
 * prompt icon and reports through checkedCallBack. A row click toggles the checkbox and is
 * tracked, the prompt icon hands the brand to priceIconClick, and the brand description opens one
 * of two dialogs. A show event is sent on every bind.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.adapter

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.EstimateCarListDialog
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.EstimateOvertimeCompensationDialog
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.bindText
import com.zenvinia.onecar.lorretro.widgets.OverlapView
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.buildSpan

class SingleTopBannerViewHolder(mItemView: View) : RecyclerView.ViewHolder(mItemView) {
    private val mExpressTop = mItemView.findViewById<ImageView>(R.id.express_bg_top)
    private val mExpressIconTop = mItemView.findViewById<ImageView>(R.id.express_ic_top)
    private val topDesc = mItemView.findViewById<TextView>(R.id.express_top_desc)
    private val mExpressPredictTitle = mItemView.findViewById<TextView>(R.id.express_predict_title)
    private val carIcons = mItemView.findViewById<OverlapView>(R.id.express_car_icons)
    private val mExpressBrandDesc = mItemView.findViewById<TextView>(R.id.express_brand_desc)
    private val feeDesc = mItemView.findViewById<TextView>(R.id.express_fee_desc)
    private val checkBox = mItemView.findViewById<CheckBox>(R.id.express_check)
    private val promptIcon = mItemView.findViewById<ImageView>(R.id.express_prompt)
    private val mDiscountDesc = mItemView.findViewById<TextView>(R.id.express_discount_desc)

    fun bind(
        carPartner: CarPartner,
        traceId: String?,
        priceIconClick: (CarBrand) -> Unit,
        checkedCallBack: (Boolean) -> Unit
    ) {
        // Only index 0 is used, so a null or empty carBrands hides the row.
        val singleTopBanner = carPartner.carBrands?.getOrNull(0)
        val brandTopBanner = singleTopBanner?.brandTopBanner
        if (singleTopBanner == null || brandTopBanner == null) {
            // Holders are recycled, so visibility is set explicitly in both directions.
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        itemView.context.run {
            ConstantKit.loadImageWithPlaceholder(this, brandTopBanner.bgUrl, R.drawable.bg_top_express_car_top, mExpressTop)
            // selectedIcon is used only when checked and non-blank; a checked brand with a blank
            // selectedIcon falls back to icon.
            ConstantKit.loadImage(
                this,
                if (singleTopBanner.isChecked) brandTopBanner.selectedIcon.takeIf { !it.isNullOrBlank() }
                    ?: brandTopBanner.icon else brandTopBanner.icon,
                mExpressIconTop
            )
            topDesc.bindText(brandTopBanner.subTitle)
            // Tracked style: 2 when car icons are shown, 1 when the title is shown
            val style = singleTopBanner.brandIconList?.takeIf { it.isNotEmpty() }?.let {
                carIcons.setIcons(it)
                carIcons.visibility = View.VISIBLE
                mExpressPredictTitle.visibility = View.INVISIBLE
                2
            } ?: 1.also {
                carIcons.visibility = View.GONE
                ConstantKit.setTextWithColor(mExpressPredictTitle, singleTopBanner.brandTitle, ConstantKit.getColor(R.color.color_FF009D))
            }
            // The arrow drawable is set only when setTextWithColor returns true; 0 clears any end
            // drawable left by an earlier bind.
            val drawableEnd = if (ConstantKit.setTextWithColor(mExpressBrandDesc, singleTopBanner.brandDesc, ConstantKit.getColor(R.color.color_FF009D))) {
                R.drawable.kf_ic_brand_desc_arrow
            } else {
                0
            }
            mExpressBrandDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableEnd, 0)
            val config = PropertyConfig()
            config.setTextColor("#000535")
            config.setTextSize(20)
            feeDesc.typeface = ConstantKit.getTypeface()
            feeDesc.text = buildSpan(singleTopBanner.priceText, config)
            singleTopBanner.setDiscountDesc(mDiscountDesc)
            // The listener is attached before isChecked is set below, so that assignment can run
            // it during bind.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                checkedCallBack(isChecked)
                ConstantKit.loadImage(
                    this,
                    if (isChecked) brandTopBanner?.selectedIcon.takeIf { !it.isNullOrBlank() }
                        ?: brandTopBanner?.icon else brandTopBanner?.icon,
                    mExpressIconTop
                )
                promptIcon.visibility = if (isChecked) View.VISIBLE else View.GONE
            }
            // CompoundButton ignores an unchanged value, so the listener fires here only when the
            // recycled holder's state differs, e.g. was unchecked and the brand is checked.
            checkBox.isChecked = singleTopBanner.isChecked
            itemView.setOnClickListener {
                // Toggling runs the change listener first, so result is read after the toggle: 1
                // means the box is now checked.
                checkBox.isChecked = !checkBox.isChecked
                KotlinKit.trackEvent(
                    "kf_top_quick_box_choice_ck",
                    mapOf(
                        "item_index" to carPartner.mPos,
                        "item_name" to singleTopBanner.brandName,
                        "trace_id" to traceId,
                        "style" to style,
                        "result" to if (checkBox.isChecked) 1 else 0
                    )
                )
            }
            promptIcon.setOnClickListener { priceIconClick(singleTopBanner) }
            // Clicks do nothing unless the context is a FragmentActivity.
            mExpressBrandDesc.setOnClickListener {
                (this as? FragmentActivity)?.run {
                    (if (!TextUtils.isEmpty(singleTopBanner.boxType) &&
                        TextUtils.equals(singleTopBanner.boxType, "express")
                    ) {
                        EstimateOvertimeCompensationDialog(
                            singleTopBanner.overtimeCompensationExtraInfo,
                            singleTopBanner.cpExtraInfo,
                            singleTopBanner.innerCarList,
                            lifecycle
                        )
                    } else {
                        EstimateCarListDialog(
                            singleTopBanner.innerCarList,
                            singleTopBanner.cpExtraInfo,
                            lifecycle
                        )
                    }).apply {
                        supportFragmentManager?.run {
                            // Both dialog kinds use the same tag, and the click event is tracked
                            // after show.
                            show(this, "EstimateCarListDialog")
                            KotlinKit.trackEvent(
                                "kf_top_quick_box_model_ck",
                                mapOf(
                                    "trace_id" to traceId,
                                    "style" to style
                                )
                            )
                        }
                    }
                }
            }
            // This fires on every bind, so rebinding a recycled holder reports the banner as shown
            // again.
            KotlinKit.trackEvent(
                "kf_top_quick_box_sw",
                mapOf(
                    "trace_id" to traceId,
                    "style" to style
                )
            )
        }
    }
}
