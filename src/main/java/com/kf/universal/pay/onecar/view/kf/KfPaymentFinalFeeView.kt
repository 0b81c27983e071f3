/*
 * Shows the final amount of a trip: the fee to pay with its symbol, a struck-through original fee,
 * a guarantee icon and a discount label. bindData sets each element visible or GONE on its own, so
 * the view can be rebound with any mix of values. All four parameters default to null, and a null
 * hides the matching element.
 */
package com.kf.universal.pay.onecar.view.kf

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.payment.sign.utils.getBarlowFont
import com.didi.payment.sign.utils.isNotNullOrEmpty
import com.didi.payment.sign.utils.loadImage
import com.kf.universal.base.omega.OmegaUtils
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.widget.DiscountLabelView
import com.kf.universal.pay.sdk.method.model.KFPaymentVoucherDesc

class KfPaymentFinalFeeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val rootView: View

    private val originFeeView: TextView
    private val guaranteeIconView: ImageView
    private val needPayFeeView: TextView
    private val needPayFeeSymbolView: TextView
    private val discountLabelView: DiscountLabelView

    init {
        orientation = VERTICAL
        // END gravity aligns the stacked rows to the right edge.
        setGravity(Gravity.END)
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.kf_payment_fee_view, this)

        originFeeView = rootView.findViewById(R.id.payment_origin_fee)
        guaranteeIconView = rootView.findViewById(R.id.payment_guarantee_icon)
        needPayFeeView = rootView.findViewById(R.id.payment_need_pay_fee)
        needPayFeeSymbolView = rootView.findViewById(R.id.payment_need_pay_fee_symbol)
        discountLabelView = rootView.findViewById(R.id.payment_discount_label)
    }

    fun bindData(
            originFeeText: String? = null,
            leftImg: String? = null,
            needPayFeeText: String? = null,
            voucherDesc: KFPaymentVoucherDesc? = null
    ) {
        // An empty or null amount hides both the number and its symbol, so the symbol never
        // appears by itself.
        if (needPayFeeText.isNotNullOrEmpty()) {
            needPayFeeView.visibility = View.VISIBLE
            needPayFeeView.typeface = context.getBarlowFont()
            needPayFeeView.text = needPayFeeText

            needPayFeeSymbolView.visibility = View.VISIBLE
            needPayFeeSymbolView.typeface = context.getBarlowFont()
        } else {
            needPayFeeView.visibility = View.GONE
            needPayFeeSymbolView.visibility = View.GONE
        }

        // The original fee shows only when it differs from the amount to pay. For example, "30"
        // against "25" shows a struck-through formatted "30", while "25" against "25" hides it.
        if (!originFeeText.isNullOrBlank() && originFeeText != needPayFeeText) {
            originFeeView.visibility = View.VISIBLE
            originFeeView.text = context.getString(R.string.universal_origin_fee_format, originFeeText)
            // OR-ing in the strike-through flag keeps any paint flags that are already set.
            originFeeView.paintFlags = originFeeView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            originFeeView.visibility = View.GONE
        }

        // load guarantee
        if (!leftImg.isNullOrBlank()) {
            this.context.loadImage(leftImg, guaranteeIconView)
            guaranteeIconView.visibility = View.VISIBLE
        } else {
            guaranteeIconView.visibility = View.GONE
        }
        // show commute discount
        // 文案、样式、右sheet类型icon
        // show可以用车折扣
        if (voucherDesc?.text.isNullOrEmpty()) {
            // A null voucherDesc or empty text hides the label. Because the check is
            // isNullOrEmpty, whitespace-only text still shows it.
            discountLabelView.visibility = View.GONE
        } else {
            discountLabelView.visibility = View.VISIBLE
            // Only the exact type "commuting_card" selects the commute styling. Any other type,
            // including null, is treated as an ordinary coupon.
            val isCommuteCard = "commuting_card" == voucherDesc?.type
            discountLabelView.setTextAndColor(
                voucherDesc?.text ?: "",
                voucherDesc?.textColor,
                !isCommuteCard
            )

            if (isCommuteCard) { // 通勤卡
                // 隐藏
                discountLabelView.hideDiscountBg()
                discountLabelView.setDiscountLabelIcon(null)
                // The right icon opens ruleUrl. When ruleUrl is null, tapping does nothing.
                discountLabelView.setRightIconAndRuleUrl(voucherDesc?.rightIcon) {
                   voucherDesc?.ruleUrl?.let {
                       // The current view is passed along with ruleUrl when opening the commute
                       // page.
                       CommutingUtil.openCommutingPage(it, this)
                   }
                }
                // Logs a show event carrying the label text on every bind of a commute label.
                OmegaUtils.trackEvent("kf_pay_commute_invalid_txt_sw", mutableMapOf("txt" to voucherDesc?.text))
            } else { // 是普通的优惠券
                discountLabelView.setBackgroundAndBorderColors(
                    voucherDesc?.textBgColors,
                    voucherDesc?.textBorderColor
                )
                discountLabelView.setDiscountLabelIcon(
                    voucherDesc?.icon
                )
                // Clears any right icon and click action left over from an earlier commute
                // binding.
                discountLabelView.setRightIconAndRuleUrl(null, null)
            }
        }
    }
}
