/*
 * Implements ICardView for a discount package card. setCardListener stores the listener, and
 * bindGoodsInfo fills the layout from a GoodsInfo or hides the whole card for null. Clicks on the
 * tips text or the tips icon report onClickInfo with the bound goods. A click on the card reports
 * onClick with the goods id and the requested selection. The listener is read only when a click
 * happens, so it may be set before or after binding.
 */
package com.kf.universal.pay.onecar.view.onecar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.payment.sign.utils.ConstantKit
import com.didi.payment.sign.utils.HighlightUtil
import com.kf.universal.base.omega.OmegaUtils
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.util.NumberKit
import com.kf.universal.pay.onecar.util.notNullOrBlankToVisible
import com.kf.universal.pay.onecar.util.visibleOrInvisible
import com.kf.universal.pay.onecar.view.onecar.ICardView.CardListener
import com.kf.universal.pay.sdk.method.model.GoodsInfo
import org.json.JSONObject

/**
 * Discount package view
 */
class UniversalPayDiscountPackageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE
) : ConstraintLayout(context, attrs, defStyleAttr), ICardView {
    /**
     * Null until setCardListener runs, and clicks before then are ignored.
     */
    private var cardListener: CardListener? = null
    /**
     * Inflating with this card as the attached root returns the card itself, so the padding set in
     * init applies to this view.
     */
    val mView = LayoutInflater.from(context).inflate(
        R.layout.kf_payment_coupon_package_view,
        this
    )

    private val goodsBg: ImageView = mView.findViewById(R.id.goods_bg)
    private val goodsSelect: ImageView = mView.findViewById(R.id.goods_select)
    private val goodsDesc: TextView = mView.findViewById(R.id.goods_desc)
    private val goodsName: TextView = mView.findViewById(R.id.goods_name)
    private val goodsPrice: TextView = mView.findViewById(R.id.goods_price)
    private val goodsOriginPrice: TextView = mView.findViewById(R.id.goods_origin_price)
    private val goodsInfoTips: TextView = mView.findViewById(R.id.goods_info_tips)
    private val goodsTipsIcon: ImageView = mView.findViewById(R.id.goods_tips_icon)
    private val goodsTagIcon: ImageView = mView.findViewById(R.id.goods_tag_icon)

    init {
        // Adds 5dp of padding above and below the card content.
        mView.setPadding(
            0, NumberKit.dpToPx(5), 0, NumberKit.dpToPx(5)
        )
    }

    override fun setCardListener(listener: CardListener) {
        cardListener = listener
    }

    /**
     * A null info hides the card and returns early, so no listeners are set and no event is
     * logged.
     */
    override fun bindGoodsInfo(info: GoodsInfo?) {
        if (info == null) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        ConstantKit.loadImage(context, info.goodsIcon, goodsTagIcon)
        ConstantKit.loadImage(
            context, info.bgImg, R.drawable.universal_bg_card_discount, goodsBg
        )
        // Any selected value other than 1 shows the unchecked icon.
        if (info.selected == 1) {
            goodsSelect.setImageResource(R.mipmap.universal_icon_checked)
        } else {
            goodsSelect.setImageResource(R.mipmap.member_icon_unchecked_dark)
        }
        //set goods name
        val goodsNameAreaSpan = HighlightUtil.highlightWithTextSize(info.goodsName, 17, 0)
        goodsName.text = goodsNameAreaSpan
        //set price
        val priceSpan = HighlightUtil.highlightWithTextSize(info.price, 21, 0, null, true, null)
        goodsPrice.text = priceSpan
        goodsDesc.visibleOrInvisible(info.goodsDesc)
        // The original price text is only written when non-empty and is not cleared otherwise.
        if (ConstantKit.isNotNullOrEmpty(info.originPrice)) {
            val strikeThrough = HighlightUtil.strikethrough("[" + info.originPrice + "]")
            goodsOriginPrice.text = strikeThrough
        }
        // The click handler is attached only when the extension reports that it showed the tips
        // text.
        if (goodsInfoTips.notNullOrBlankToVisible(info.goodsInfoTips)) {
            goodsInfoTips.setOnClickListener { cardListener?.onClickInfo(info) }
        }
        // The tips icon follows goodsUrl, and it gets its click handler only when shown.
        if (info.goodsUrl.isNullOrBlank()) {
            goodsTipsIcon.visibility = View.GONE
        } else {
            goodsTipsIcon.visibility = View.VISIBLE
            goodsTipsIcon.setOnClickListener { cardListener?.onClickInfo(info) }
        }
        setOnClickListener {
            // A selected card (1) asks to clear it, any other value to select it.
            cardListener?.onClick(info.goodsId, if (info.selected == 1) 0 else 1)
        }
        //omega
        OmegaUtils.trackEvent(OMEGA_PAYMENT_GOODS_SW, buildOmegaParams(info))
    }

    companion object {
        private const val DEFAULT_VALUE = 0
        private const val OMEGA_PAYMENT_GOODS_SW = "kf_pay_economic_card_sw"

        /**
         * Builds title and sku_id, plus sku_type from coupon_type in extInfoStr (0 when the key is
         * absent). Malformed JSON leaves sku_type out.
         */
        private fun buildOmegaParams(
            goodsInfo: GoodsInfo
        ) = mutableMapOf<String, Any>(
            "title" to goodsInfo.title,
            "sku_id" to goodsInfo.goodsId,
        ).apply {
            try {
                put("sku_type", JSONObject(goodsInfo.extInfoStr).optInt("coupon_type", 0))
            } catch (e: Exception) {
                // ignore
            }
        }

    }
}
