/*
 * Binds one GoodsInfo to a selectable package card. bindData is the only entry point, and each
 * call rebuilds every part of the card. It loads the background and tag images, builds the
 * highlighted title and price, strikes through the original price, and loads an optional bubble
 * asynchronously. A lazily built coupon card sits in the bottom container when the goods carry
 * coupons. The listener passed in receives onClickInfo from the description and onCheck from the
 * card, and every bind logs an exposure event with the title, id and coupon type.
 */
package com.kf.universal.pay.onecar.view.kf.goods

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.payment.sign.utils.ConstantKit
import com.didi.payment.sign.utils.HighlightUtil
import com.kf.universal.base.omega.OmegaUtils
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.util.visibleOrInvisible
import com.kf.universal.pay.onecar.view.onecar.ICardView
import com.kf.universal.pay.sdk.method.model.GoodsInfo
import kotlin.Lazy
import org.json.JSONObject

/**
 * A view that represents the coupon/package information.
 */
class KfPaymentGoodsViewV3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as the attached root returns the root, so this refers to the card
     * itself, and its click listener covers the whole card.
     */
    private val rootView: View
    private val goodsTagIcon: ImageView
    private val goodsBg: ImageView
    private val goodsSelect: ImageView
    private val goodsName: TextView
    private val goodsDesc: TextView
    private val goodsPrice: TextView
    private val goodsOriginPrice: TextView
    private val goodsBubble: TextView
    private val goodsBottomContainer: FrameLayout
    /**
     * The coupon card is only constructed the first time a bind has a non-empty coupon list, and
     * that same instance is reused for later binds.
     */
    private val goodsCouponViewLazy: Lazy<KfGoodsCouponCardView> = lazy {
        KfGoodsCouponCardView(context)
    }

    private val goodsCouponView: KfGoodsCouponCardView get() = goodsCouponViewLazy.value

    /**
     * Replaced on every bind and read only when the description is clicked.
     */
    private var cardListener: ICardView.CardListener? = null

    init {
        // The view lookups below run once per instance, so rebinding reuses the same child views.
        rootView = LayoutInflater.from(context).inflate(R.layout.kf_payment_coupon_package_view_v3, this)
        goodsTagIcon = rootView.findViewById(R.id.goods_tag_icon)
        goodsBg = rootView.findViewById(R.id.goods_bg)
        goodsSelect = rootView.findViewById(R.id.goods_select)
        goodsName = rootView.findViewById(R.id.goods_name)
        goodsDesc = rootView.findViewById(R.id.goods_desc)
        goodsPrice = rootView.findViewById(R.id.goods_price)
        goodsOriginPrice = rootView.findViewById(R.id.goods_origin_price)
        goodsBubble = rootView.findViewById(R.id.goods_bubble)
        goodsBottomContainer = rootView.findViewById(R.id.goods_bottom_container)
    }

    fun bindData(
        goodsData: GoodsInfo,
        callback: ICardView.CardListener
    ) {
        this.cardListener = callback
        // Inside run, unqualified names resolve to GoodsInfo members first. View fields that share
        // a name with one are therefore qualified with this@KfPaymentGoodsViewV3, while goodsName
        // on the next lines is the data's string.
        goodsData.run {
            ConstantKit.loadImage(context, bgImg, R.drawable.universal_bg_card_discount, goodsBg)
            ConstantKit.loadImage(context, goodsIcon, goodsTagIcon)
            // Builds the title from the data's goodsName at text size 17 with the highlight color.
            val titleSpan = HighlightUtil.setGoodsTitleHighlight(
                goodsName, 17, ConstantKit.asColor(
                    context,
                    R.color.color_FF00AA
                )
            )
            this@KfPaymentGoodsViewV3.goodsName.text = titleSpan
            // Visibility comes from the data's description, and the check below reads that result.
            this@KfPaymentGoodsViewV3.goodsDesc.visibleOrInvisible(goodsDesc)
            // The info icon and the click handler need both a non-blank goodsUrl and a visible
            // description. Otherwise the end drawable is cleared so an icon from an earlier bind
            // does not remain.
            if (!goodsUrl.isNullOrBlank() && this@KfPaymentGoodsViewV3.goodsDesc.visibility == View.VISIBLE) {
                this@KfPaymentGoodsViewV3.goodsDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.kf_pay_ic_info,
                    0
                )
                this@KfPaymentGoodsViewV3.goodsDesc.setOnClickListener {
                    // this is the bound GoodsInfo, passed through to the listener.
                    cardListener?.onClickInfo(this)
                }
            } else {
                this@KfPaymentGoodsViewV3.goodsDesc.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
            }
            var priceSpan = HighlightUtil.highlightWithTextSize(price, 21, 0, null, true, null)
            goodsPrice.text = priceSpan

            // When originPrice is empty, the text is left as it was.
            if (ConstantKit.isNotNullOrEmpty(originPrice)) {
                val strikeThrough = HighlightUtil.strikethrough("[$originPrice]")
                this@KfPaymentGoodsViewV3.goodsOriginPrice.text = strikeThrough
            }

            // The bubble needs both an image and text. Its background, text and visibility are set
            // together only once the drawable has loaded. If validGlide returns null, nothing is
            // loaded and the bubble stays as it was.
            if (ConstantKit.isNotNullOrEmpty(bubbleImg) &&
                ConstantKit.isNotNullOrEmpty(bubbleText)
            ) {
                ConstantKit.validGlide(context)?.load(bubbleImg)?.into(object :
                    CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        this@KfPaymentGoodsViewV3.goodsBubble.background = resource
                        this@KfPaymentGoodsViewV3.goodsBubble.text = bubbleText
                        this@KfPaymentGoodsViewV3.goodsBubble.visibility = View.VISIBLE
                    }

                    // Nothing to undo here, because the bubble only changes in onResourceReady.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            } else {
                this@KfPaymentGoodsViewV3.goodsBubble.visibility = View.GONE
            }

            // The container is emptied when there are no coupons and the card is re-added on the
            // next non-empty bind. For example, binds with 2 coupons, then 0, then 3 give: added,
            // removed, added again (indexOfChild returned -1).
            if (!goodsCouponList.isNullOrEmpty()) {
                if (goodsBottomContainer.indexOfChild(goodsCouponView) == -1) {
                    goodsBottomContainer.addView(goodsCouponView)
                }
                this@KfPaymentGoodsViewV3.goodsCouponView.bindData(goodsCouponList)
            } else {
                goodsBottomContainer.removeAllViews()
            }

            // Only the value 1 counts as checked. A click asks for the opposite, so selected = 1
            // sends onCheck(goods, false) and selected = 0 sends onCheck(goods, true).
            val checked = selected == 1
            goodsSelect.setImageResource(
                if (checked) R.drawable.kf_pay_fee_checked else R.drawable.kf_pay_fee_unchecked
            )
            rootView.setOnClickListener {
                callback.onCheck(this, !checked)
            }
        }
        // Fires on every bind, including rebinds of the same goods.
        OmegaUtils.trackEvent(OMEGA_PAYMENT_GOODS_SW, buildOmegaParams(goodsData))
    }

    companion object {
        private const val DEFAULT_VALUE = 0
        private const val OMEGA_PAYMENT_GOODS_SW =
            "kf_pay_economic_card_sw"

        /**
         * Packs title and goodsId, and adds sku_type from the coupon_type key in extInfoStr.
         */
        private fun buildOmegaParams(
            goodsInfo: GoodsInfo
        ) = mutableMapOf<String, Any>(
            "title" to goodsInfo.title,
            "sku_id" to goodsInfo.goodsId,
        ).apply {
            // A missing key gives sku_type 0. A string that fails to parse leaves sku_type out of
            // the map.
            try {
                put("sku_type", JSONObject(goodsInfo.extInfoStr).optInt("coupon_type", 0))
            } catch (e: Exception) {
                // ignore
            }
        }
    }
}
