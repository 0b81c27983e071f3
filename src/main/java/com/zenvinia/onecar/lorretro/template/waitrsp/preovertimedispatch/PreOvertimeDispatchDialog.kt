/*
 * Popup fragment that renders a PreOvertimeDispatchInfo: title, subtitle, a button that dismisses,
 * a background image, and optional discount and content text. onCreateView lets the parent build
 * its view first, inflates this layout into the parent's rootContainer, and then fills it. The
 * layout switches on extraInfo.content. When content is present, validity keeps its own view and
 * content fills the content view. Otherwise the validity text moves into the content view, the
 * validity view is hidden, and two top margins are enlarged.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.preovertimedispatch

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

class PreOvertimeDispatchDialog(private val dialogContent: PreOvertimeDispatchInfo, type: Int) : PopupDialogFragment() {

    private lateinit var inflatedView: View
    val contentType = type

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The parent view must be created first because rootContainer is used as the inflation
        // parent. The returned view is the parent's, with this layout attached inside it.
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        // With attachToRoot true, inflate returns rootContainer itself, so the lookups below
        // search the attached layout inside it.
        inflatedView = inflater.inflate(R.layout.dialog_pre_overtime_dispatch, rootContainer, true)

        val bgImageView = inflatedView.findViewById<ImageView>(R.id.pre_overtime_dialog_bg)
        val titleView = inflatedView.findViewById<TextView>(R.id.pre_overtime_dialog_title)
        val subTitleView = inflatedView.findViewById<TextView>(R.id.pre_overtime_dialog_sub_title)
        val buttonView = inflatedView.findViewById<TextView>(R.id.pre_overtime_dialog_button)
        val discountFeeTextView = inflatedView.findViewById<TextView>(R.id.pre_overtime_dialog_discount_fee)
        val validityTextView = inflatedView.findViewById<TextView>(R.id.pre_overtime_dialog_validity)
        val contentTv = inflatedView.findViewById<TextView>(R.id.pre_overtime_dialog_content)

        titleView.text = dialogContent.title
        subTitleView.text = dialogContent.subTitle
        buttonView.text = dialogContent.button
        buttonView.setOnClickListener(View.OnClickListener { dismiss() })
        // The discount view is made visible only when a fee is present, and validity is set only
        // then; otherwise both keep their layout defaults.
        if (dialogContent.extraInfo?.discountFee != null) {
            discountFeeTextView.visibility = View.VISIBLE
            validityTextView.text = dialogContent.extraInfo?.validity
            ConstantKit.setHighlightText(
                discountFeeTextView,
                dialogContent.extraInfo?.discountFee,
                Color.parseColor("#FF3FBF"),
                58,
                ConstantKit.getHighlightStyle(),
                true,
                32
            )

        }
        ConstantKit.loadImage(inflatedView.context, dialogContent.extraInfo?.backGroundUrl, bgImageView)
        // With content present, it fills its own view, and validity stays in the validity view.
        if (com.didi.payment.sign.utils.ConstantKit.isNotNullOrEmpty(dialogContent.extraInfo?.content)) {
            contentTv.text = dialogContent.extraInfo?.content
        } else {
            discountFeeTextView.run {
                // Adds 10dp to the current top margin, read as 0 when the params carry no margins.
                // For example, an existing 6dp margin becomes 16dp in pixels. Each inflation
                // starts again from the layout's own margins.
                KotlinUtils.setTopMargin(KotlinUtils.dpToPx(10) + ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0), this)
            }
            validityTextView.visibility = View.GONE
            // Without content, the validity text is shown in the content view instead, 4dp lower
            // than its layout margin.
            contentTv.text = dialogContent.extraInfo?.validity
            contentTv.run {
                KotlinUtils.setTopMargin(KotlinUtils.dpToPx(4) + ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0), this)
            }
        }

        // Returns the parent's view, which now holds this layout, rather than inflatedView.
        return contentView
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
