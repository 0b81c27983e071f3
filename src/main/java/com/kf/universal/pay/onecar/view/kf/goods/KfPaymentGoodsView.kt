/*
 * Shows one purchasable goods package as a selectable card and reports taps to an
 * ICardView.CardListener. bindData fills the images, name, description, tips, prices and check
 * icon from a GoodsInfo, stores the listener and wires the click handlers. It also tracks the
 * kf_pay_economic_card_sw event on every call. The card never toggles itself: a tap sends the
 * opposite of the bound selected flag to onCheck, and the display changes only when bindData runs
 * again.
 */
package com.kf.universal.pay.onecar.view.kf.goods

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.payment.sign.utils.HighlightUtil
import com.didi.payment.sign.utils.isNotNullOrEmpty
import com.didi.payment.sign.utils.loadImage
import com.kf.universal.base.omega.OmegaUtils
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.util.notNullOrBlankToVisible
import com.kf.universal.pay.onecar.util.visibleOrInvisible
import com.kf.universal.pay.onecar.view.onecar.ICardView
import com.kf.universal.pay.sdk.method.model.GoodsInfo
import org.json.JSONObject

class KfPaymentGoodsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.kf_payment_coupon_package_view, this)
    private val goodsTagIcon: ImageView = contentView.findViewById(R.id.goods_tag_icon)
    private val goodsBg: ImageView = contentView.findViewById(R.id.goods_bg)
    private val goodsSelect: ImageView = contentView.findViewById(R.id.goods_select)
    private val goodsName: TextView = contentView.findViewById(R.id.goods_name)
    private val goodsDesc: TextView = contentView.findViewById(R.id.goods_desc)
    private val goodsInfoTips: TextView = contentView.findViewById(R.id.goods_info_tips)
    private val goodsTipsIcon: ImageView = contentView.findViewById(R.id.goods_tips_icon)
    private val goodsPrice: TextView = contentView.findViewById(R.id.goods_price)
    private val goodsOriginPrice: TextView = contentView.findViewById(R.id.goods_origin_price)
    /**
     * Null until the first bindData. The click lambdas read this field when a tap happens, so they
     * always call the most recently stored listener.
     */
    private var cardListener: ICardView.CardListener? = null

    fun bindData(goodsData: GoodsInfo, callback: ICardView.CardListener) {
        cardListener = callback

        context.loadImage(goodsData.bgImg, R.drawable.universal_bg_card_discount, goodsBg)
        context.loadImage(goodsData.goodsIcon, goodsTagIcon)
        goodsName.text = HighlightUtil.highlightWithTextSize(goodsData.goodsName, 17, 0)
        goodsDesc.visibleOrInvisible(goodsData.goodsDesc)
        // A click listener is attached only when the helper returns true for the given tips text.
        if (goodsInfoTips.notNullOrBlankToVisible(goodsData.goodsInfoTips)) {
            goodsInfoTips.setOnClickListener { cardListener?.onClickInfo(goodsData) }
        }
        // The URL decides only whether the icon is shown; tapping the icon reports the whole
        // GoodsInfo through onClickInfo, not the URL.
        val url = goodsData.goodsUrl
        if (url.isNullOrBlank()) {
            goodsTipsIcon.visibility = View.GONE
        } else {
            goodsTipsIcon.visibility = View.VISIBLE
            goodsTipsIcon.setOnClickListener { cardListener?.onClickInfo(goodsData) }
        }
        val highlightStr = HighlightUtil.highlightWithTextSize(goodsData.price, 21, 0, null, true, null)
        goodsPrice.text = highlightStr
        if (goodsData.originPrice.isNotNullOrEmpty()) {
            // The original price is wrapped in square brackets before it is struck through, so 30
            // is shown as [30].
            goodsOriginPrice.text = HighlightUtil.strikethrough("[${goodsData.originPrice}]")
        }
        // Only the value 1 counts as selected; every other value shows the unchecked icon.
        val selected = goodsData.selected == 1
        val res = if (selected) R.drawable.kf_pay_fee_checked else R.drawable.kf_pay_fee_unchecked
        goodsSelect.setImageResource(res)
        // Since contentView is this view, a tap anywhere on the card that no child handles
        // triggers onCheck.
        contentView.setOnClickListener { cardListener?.onCheck(goodsData, !selected) }
        OmegaUtils.trackEvent("kf_pay_economic_card_sw", buildEventParams(goodsData))
    }

    companion object {
        /**
         * Always includes title and sku_id. sku_type comes from coupon_type in the extInfoStr
         * JSON: {"coupon_type":2} gives 2, {} gives defaultValue 0, and a string that fails to
         * parse throws inside the try, so the key is left out.
         */
        private fun buildEventParams(info: GoodsInfo): MutableMap<String, Any> {
            val eventParams: MutableMap<String, Any> = mutableMapOf(
                "title" to info.title,
                "sku_id" to info.goodsId
            )
            try {
                val jsonObj = JSONObject(info.extInfoStr)
                eventParams["sku_type"] = jsonObj.optInt("coupon_type", defaultValue)
            } catch (ignore: Exception) {
            }
            return eventParams
        }

        /**
         * Used for sku_type when coupon_type is missing or is not an integer.
         */
        private const val defaultValue = 0
    }
}
