/*
 * A selectable coupon-package card: `bindData` fills it from a `CouponPackageModel`, and the
 * checkbox and discount line feed taps back through `onCheckChanged`. The body shows one of three
 * layouts: a highlighted description, up to two coupon rows, or the name alone. The chosen style
 * (`isNewStyle`) then drives the title look, the times-line colour and icon, which view opens the
 * package link, and the `group_type` sent with each tracking event. `onCheckChanged` stores the
 * new selection in `packageSelected`, updates the checkbox, logs a click event and dispatches a
 * re-estimate action with the package id and the 1/0 selection. A model equal to the last bound
 * one is skipped entirely, so selection set by a tap survives such a rebind.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.app.initialize.track.DimenUtils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.PlatformButtonAction
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CouponPackageModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.sdk.util.dp

class EstimatePackageSaleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so the layout's children become children of this card;
     * the `findViewById` initializers below depend on running after this one.
     */
    private val rootView = LayoutInflater.from(context)
        .inflate(R.layout.v_estimate_platform_package_sale, this)
    private val nameView: TextView = findViewById(R.id.estimate_package_name)
    private val descView: TextView = findViewById(R.id.estimate_package_desc)
    private val timesView: TextView = findViewById(R.id.estimate_package_times_desc)
    private val itemContainer: LinearLayout =
        findViewById(R.id.estimate_package_item_container)
    private val discountDescView: TextView =
        findViewById(R.id.estimate_package_discount_desc)
    private val checkBox: CheckBox = findViewById(R.id.estimate_package_checkbox)
    private val bubbleView: TextView = findViewById(R.id.estimate_package_bubble)

    /**
     * Last model bound. It stays null until the first `bindData`, and `bindData` compares the next
     * model against it.
     */
    private var currentModel: CouponPackageModel? = null

    init {
        // Lets children draw outside this view's bounds and padding.
        setClipChildren(false)
        setClipToPadding(false)
        isClickable = true
        setBackgroundResource(R.drawable.bg_estimate_package_sale)
    }

    /**
     * Caps how many coupon rows are built. This property is declared after `init` but is only read
     * inside `bindData`, by which time it is set.
     */
    private val maxItemCount = 2

    /**
     * Current selection. `bindData` sets it from the model and `onCheckChanged` overwrites it; the
     * click listeners read it at tap time, so each tap toggles the latest value.
     */
    var packageSelected: Boolean = false

    /**
     * `isTimesType` becomes `group_type` 1 when true and 2 otherwise; `bindData` passes its style
     * flag here. The checkbox is set explicitly, so its state always matches `select`, whichever
     * view was tapped.
     */
    fun onCheckChanged(skuId: Int, select: Boolean, isTimesType: Boolean) {
        packageSelected = select
        checkBox.setChecked(select)
        LorreTroOmegaHelper.trackEvent(
            "kf_bubble_package_card_ck",
            mapOf(
                "sku_id" to skuId,
                "result" to if (select) 1 else 0,
                "group_type" to if (isTimesType) 1 else 2,
            )
        )
        KotlinKit.dispatchAction(
            PlatformButtonAction.OnReEstimate(
                mapOf(
                    "sku_id" to skuId,
                    "select_package" to if (select) 1 else 0
                )
            )
        )
    }

    fun bindData(packageModel: CouponPackageModel) {
        // 数据相同直接返回
        if (packageModel == currentModel) {
            LogUtil.logDebugRemote("EstimatePackageSaleView model equal")
            return
        }
        currentModel = packageModel
        nameView.text = packageModel.packageName
        // The description counts only when it is non-null, non-empty and not the literal text
        // "null". Otherwise coupons are tried, then the bare-name layout.
        val isNewStyle =
            if (!(packageModel.packageDesc.isNullOrEmpty() || packageModel.packageDesc == "null")) {
                ConstantKit.highLight(
                    descView,
                    packageModel.packageDesc,
                    ConstantKit.asColor(R.color.color_000D33),
                    16,
                    ConstantKit.getBarlowFont(),
                    false
                )
                descView.isVisible = true
                itemContainer.isVisible = false
                nameView.setTextAppearance(
                    nameView.context,
                    R.style.KfPackageSaleTitleV2
                )
                // New style gets a 6dp start margin and a name background. The other branches
                // reset these to 12dp and no background, so a rebound card does not keep the
                // previous look.
                ConstantKit.setMarginStart(nameView, 6.dp)
                nameView.setBackgroundResource(R.drawable.kf_bg_package_sale_name)
                true
            } else if (!packageModel.packageCoupons.isNullOrEmpty()) {
                descView.isVisible = false
                itemContainer.isVisible = true
                // Clears rows from an earlier bind before adding new ones, so rows never
                // accumulate.
                itemContainer.removeAllViews()
                packageModel.packageCoupons?.forEachIndexed { index, item ->
                    if (index < maxItemCount) {
                        val layoutParams = LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // Only rows after the first get a start gap, spacing them from the
                        // previous row.
                        if (index > 0) {
                            layoutParams.marginStart = DimenUtils.dpToPx(4, 0.5f).toInt()
                        }
                        // Inflated without a parent; the row is attached by the `addView` call
                        // below with the prepared params.
                        val itemView = LayoutInflater.from(context).inflate(
                            R.layout.kf_layout_item_estimate_sale, null
                        )
                        val discountAmountView = itemView.findViewById<TextView>(
                            R.id.package_discount_amount
                        )
                        ConstantKit.highLight(
                            discountAmountView,
                            item.discountDesc,
                            0,
                            15,
                            ConstantKit.getBarlowFont()
                        )
                        val countView = itemView.findViewById<TextView>(
                            R.id.package_discount_count
                        )
                        ConstantKit.highLight(
                            countView,
                            item.countDesc,
                            0,
                            15,
                            ConstantKit.getBarlowFont()
                        )
                        itemContainer.addView(itemView, layoutParams)
                    }
                }
                nameView.setTextAppearance(
                    nameView.context,
                    R.style.KfPackageSaleTitleV1
                )
                ConstantKit.setMarginStart(nameView, 12.dp)
                nameView.setBackgroundResource(0)
                false
            } else {
                // Neither a description nor coupons: both body views are hidden, leaving the name,
                // times and discount lines.
                itemContainer.isVisible = false
                descView.isVisible = false
                nameView.setTextAppearance(
                    nameView.context,
                    R.style.KfPackageSaleTitleV1
                )
                ConstantKit.setMarginStart(nameView, 12.dp)
                nameView.setBackgroundResource(0)
                false
            }
        // The times line is always shown, with its colour chosen by the style flag.
        timesView.isVisible = true
        timesView.text = packageModel.totalTimesDesc
        timesView.setTextColor(
            ConstantKit.getColor(
                if (isNewStyle)
                    R.color.color_91949E
                else
                    R.color.color_60636D
            )
        )
        // A link that is null, empty or the text "null" clears the listeners on all three
        // clickable views, so an earlier model's link is not left active. Icon 0 removes the end
        // drawable.
        val timesMoreIcon = if (packageModel.link.isNullOrEmpty() || packageModel.link == "null") {
            timesView.setOnClickListener(null)
            descView.setOnClickListener(null)
            itemContainer.setOnClickListener(null)
            0
        } else {
            // Opens the link in this model. The times line is always clickable; in addition,
            // whichever body view the style shows is clickable.
            val listener = OnClickListener { ConstantKit.openWebPage(context, packageModel.link) }
            timesView.setOnClickListener(listener)
            if (isNewStyle) {
                descView.setOnClickListener(listener)
                R.drawable.kf_ic_package_sale_more_v2
            } else {
                itemContainer.setOnClickListener(listener)
                R.drawable.kf_ic_package_sale_more_normal
            }
        }
        timesView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, timesMoreIcon, 0)

        // The bubble background is requested again on every bind and applied through a custom
        // target. When the request is cleared, the placeholder, possibly null, replaces it.
        com.bumptech.glide.Glide.with(context).load(
            ConstantKit.asString(R.string.img_kf_bg_package_sale_bubble)
        ).into(
            object : CustomTarget<Drawable>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                    bubbleView.background = placeholder
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    bubbleView.background = resource
                }
            }
        )
        bubbleView.visibleOrGone(packageModel.bubbleText)
        // Only `selectedStatus` 1 counts as selected; any other value shows unchecked.
        packageSelected = packageModel.selectedStatus == 1
        checkBox.setChecked(packageSelected)
        // Both the checkbox and the discount line pass the opposite of `packageSelected` as read
        // at tap time. For example, with `selectedStatus` 1, the first tap sends `select` = false.
        checkBox.setOnClickListener(
            OnClickListener { onCheckChanged(packageModel.packageId, !packageSelected, isNewStyle) }
        )
        val discountSpanText = getMultiPropertySpan(packageModel.packageDiscountDesc)
        discountDescView.setText(discountSpanText)
        discountDescView.setOnClickListener(
            OnClickListener { onCheckChanged(packageModel.packageId, !packageSelected, isNewStyle) }
        )
        // Exposure event, sent once per bind of a new model; its `group_type` mapping matches
        // `onCheckChanged`.
        LorreTroOmegaHelper.trackEvent(
            "kf_bubble_package_card_sw", mapOf(
                "group_type" to if (!isNewStyle) 2 else 1,
                "sku_id" to packageModel.packageId,
            )
        )
    }
}
