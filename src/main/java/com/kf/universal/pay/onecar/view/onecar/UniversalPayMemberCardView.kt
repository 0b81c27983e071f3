/*
 * Shows one goods offer from a GoodsInfo: name, price, struck-through original price, description,
 * optional label, logo and a checked or unchecked corner. A tap on the card sends the toggled
 * selection to the CardListener and logs a click event. The corner only changes when the caller
 * binds again with an updated selected value. The info icon opens goodsUrl in a web activity, and
 * each bind of a non-null goods logs a show event.
 */
package com.kf.universal.pay.onecar.view.onecar

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.rider.R
import com.kf.universal.base.omega.OmegaUtils
import com.kf.universal.base.web.WebActivityIntent
import com.kf.universal.pay.onecar.util.HighlightUtil
import com.kf.universal.pay.sdk.method.model.GoodsInfo

class UniversalPayMemberCardView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ICardView {

    private var nameText: TextView? = null
    private var logoView: ImageView? = null
    private var priceText: TextView? = null
    private var descText: TextView? = null
    private var originPriceText: TextView? = null
    private var infoIcon: ImageView? = null
    private var checkedCorner: ImageView? = null
    private var labelText: TextView? = null
    /**
     * A single listener, replaced by each setCardListener call and null until then.
     */
    private var cardListener: ICardView.CardListener? = null

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.universal_pay_member_card_view, this)

        logoView = findViewById(R.id.universal_save_card_logo)
        checkedCorner = findViewById(R.id.universal_save_card_selected_corner)
        descText = findViewById(R.id.save_card_desc)
        nameText = findViewById(R.id.save_card_name)
        priceText = findViewById(R.id.save_card_price)
        originPriceText = findViewById(R.id.save_card_origin_price)
        infoIcon = findViewById(R.id.save_card_desc_info)
        labelText = findViewById(R.id.save_card_label)
    }

    override fun bindGoodsInfo(goodsInfo: GoodsInfo?) {
        // A null goods hides the card and skips all binding and the show event.
        if (null == goodsInfo) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        setOnClickListener {
            // The value is toggled: selected 1 reports 0 and anything else reports 1, and the same
            // value goes into the event as type.
            val selected = if (goodsInfo.selected == 1) 0 else 1
            cardListener?.onClick(goodsInfo.goodsId, selected)

            OmegaUtils.trackEvent(
                "kf_pay_economic_card_button_ck",
                hashMapOf<String, Any>("type" to selected, "title" to goodsInfo.title, "sku_id" to goodsInfo.goodsId)
            )
        }

        // Any selected value other than 1 shows the unchecked icon.
        if (goodsInfo.selected == 1) {
            checkedCorner?.setImageResource(R.mipmap.universal_icon_checked)
        } else {
            checkedCorner?.setImageResource(R.mipmap.member_icon_unchecked_dark)
        }


        labelText?.visibility = if (TextUtils.isEmpty(goodsInfo.priceTitle)) GONE else VISIBLE
        labelText?.text = goodsInfo.priceTitle

        descText?.text = goodsInfo.goodsDesc
        nameText?.text = HighlightUtil.highlightWithTextSize(
            goodsInfo.goodsName,
            24,
            ContextCompat.getColor(context, R.color.color_7A4612)
        )
        priceText?.text = HighlightUtil.highlightWithTextSize(
            goodsInfo.price,
            24,
            ContextCompat.getColor(context, R.color.color_7A4612)
        )
        // The original price is colored, then struck through as one string.
        originPriceText?.text = HighlightUtil.highlight(
            goodsInfo.originPrice,
            ContextCompat.getColor(context, R.color.color_000000)
        )
        // OR-ing the flag keeps the other paint flags, and binding again leaves it set only once.
        originPriceText?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }

        infoIcon?.setOnClickListener {
            val intent = WebActivityIntent()
            intent.setWebUrl(goodsInfo.goodsUrl)
            // SINGLE_TOP reuses a web activity already on top of the task instead of stacking a
            // second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Limits the intent to the package name that WsgSecInfo.c returns for this context.
            intent.setPackage(WsgSecInfo.c(context))
            context.startActivity(intent)
        }

        logoView?.let {
            Glide.with(context).load(goodsInfo.goodsIcon).apply {
                into(it)
            }
        }

        // Logged on every bind, so each rebind of the same goods counts as another show.
        OmegaUtils.trackEvent(
            "kf_pay_economic_card_sw",
            hashMapOf<String, Any>("title" to goodsInfo.title, "sku_id" to goodsInfo.goodsId)
        )
    }

    override fun setCardListener(listener: ICardView.CardListener) {
        cardListener = listener
    }
}
