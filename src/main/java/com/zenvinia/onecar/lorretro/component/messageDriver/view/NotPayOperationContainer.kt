/*
 * Renders a row of driver-card buttons and rebuilds all child views on each update call. A button
 * whose id equals TAG_HAS_PAY becomes a small icon-only image, and every other button inflates a
 * layout with an icon and a name. A thin divider goes before every button but the first. Clicks go
 * to the processor stored by the latest update.
 */
package com.zenvinia.onecar.lorretro.component.messageDriver.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.drivercardv2.OperationButtonProcessor
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

class NotPayOperationContainer @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attr, defStyle) {

    /**
     * Replaced on each update; the click lambdas read this field when clicked rather than
     * capturing the processor.
     */
    private var listener: OperationButtonProcessor? = null

    fun updateOperationButtons(
        operationBtns: List<DTSDKOrderDetail.DriverCardButton>,
        processor: OperationButtonProcessor
    ) {
        // Clearing first makes each call replace the row instead of appending to it, and also
        // leaves the row empty when the list is empty.
        this.removeAllViews()
        this.listener = processor
        if (operationBtns.isNullOrEmpty()) {
            this.visibility = View.GONE
            return
        }
        this.visibility = View.VISIBLE
        operationBtns.forEachIndexed { index, operationBtn ->
            if (index != 0) {
                // Divider sits closer to a following "has pay" icon
                val nextHasPayBtn = operationBtn.id != TAG_HAS_PAY
                val divideLine = View(context)
                divideLine.layoutParams = LayoutParams(KotlinUtils.getDp(1), KotlinUtils.getDp(10))
                divideLine.setBackgroundColor(divideLine.context.getColor(R.color.color_E4E4E4))
                KotlinUtils.setMarginLeft(divideLine, KotlinUtils.getDp(9))
                // The left margin is always 9; the right margin is 9 before a regular button and 6
                // before a TAG_HAS_PAY icon, so [A, 99] puts a divider with margins 9 and 6
                // between them.
                if (nextHasPayBtn) {
                    KotlinUtils.setMarginRight(divideLine, KotlinUtils.getDp(9))
                } else {
                    KotlinUtils.setMarginRight(divideLine, KotlinUtils.getDp(6))
                }
                addView(divideLine)
            }
            // Icon-only branch: a fixed 15 by 15 getDp image with no name text.
            if (operationBtn.id == TAG_HAS_PAY) {
                val operationIconUrl = operationBtn.icon
                val payImageView = ImageView(context)
                val layoutParams = LayoutParams(KotlinUtils.getDp(15), KotlinUtils.getDp(15))
                payImageView.layoutParams = layoutParams
                payImageView.setOnClickListener {
                    listener?.onHandleClick(context, operationBtn, defaultIndex)
                }
                ConstantKit.loadImage(context, operationIconUrl, payImageView)
                addView(payImageView)
            } else {
                val operationIconUrl = operationBtn.icon
                val operationName = operationBtn.name
                // Inflated with no parent, so the item layout's root layout attributes are dropped
                // and addView falls back to the container's default params.
                val normalOperationBtnView = LayoutInflater.from(context).inflate(
                    R.layout.v_operation_btn_end_not_pay_v2, null
                )
                val iconView = normalOperationBtnView.findViewById<ImageView>(R.id.operation_icon)
                val nameView = normalOperationBtnView.findViewById<TextView>(R.id.operation_name)
                ConstantKit.loadImage(context, operationIconUrl, iconView!!)
                nameView.text = operationName
                addView(normalOperationBtnView)
                normalOperationBtnView.setOnClickListener {
                    listener?.onHandleClick(context, operationBtn, defaultIndex)
                }
            }
        }
    }

    companion object {
        /**
         * Every click passes this same index, whatever the button's position in the row.
         */
        private const val defaultIndex = 0
        /**
         * Button id that selects the icon-only rendering and the smaller divider margin before it.
         */
        private const val TAG_HAS_PAY = 99
    }

}
