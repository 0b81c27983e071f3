/*
 * Builds the coupon strip of a goods card, with one view per GoodsInfo.GoodsCoupon in the bottom
 * container. The number of coupons chooses the layout: one coupon gets a fixed-width tile, up to
 * three share the width equally in a row, and more sit at a fixed width in a horizontally
 * scrolling row. Every tile comes from createCouponView and has the same bottomHeight, and
 * bindData can be called again because it empties the container first.
 */
package com.kf.universal.pay.onecar.view.kf.goods

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.payment.sign.utils.highLight
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.util.dpToPx
import com.kf.universal.pay.sdk.method.model.GoodsInfo

class KfGoodsCouponCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val contentView: View
    private val bottomContainer: FrameLayout
    /**
     * The shared height of every coupon tile, whatever the layout branch.
     */
    private val bottomHeight = 51.dpToPx()

    init {
        // With a root given, inflate attaches the layout to this view and returns the root, so
        // contentView is this view itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.kf_payment_goods_coupon_card_view, this)
        bottomContainer = contentView.findViewById(R.id.goods_coupon_bottom_container)
        orientation = VERTICAL
    }

    /**
     * Inflated without a parent; each branch of bindData supplies its own size and margins when
     * adding the tile.
     */
    private fun createCouponView(coupon: GoodsInfo.GoodsCoupon): View {
        val couponView = View.inflate(context, R.layout.kf_payment_goods_coupon_card_item_view, null)
        val couponName = couponView.findViewById<TextView>(R.id.goods_coupon_item_name)
        couponName.highLight(coupon.title, Color.parseColor("#5F003F"), 20)
        couponView.findViewById<TextView>(R.id.goods_coupon_item_desc).text = coupon.desc
        return couponView
    }

    fun bindData(couponList: Array<GoodsInfo.GoodsCoupon>) {
        bottomContainer.removeAllViews()
        when {
            // A single coupon is a fixed 149 dp wide with a 12 dp start margin, rather than
            // stretching across the card.
            couponList.size == 1 -> {
                val couponView = createCouponView(couponList[0])
                val couponItemParams = FrameLayout.LayoutParams((149 as Number).dpToPx(), bottomHeight)
                couponItemParams.marginStart = 12.dpToPx()
                bottomContainer.addView(couponView, couponItemParams)
            }
            // An empty array also lands here, which adds an empty row. For three coupons, the row
            // is inset 9 dp on each side and each tile adds 3 dp margins, so tiles sit 6 dp apart
            // and 12 dp from the card edges.
            couponList.size <= 3 -> {//最多一排展示3个
                val couponContainer = LinearLayout(context)
                couponContainer.orientation = HORIZONTAL
                val containerParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                containerParams.marginStart = 9.dpToPx()
                containerParams.marginEnd = 9.dpToPx()
                bottomContainer.addView(couponContainer, containerParams)
                couponList.forEach { coupon ->
                    val couponView = createCouponView(coupon)
                    // A width of 0 with weight 1 makes all tiles in the row split the remaining
                    // width evenly.
                    val couponItemParams = LinearLayout.LayoutParams(0, bottomHeight, 1.0F)
                    couponItemParams.marginStart = 3.dpToPx()
                    couponItemParams.marginEnd = 3.dpToPx()
                    couponContainer.addView(couponView, couponItemParams)
                }
            }
            else -> {
                // Four or more coupons: the row is placed inside a HorizontalScrollView so that it
                // can grow past the card's width.
                val couponContainer = LinearLayout(context)
                couponContainer.orientation = HORIZONTAL
                couponContainer.setPadding(9.dpToPx(), 0, 9.dpToPx(), 0)
                val spView = HorizontalScrollView(context)
                spView.isHorizontalScrollBarEnabled = false
                spView.addView(
                    couponContainer,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
                bottomContainer.addView(
                    spView,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                )
                for (i in couponList.indices) {
                    val couponView = createCouponView(couponList[i])
                    // Tiles here have a fixed 84 dp width. For example, 5 coupons take 5 × (84 + 3
                    // + 3) + 9 + 9 = 468 dp of scrollable width.
                    val couponItemParams = LinearLayout.LayoutParams((84 as Number).dpToPx(), bottomHeight)
                    couponItemParams.marginStart = 3.dpToPx()
                    couponItemParams.marginEnd = 3.dpToPx()
                    couponContainer.addView(couponView, couponItemParams)
                }
            }
        }
    }
}
