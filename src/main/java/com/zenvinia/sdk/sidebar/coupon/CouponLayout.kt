/*
 * Shows at most three sidebar coupons as equal-width cells, each inflated from a row layout with
 * an icon, a title, a highlighted description and an optional leading divider. setCouponList is
 * the entry point: it hides the layout for an empty list, or else clears old cells, adds each
 * coupon through addCouponItem and shows the layout. Tapping a cell opens its detail page when one
 * is set, and always logs a click with the coupon title.
 */
package com.zenvinia.sdk.sidebar.coupon

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenvinia.rider.R
import com.zenvinia.sdk.business.lawpop.view.HighlightUtil
import com.zenvinia.sdk.openH5
import com.zenvinia.sdk.util.KFOmegaHelper

/**
 * 侧边栏优惠券布局
 */
class CouponLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    /**
     * 设置优惠券列表
     */
    fun setCouponList(couponList: List<CouponInfo>) {
        // An empty list skips removeAllViews, so old cells stay attached but hidden.
        if (couponList.isEmpty()) {
            visibility = View.GONE
            return
        }
        removeAllViews()

        // Only the first three coupons are shown, so five coupons render indices 0 to 2.
        val list = if (couponList.size > 3) {
            couponList.subList(0, 3)
        } else {
            couponList
        }
        list.forEachIndexed{index, coupon ->
            val hasDivider = index != 0
            addCouponItem(coupon, hasDivider)
        }
        visibility = View.VISIBLE
    }

    private fun addCouponItem(couponInfo: CouponInfo, hasDivider: Boolean) {
        // attachToRoot is false, so the weighted params built below apply when addView runs.
        val view =
            LayoutInflater.from(context).inflate(R.layout.v_sidebar_coupon_item, this, false)
        view.findViewById<ImageView>(R.id.iv_coupon_icon).apply {
            Glide.with(context)
                .load(couponInfo.icon)
                .dontAnimate()
                .placeholder(R.drawable.icon_coupon)
                .error(R.drawable.icon_coupon)
                .into(this)
        }
        view.findViewById<TextView>(R.id.tv_coupon_name).apply {
            text = couponInfo.title
        }

        view.findViewById<TextView>(R.id.tv_coupon_desc).apply {
            text = HighlightUtil.highlight(couponInfo.content)
        }
        view.findViewById<View>(R.id.divider).apply {
            visibility = if (hasDivider) View.VISIBLE else View.GONE
        }
        view.setOnClickListener {
            // A coupon without detailUrl opens nothing, but the tap is still logged.
            couponInfo.detailUrl?.let {
                context.openH5(it)
            }
            KFOmegaHelper.trackEvent("kf_personal_discount_ck", mapOf("name" to couponInfo.title))
        }
        // Width 0 with weight 1 splits the width equally among cells, and -1 fills the parent's
        // height.
        val params = LayoutParams(0 , -1)
        params.weight = 1f
        params.gravity = Gravity.CENTER
        addView(view, params)
    }
}
