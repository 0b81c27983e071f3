/*
 * Shows one purchasable card from a GoodsInfo and lets the user toggle it. Each call to
 * bindGoodsInfo hides the view when the info is null; otherwise it sets the checked corner, the
 * texts, the struck-through original price and both click handlers, then logs an exposure event. A
 * card click reports the requested new selection state to the CardListener and logs a click event,
 * and the info icon opens the goods URL in a web activity. The listener is read only at click
 * time, so it may be set before or after binding.
 */
package com.kf.universal.pay.onecar.view.onecar

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.didi.sdk.util.WindowUtil
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.rider.R
import com.kf.universal.base.omega.OmegaUtils
import com.kf.universal.pay.onecar.view.onecar.ICardView.CardListener
import com.kf.universal.base.web.WebActivityIntent
import com.kf.universal.pay.onecar.util.HighlightUtil
import com.kf.universal.pay.sdk.method.model.GoodsInfo

/**
 * 省钱卡卡片
 */
class UniversalPaySaveCardView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null,
                                                         defStyle: Int = 0) :
        RelativeLayout(context, attrs, defStyle), ICardView {

    /**
     * View references filled by initViews from the inflated layout; all are nullable, so each
     * later use goes through a safe call.
     */
    private var selectedCorner: ImageView? = null
    private var descText: TextView? = null
    private var nameText: TextView? = null
    private var priceText: TextView? = null
    private var originPriceText: TextView? = null
    private var descInfoIcon: ImageView? = null
    private var labelText: TextView? = null

    init {
        initViews()
    }

    /**
     * Declared after the init block, so its null initializer runs after initViews, which is
     * harmless because initViews never reads it.
     */
    private var cardListener: CardListener? = null

    private fun initViews() {
        // Passing this as the root attaches the layout's children directly to this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.universal_pay_save_card_view, this)
        selectedCorner = findViewById(R.id.universal_save_card_selected_corner)
        descText = findViewById(R.id.save_card_desc)
        nameText = findViewById(R.id.save_card_name)
        priceText = findViewById(R.id.save_card_price)
        originPriceText = findViewById(R.id.save_card_origin_price)
        descInfoIcon = findViewById(R.id.save_card_desc_info)
        labelText = findViewById(R.id.save_card_label)
    }

    override fun bindGoodsInfo(info: GoodsInfo?) {
        if (info == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The lambda captures this info object, and each later bind replaces the listener with one
        // holding the newer info.
        setOnClickListener {
            // Type is the state being requested: selected == 1 sends 0 (deselect), and any other
            // value, such as 0, sends 1 (select).
            val type = if (info.selected == 1) 0 else 1
            cardListener?.onClick(info.goodsId, type)
            val map = HashMap<String, Any>()
            map["type"] = type
            map["title"] = info.title
            map["sku_id"] = info.goodsId
            OmegaUtils.trackEvent("kf_pay_economic_card_button_ck", map)
        }
        if (info.selected == 1) {
            selectedCorner?.setImageResource(R.mipmap.universal_icon_checked)
        } else {
            selectedCorner?.setImageResource(R.mipmap.universal_icon_unchecked_dark)
        }
        // The label is hidden when priceTitle is null or empty, and its text is set either way.
        labelText?.visibility = if (TextUtils.isEmpty(info.priceTitle)) View.GONE else View.VISIBLE
        labelText?.text = info.priceTitle
        descText?.text = info.goodsDesc
        // The name and the price go through HighlightUtil with text sizes 24 and 22 and their own
        // colours.
        nameText?.text = HighlightUtil.highlightWithTextSize(info.goodsName, 24,
                ContextCompat.getColor(context, R.color.color_FE01A2))
        priceText?.text = HighlightUtil.highlightWithTextSize(info.price, 22,
                ContextCompat.getColor(context, R.color.color_000000))

        if (TextUtils.isEmpty(info.priceTitle)) {
            // The cast requires priceText's parent to be a ConstraintLayout; with no label, the
            // price gets a top margin of 21 converted through WindowUtil.a.
            val layoutParams = priceText?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = WindowUtil.a(context, 21F).toInt()
            priceText?.layoutParams = layoutParams
        }

        // The original price is coloured, then struck through as a whole.
        val originPrice = SpannableStringBuilder(HighlightUtil
                .highlight(info.originPrice, ContextCompat.getColor(context, R.color.color_000000)))
        // The span runs from 0 to the full length, and INCLUSIVE_INCLUSIVE also strikes text later
        // inserted at either end.
        originPrice.setSpan(StrikethroughSpan(), 0, originPrice.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        originPriceText?.text = originPrice
        descInfoIcon?.setOnClickListener {
            // A fresh intent is built on every icon tap from the goods URL, with SINGLE_TOP and
            // the package set to WsgSecInfo.c(context).
            val intent1 = WebActivityIntent()
            intent1.setWebUrl(info.goodsUrl)
            intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent1.`package` = WsgSecInfo.c(context)
            context.startActivity(intent1)
        }

        // The exposure event fires on every bind, so rebinding the same goods logs it again.
        val map = HashMap<String, Any>()
        map["title"] = info.title
        map["sku_id"] = info.goodsId
        OmegaUtils.trackEvent("kf_pay_economic_card_sw", map)
    }

    override fun setCardListener(listener: CardListener) {
        cardListener = listener
    }
}
