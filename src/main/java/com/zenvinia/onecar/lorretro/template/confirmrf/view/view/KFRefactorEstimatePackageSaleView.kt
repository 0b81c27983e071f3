/*
 * Renders one coupon package card with a checkbox: either a package-sale description or up to two
 * coupon rows, a total-times line that may open a link, an optional bubble and a discount label.
 * bindData fills everything from a CouponPackageModel, keeps the model and the selected flag, and
 * wires the listeners. Both the checkbox and the discount label go through
 * RealPackageSaleClickListener into reEstimate, which updates the checkbox, tracks the click and
 * dispatches a re-estimate action with the package id and the select flag.
 * PackageSaleClickListener only opens the model's link in a viewing activity.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.app.initialize.track.DimenUtils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CouponPackageModel
import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorPlatformButtonAction
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.ConstantKit.highLight
import com.zenvinia.onecar.lorretro.utils.ConstantKit.marginStart
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.sdk.util.KotlinUtils.dp

class KFRefactorEstimatePackageSaleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = defaultValue
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val rootView = LayoutInflater.from(context)
        .inflate(R.layout.kf_refactor_estimate_platform_package_sale, this)

    private val packageNameView = findViewById<TextView>(R.id.refactor_estimate_package_name)
    private val packageDescView = findViewById<TextView>(R.id.refactor_estimate_package_desc)
    private val timesDescView = findViewById<TextView>(R.id.refactor_estimate_package_times_desc)
    private val itemContainer = findViewById<LinearLayout>(R.id.refactor_estimate_package_item_container)
    private val discountDescView = findViewById<TextView>(R.id.refactor_estimate_package_discount_desc)
    private val checkBox = findViewById<CheckBox>(R.id.refactor_estimate_package_checkbox)
    private val bubbleView = findViewById<TextView>(R.id.refactor_estimate_package_bubble)

    /**
     * Last bound model; bindData compares the incoming model with it to skip binding the same data
     * twice.
     */
    private var packageModel: CouponPackageModel? = null
    /**
     * Selection as last set by bindData or reEstimate. The checkbox click toggles from this value,
     * so it has to stay in step with checkBox.
     */
    private var selected = false

    /**
     * Upper bound on coupon rows inflated into itemContainer; coupons past this index are not
     * shown.
     */
    private val maxItemCount: Int = 2

    init {
        // With clipping off, children may draw outside this card's bounds.
        clipChildren = false
        clipToPadding = false
        isClickable = true
        setBackgroundResource(R.drawable.bg_estimate_package_sale)
    }

    fun bindData(packageModel: CouponPackageModel) {
        val self = this.packageModel

        // Uses the model's equals. An equal model returns before any view, listener or tracking
        // work, so the show event is not sent again for it.
        if (packageModel == self) {
            LogUtil.logDebugRemote("KFRefactorEstimatePackageSaleView model equal")
            return
        } else {
            this.packageModel = packageModel
        }

        val model = packageModel
        packageNameView.text = model.packageName

        // The literal text "null" counts the same as no description, so such a model falls through
        // to the coupon-row branch or the empty branch.
        val isPackageSale = !model.packageDesc.isNullOrEmpty() && model.packageDesc != "null"

        // Package-sale mode shows the highlighted description, hides the coupon rows and gives the
        // name the V2 style, a 6dp start margin and a background. The coupon-row branch below
        // resets these to V1, 12dp and no background.
        if (isPackageSale) {
            packageDescView.highLight(
                model.packageDesc,
                color = ConstantKit.asColor(R.color.color_000D33),
                style = 16,
                typeface = ConstantKit.getBarlowFont(),
                bold = false
            )
            packageDescView.visibility = VISIBLE
            itemContainer.visibility = View.GONE

            packageNameView.setTextAppearance(packageNameView.context, R.style.KfPackageSaleTitleV2)
            val paddingStart = 6.dp
            packageNameView.marginStart = paddingStart
            packageNameView.setBackgroundResource(R.drawable.kf_bg_package_sale_name)
        } else if (model.packageCoupons.isNullOrEmpty()) {
            itemContainer.visibility = View.GONE
            packageDescView.visibility = View.GONE
        } else {
            packageDescView.visibility = View.GONE
            itemContainer.visibility = VISIBLE
            // Old rows are removed first, so rebinding with another model does not stack rows from
            // the previous one.
            itemContainer.removeAllViews()
            model.packageCoupons?.forEachIndexed { index, coupon ->
                // 最多只显示两个优惠
                if (index < maxItemCount) {
                    val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    if (index > 0) {
                        // Only rows after the first get the start margin, which separates them
                        // from the row before.
                        params.marginStart = DimenUtils.dpToPx(4, 0.5F).toInt()
                    }
                    LayoutInflater.from(context).inflate(
                        R.layout.kf_refactor_layout_item_estimate_sale, null
                    ).also { itemView ->

                        itemView.findViewById<TextView>(R.id.package_discount_amount).let {
                            it.highLight(
                                coupon.discountDesc,
                                0,
                                15,
                                typeface = ConstantKit.getBarlowFont()
                            )
                        }

                        itemView.findViewById<TextView>(R.id.package_discount_count).let {
                            it.highLight(
                                coupon.countDesc,
                                0,
                                15,
                                typeface = ConstantKit.getBarlowFont()
                            )
                        }

                        itemContainer.addView(itemView, params)
                    }
                }
            }
            packageNameView.setTextAppearance(packageNameView.context, R.style.KfPackageSaleTitleV1)
            packageNameView.marginStart = 12.dp
            packageNameView.setBackgroundResource(0)
        }

        // 底部套餐信息
        timesDescView.visibility = VISIBLE
        timesDescView.text = model.totalTimesDesc
        timesDescView.setTextColor(
            ConstantKit.getColor(
                if (isPackageSale) {
                    R.color.color_91949E
                } else {
                    R.color.color_60636D
                }
            )
        )

        // The end icon and the listeners are chosen together. With no link, or the text "null",
        // all three listeners are cleared and 0 means no icon. With a link, the times line always
        // opens it, and so does the description in package-sale mode or the coupon container
        // otherwise, each mode with its own arrow icon.
        val drawableEnd = if (model.link.isNullOrEmpty() || model.link == "null") {
            timesDescView.setOnClickListener(null)
            packageDescView.setOnClickListener(null)
            itemContainer.setOnClickListener(null)
            0
        } else {
            val listener = PackageSaleClickListener(isPackageSale, model, this)
            timesDescView.setOnClickListener(listener)
            if (isPackageSale) {
                packageDescView.setOnClickListener(listener)
                R.drawable.kf_ic_package_sale_more_v2
            } else {
                itemContainer.setOnClickListener(listener)
                R.drawable.kf_ic_package_sale_more_normal
            }
        }
        timesDescView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableEnd, 0)

        // The bubble background is requested on every bind that gets past the equality check. The
        // target swaps in the loaded drawable, or the placeholder when the request is cleared.
        ConstantKit.asString(R.string.img_kf_bg_package_sale_bubble).let {
            ConstantKit.loadImage(
                context,
                it,
                0,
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
        }

        bubbleView.visibleOrGone(model.bubbleText)

        // 刷新选中状态
        selected = packageModel.selectedStatus == SELECTED
        checkBox.isChecked = selected
        // The checkbox listener toggles from selected, while the discount-label listener below
        // always selects. Both use the same class and differ only in selectType.
        val clickListener = RealPackageSaleClickListener(this, packageModel, isPackageSale, SELECTED)
        checkBox.setOnClickListener(clickListener)

        // 选定指定套餐，进行预估
        val multiPropertySpan = getMultiPropertySpan(packageModel.packageDiscountDesc)
        discountDescView.text = multiPropertySpan
        val clickListenerLabel =
            RealPackageSaleClickListener(this, packageModel, isPackageSale, SELECTED_PKG_ESTIMATE)
        discountDescView.setOnClickListener(clickListenerLabel)
        // group_type is 1 for package-sale cards and 2 for coupon cards, the same coding the click
        // event uses.
        LorreTroOmegaHelper.trackEvent(
            "kf_bubble_package_card_sw", mapOf(
                "group_type" to (if (isPackageSale) 1 else 2),
                "sku_id" to packageModel.packageId
            )
        )
    }

    /**
     * 重新预估价格
     */
    private fun reEstimate(
        skuId: Int, selectResult: Boolean, isPackageSale: Boolean
    ) {

        // 先选中
        selected = selectResult
        checkBox.isChecked = selectResult

        // State is updated before tracking and dispatch, so the checkbox already shows the value
        // the re-estimate request is sent with.
        LorreTroOmegaHelper.trackEvent(
            "kf_bubble_package_card_ck", mapOf(
                "sku_id" to skuId,
                "result" to if (selectResult) {
                    1
                } else {
                    0
                },
                "group_type" to (if (isPackageSale) 1 else 2)
            )
        )

        // 执行预估
        KotlinKit.dispatchAction(
            KFRefactorPlatformButtonAction.OnReEstimate(
                mapOf(
                    "sku_id" to skuId,
                    "select_package" to if (selectResult) 1 else 0
                )
            )
        )
    }

    /**
     * The link is read again at click time. An empty link or a null view does nothing; otherwise
     * an ACTION_VIEW intent is started from the clicked view's context.
     */
    private class PackageSaleClickListener(
        private val isPackageSale: Boolean,
        private val model: CouponPackageModel,
        private val view: KFRefactorEstimatePackageSaleView
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val link = model.link
            if (link.isNullOrEmpty() || v == null) {
                return
            }
            v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
    }

    private class RealPackageSaleClickListener(
        private val view: KFRefactorEstimatePackageSaleView,
        private val model: CouponPackageModel,
        private val isPackageSale: Boolean,
        private val selectType: Int
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (v == null) {
                return
            }

            // Worked case: with selected false, both the checkbox and the label give true. With
            // selected true, the checkbox gives false but the label still gives true, so the label
            // never deselects. Any other selectType gives false.
            val selectResult =
                when (selectType) {
                    SELECTED -> !view.selected
                    SELECTED_PKG_ESTIMATE -> true
                    else -> false
                }

            view.reEstimate(model.packageId, selectResult, isPackageSale)
        }
    }

    companion object {
        private const val SELECTED = 1
        private const val SELECTED_PKG_ESTIMATE = 2
        /**
         * Default style attribute passed to the superclass when the caller gives none.
         */
        private const val defaultValue = 0
    }

}
