/*
 * Shows a payment coupon tag. bindData fills the icon and the highlighted deduction text from the
 * model, then builds a rounded, outlined background from the model's two colour strings. If either
 * colour fails to parse, the whole custom background is dropped and a fixed drawable is used
 * instead.
 */
package com.zenvinia.onecar.lorretro.component.kfbill.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.kfbill.model.PaymentCouponTagModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.ConstantKit.highLight
import com.zenvinia.onecar.lorretro.utils.density

class PaymentCouponTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Passing this as root attaches the inflated layout to this view, so later lookups search this
     * view's own children.
     */
    val contentView: View = LayoutInflater.from(context).inflate(R.layout.v_pay_coupon_tag, this)

    /**
     *  绑定cell数据
     */
    @SuppressLint("ResourceType")
    fun bindData(couponTagData: PaymentCouponTagModel) {
        val iconView = contentView.findViewById<ImageView>(R.id.coupon_tag_icon)
        val descView = contentView.findViewById<TextView>(R.id.coupon_tag_desc)
        ConstantKit.loadImage(context, couponTagData.iconUrl, iconView)
        descView.highLight(couponTagData.deductionDes, color = ConstantKit.asColor(R.color.color_FF00AA))
        // Color.parseColor throws on a null or malformed string; any throw skips the rest of the
        // block, so a half-built drawable is never applied.
        runCatching {
            val bgColor = Color.parseColor(couponTagData.backgroundColor)
            val wireframeColor = Color.parseColor(couponTagData.wireframeColor)
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setColor(bgColor)
            // 设置边框
            gradientDrawable.cornerRadius = density * 4 + 0.5f// 矩形圆角
            // The stroke width is 1 raw pixel and is not scaled by density.
            gradientDrawable.setStroke(1, wireframeColor)
            background = gradientDrawable
        }.onFailure {
            setBackgroundResource(R.drawable.bg_payment_goods_tag)
        }
    }

}
