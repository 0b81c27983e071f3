/*
 * Shows the upgrade-coupon popup from KFUpgradeData. After PopupDialogFragment builds its frame,
 * the layout is inflated into rootContainer and the background is fetched asynchronously into the
 * ConstraintLayout. Car icons go to an OverlapView, the selected-car title is styled bold black,
 * and the price is rendered as a span. Every view lookup is asserted non-null, so a layout missing
 * one of these ids throws during onCreateView instead of leaving a blank slot.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.dispatch

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didichuxing.publicservice.kingflower.fragment.PopupDialogFragment
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.widgets.OverlapView
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.getMultiPropertySpan

    /**
     * 升级券赔付弹窗
     */
    class KFGratisDispatchDialog(
        private val upgradeData: KFCompensateDialogueData.KFUpgradeData?,
        private val sourceType: Int
    ) : PopupDialogFragment() {
        /**
         * Refers to rootContainer itself, because inflating with attachToRoot true returns the
         * parent.
         */
        internal var contentView: View? = null

        companion object {
            const val DEFAULT_TYPE = 0
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val view = super.onCreateView(inflater, container, savedInstanceState)
            contentView = inflater.inflate(R.layout.dialog_gratis_dispatch_layout, rootContainer, true)
            contentView?.apply {
                val bgLayout: ConstraintLayout = findViewById(R.id.gratis_dispatch_dialog_bg_layout)!!
                val overLapView: OverlapView = findViewById(R.id.gratis_dispatch_dialog_selected_overlap_view)!!
                val selectedTv: TextView = findViewById(R.id.gratis_dispatch_dialog_selected_car_tv)!!
                val button: TextView = findViewById(R.id.gratis_dispatch_dialog_button)!!
                val priceTv: TextView = findViewById(R.id.gratis_dispatch_dialog_price_tv)!!
                //背景
                ConstantKit.loadDrawable(this@KFGratisDispatchDialog.context, upgradeData?.backGroundUrl, DEFAULT_TYPE, object :
                    CustomTarget<Drawable>() {
                    // Applied whenever Glide delivers the image, possibly after the dialog is
                    // already visible.
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?) {
                        bgLayout.background = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                })
                // Skipped when the data or the list is null; an empty list is still handed to
                // setIcons.
                upgradeData?.iconList?.let {
                    //车型列表
                    overLapView.setIcons(it)
                }
                //选中车tv
                selectedTv.text = HighlightUtil.applyStyleSpansWithBold(upgradeData?.selectedCarTitle, DEFAULT_TYPE, ConstantKit.getColor(R.color.color_000000),
                    Typeface.DEFAULT_BOLD, false)
                // Called as an extension on a nullable String, so a null upgradeData or highPrice
                // still reaches getMultiPropertySpan as null.
                priceTv.text = upgradeData?.highPrice.getMultiPropertySpan(null)
                button.text = upgradeData?.button
                // The button only dismisses the dialog.
                button.setOnClickListener(View.OnClickListener { dismiss() })
            }
            return view
        }

    }
