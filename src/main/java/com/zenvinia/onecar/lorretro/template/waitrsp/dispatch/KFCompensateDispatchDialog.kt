/*
 * Shows the fixed-price compensation popup built from KFClaimUpgradeData. After
 * PopupDialogFragment builds its frame, the layout is inflated into rootContainer and the
 * background image is loaded asynchronously into the ConstraintLayout. The validity, the styled
 * discount fee and the button text are set directly. A null data object leaves the texts without
 * data and passes a null URL to ConstantKit.loadDrawable.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.dispatch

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
import com.zenvinia.onecar.utils.getMultiPropertySpan

    /**
     * 一口价赔付弹窗
     */
    class KFCompensateDispatchDialog(
        private val claimUpgradeData: KFCompensateDialogueData.KFClaimUpgradeData?,
        private val sourceType: Int
    ) : PopupDialogFragment() {
        /**
         * Holds rootContainer, because inflating with attachToRoot true returns the parent it
         * attached to.
         */
        internal var contentView: View? = null

        companion object {
            const val DEFAULT_TYPE = 0
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val view = super.onCreateView(inflater, container, savedInstanceState)
            contentView = inflater.inflate(R.layout.dialog_compensate_dispatch_layout, rootContainer, true)
            contentView?.apply {
                val bgLayout: ConstraintLayout = findViewById(R.id.compensate_dispatch_dialog_bg_layout)
                val button: TextView = findViewById(R.id.compensate_dispatch_dialog_button)
                val priceTv: TextView = findViewById(R.id.compensate_dispatch_dialog_price_tv)
                val dateTv: TextView = findViewById(R.id.compensate_dispatch_dialog_date_tv)
                //背景
                ConstantKit.loadDrawable(this@KFCompensateDispatchDialog.context, claimUpgradeData?.backGroundUrl, DEFAULT_TYPE, object :
                    CustomTarget<Drawable>() {
                    // Runs after onCreateView has returned, once the image arrives; until then the
                    // layout keeps its existing background.
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?) {
                        bgLayout.background = resource
                    }

                    // Nothing is restored when the load is cleared, so no placeholder replaces the
                    // background.
                    override fun onLoadCleared(placeholder: Drawable?) {}

                })
                dateTv.text = claimUpgradeData?.validity
                // getMultiPropertySpan is an extension on the nullable value, so a null claimUpgradeData or
                // discountFee still passes through it instead of short-circuiting.
                priceTv.text = claimUpgradeData?.discountFee.getMultiPropertySpan(null)
                button.text = claimUpgradeData?.button
                // Closing is the button's only action; nothing is reported to the caller.
                button.setOnClickListener(View.OnClickListener { dismiss() })
            }
            // Returns the view built by PopupDialogFragment, not contentView.
            return view
        }

    }
