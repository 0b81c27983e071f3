/*
 * Shows the no-car compensation popup. onCreateView lets PopupDialogFragment build its frame,
 * inflates the compensation layout into rootContainer, then fills the title, subtitle, button,
 * background image, coupon amount, validity and content from the optional KFCarCompensateData. A
 * null data object leaves every text empty rather than failing. The coupon amount is shown only
 * when a fee is present. When content is empty, the validity text moves into the content slot and
 * both views get extra top spacing.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.dispatch

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.didichuxing.publicservice.kingflower.fragment.PopupDialogFragment
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.util.KotlinUtils

    /**
     * 赔付弹窗
     */
    class KFCarCompensateDialog(private val compensateData: KFCompensateDialogueData.KFCarCompensateData?,
                                private val sourceType: Int): PopupDialogFragment() {
        /**
         * The inflate call attaches to rootContainer, so this holds rootContainer itself, not the
         * layout's own root; the lookups below still reach the layout's children.
         */
        internal var contentView: View? = null

        companion object {
            const val DEFAULT_TYPE = 0
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val view = super.onCreateView(inflater, container, savedInstanceState)
            contentView = inflater.inflate(R.layout.car_compensate_dialog_layout, rootContainer, true)
            contentView?.apply {
                val bgIv: ImageView = findViewById(R.id.car_compensate_dialog_bg_iv)
                val titleTv: TextView = findViewById(R.id.car_compensate_dialog_title_tv)
                val subTitleTv: TextView = findViewById(R.id.car_compensate_dialog_sub_title_tv)
                val button: TextView = findViewById(R.id.car_compensate_dialog_confirm_btn)
                val discountFeeTv: TextView = findViewById(R.id.car_compensate_dialog_discount_fee_tv)
                val validityTv: TextView = findViewById(R.id.car_compensate_dialog_validity_tv)
                val contentTv: TextView = findViewById(R.id.car_compensate_dialog_content_tv)
                titleTv.text = compensateData?.title
                subTitleTv.text = compensateData?.subTitle
                button.text = compensateData?.button
                // The button only closes the dialog; no result is passed back.
                button.setOnClickListener(View.OnClickListener { dismiss() })
                // A non-null fee also proves compensateData is non-null, which is why the next
                // lines read it without safe calls; validityTv gets text only on this path.
                if (compensateData?.discountFee != null) {
                    //赔付券文案
                    discountFeeTv.visibility = View.VISIBLE
                    validityTv.text = compensateData.validity
                    ConstantKit.setPriceText(discountFeeTv, compensateData.discountFee, Color.parseColor("#FF3FBF"),
                        58, ConstantKit.getPriceTypeface(), true, 32)
                }
                ConstantKit.loadImage(this@KFCarCompensateDialog.context, compensateData?.backGroundUrl, bgIv)
                if (com.zenvinia.onecar.lorretro.utils.ConstantKit.isNotEmpty(compensateData?.content)) {
                    contentTv.text = compensateData?.content
                } else {
                    //修改上边距
                    discountFeeTv.apply {
                        // Adds 10dp to the margin the layout already has, or to 0 if the params
                        // carry no margin; e.g. an existing 8px at a density of 2 gives 8 + 20 =
                        // 28px. Views are freshly inflated on each call, so the shift does not
                        // build up.
                        KotlinUtils.setTopMargin(KotlinUtils.dp2px(10) + ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0), this)
                    }
                    //替换字段
                    validityTv.visibility = View.GONE
                    // With content empty, the validity text is shown here and validityTv stays
                    // hidden, even when no fee was given.
                    contentTv.text = compensateData?.validity
                    //修改上边距
                    contentTv.apply {
                        KotlinUtils.setTopMargin(KotlinUtils.dp2px(4) + ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0), this)
                    }
                }
            }
            return view
        }

    }
