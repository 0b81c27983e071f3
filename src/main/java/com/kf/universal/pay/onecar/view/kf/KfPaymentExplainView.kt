/*
 * Renders a fare-explanation banner from a PayBillDetail.ExplainInfo, styling it one of four ways
 * depending on its type. bindData hides the view when there is no text. Otherwise it logs a show
 * event, may report a fare-guard page show, and applies the branch for the type. For all types
 * except ACTION_TYPE_EXPLAIN, it then sets the icon, the arrow and the click behaviour. Clicks go
 * through onExplainClick, which sends the url either to the caller's lambda or to
 * fareGuardClickCallback. fareGuardClickCallback has to be assigned before bindData for the
 * page-show event to be delivered.
 */
package com.kf.universal.pay.onecar.view.kf

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.payment.sign.utils.asColor
import com.didi.payment.sign.utils.highLight
import com.didi.payment.sign.utils.loadImage
import com.didi.payment.sign.utils.setMargin
import com.kf.universal.base.omega.OmegaUtils
import com.kf.universal.pay.biz.util.ResourcesHelper
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.util.NumberKit
import com.kf.universal.pay.onecar.view.listener.FareGuardScene
import com.kf.universal.pay.onecar.view.listener.IFareGuardClickCallback
import com.kf.universal.pay.sdk.method.model.ActionType
import com.kf.universal.pay.sdk.method.model.PayBillDetail

class KfPaymentExplainView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Inflating with this as the parent attaches the layout and returns this view, so rootView is
     * the banner itself.
     */
    private val rootView: View
    private val iconView: ImageView
    private val descView: TextView
    private val moreView: ImageView
    private val indicatorView: View
    private val mainBgLayout: RelativeLayout

    /**
     * When null, fare-guard events are dropped silently, and a click on a fare-guard item reaches
     * neither this callback nor the caller's lambda.
     */
    var fareGuardClickCallback: IFareGuardClickCallback? = null

    init {
        orientation = VERTICAL
        rootView =
                LayoutInflater.from(getContext()).inflate(R.layout.kf_payment_explain_view, this)

        iconView = rootView.findViewById(R.id.payment_explain_icon)
        descView = rootView.findViewById(R.id.payment_explain_text)
        moreView = rootView.findViewById(R.id.payment_explain_more)
        indicatorView = rootView.findViewById(R.id.kf_payment_explain_indicator_up)
        mainBgLayout = rootView.findViewById(R.id.kf_payment_explain_bg)
    }

    /**
     * An empty or blank fareGuardReason means an ordinary explanation, so the url goes to the
     * caller's lambda. Otherwise the click is routed to the fare-guard callback. The click event
     * is logged in both cases.
     */
    private fun onExplainClick(info: PayBillDetail.ExplainInfo, agreementClick: (String) -> Unit) {
        if (info.fareGuardReason.isNullOrBlank()) {
            agreementClick(info.url)
        } else {
            fareGuardClickCallback?.onFareGuardEvent(FareGuardScene.PRICE_EXPLAIN_CLICK, info.url)
        }
        OmegaUtils.trackEvent(
            "kf_pay_feewarning_ck",
            mutableMapOf("fee_tip_type" to info.text, "scene" to info.scene, "type" to info.type)
        )
    }

    fun bindData(explainInfo: PayBillDetail.ExplainInfo?, clickListener: (String) -> Unit) {
        // Returns before any tracking or restyling, so the previous binding's styling stays on the
        // hidden view.
        if (explainInfo == null || explainInfo.text.isNullOrBlank()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        OmegaUtils.trackEvent(
            "kf_pay_feewarning_sw",
            mutableMapOf(
                "fee_tip_type" to explainInfo.text,
                "scene" to explainInfo.scene,
                "type" to explainInfo.type
            )
        )

        // Fires once per bindData call, and only when both fareGuardReason and url are non-blank.
        if (!explainInfo.fareGuardReason.isNullOrBlank() && !explainInfo.url.isNullOrBlank()) {
            fareGuardClickCallback?.onFareGuardEvent(
                FareGuardScene.PAGE_SHOW,
                explainInfo.url
            )
        }

        // This branch returns early, so the shared icon and arrow handling at the end never runs
        // for it. Both views are forced GONE instead.
        if (explainInfo.type == ActionType.ACTION_TYPE_EXPLAIN) {
            indicatorView.setBackgroundResource(R.drawable.kf_payment_explain_indicator_up)
            mainBgLayout.setBackgroundResource(R.drawable.bg_payment_explain_view)
            descView.highLight(explainInfo.text, context.asColor(R.color.color_FF00AA))

            // If the params are not RelativeLayout params, the safe cast yields null and the rule
            // changes are skipped.
            val layoutParams = descView.layoutParams as? RelativeLayout.LayoutParams
            layoutParams?.apply {
                removeRule(RelativeLayout.START_OF)
                removeRule(RelativeLayout.END_OF)
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }

            // With a url, a question-mark drawable is placed at the end of the text with 4dp
            // padding, and the whole banner becomes the click target.
            if (!explainInfo.url.isNullOrBlank()) {
                descView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_fee_question, 0)
                descView.compoundDrawablePadding = NumberKit.dpToPx(4)
                setOnClickListener { onExplainClick(explainInfo, clickListener) }
            } else {
                descView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                setOnClickListener(null)
                // setOnClickListener(null) does not reset clickability, so this line stops the
                // banner from still consuming taps.
                isClickable = false
            }

            iconView.visibility = View.GONE
            moreView.visibility = View.GONE
            return
        } else if (explainInfo.type == ActionType.ACTION_TYPE_CONFIRM_FEE) {
            descView.highLight(explainInfo.text, context.asColor(R.color.color_2D3347))
            indicatorView.setBackgroundResource(R.drawable.kf_payment_explain_confirm_fee_indicator_up)
            mainBgLayout.setBackgroundResource(R.drawable.bg_payment_explain_confirm_fee_view)
        } else if (explainInfo.type == ActionType.ACTION_TYPE_EXPLAIN_V2) {
            // Padding is removed and replaced by a 58dp minimum height and 12dp top and bottom
            // text margins.
            mainBgLayout.setPadding(0, 0, 0, 0)
            mainBgLayout.minimumHeight = NumberKit.dpToPx(58)
            mainBgLayout.setBackgroundResource(R.drawable.bg_payment_explain_view_v2)

            (iconView.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                width = NumberKit.dpToPx(40)
                height = NumberKit.dpToPx(40)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
            iconView.setMargin(startPx = NumberKit.dpToPx(8), endPx = NumberKit.dpToPx(4))
            descView.setMargin(topPx = NumberKit.dpToPx(12), bottomPx = NumberKit.dpToPx(12))
            descView.highLight(explainInfo.text, descView.context.asColor(R.color.color_FF00AA))
            // Unlimited lines and no ellipsis let long text wrap in full instead of being cut off.
            descView.maxLines = Int.MAX_VALUE
            descView.ellipsize = null
            // Applied after highLight, this sets the view's default text colour to black.
            descView.setTextColor(ResourcesHelper.getColor(descView.context, R.color.color_000000))

            moreView.setImageDrawable(ResourcesHelper.getDrawable(context, R.drawable.kf_payment_ic_arrow_v2))
            (moreView.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                width = NumberKit.dpToPx(12)
                height = NumberKit.dpToPx(12)
                // Adds 12dp of end spacing to the 12x12dp arrow.
                moreView.setMargin(0, 0, NumberKit.dpToPx(12), 0)
            }
        } else {
            // Removes CENTER_IN_PARENT and restores START_OF and END_OF, so a view previously
            // bound as ACTION_TYPE_EXPLAIN returns to the icon–text–arrow layout.
            descView.highLight(explainInfo.text, context.asColor(R.color.color_FF00AA))

            val layoutParams = descView.layoutParams as? RelativeLayout.LayoutParams
            layoutParams?.apply {
                removeRule(RelativeLayout.CENTER_IN_PARENT)
                addRule(RelativeLayout.START_OF, R.id.payment_explain_more)
                addRule(RelativeLayout.END_OF, R.id.payment_explain_icon)
            }

            indicatorView.setBackgroundResource(R.drawable.kf_payment_explain_indicator_up)
            mainBgLayout.setBackgroundResource(R.drawable.bg_payment_explain_view)
        }

        // 首先处理业务icon
        if (!explainInfo.iconUrl.isNullOrBlank()) {
            iconView.visibility = View.VISIBLE
            // The icon is shown only when iconUrl is non-blank, and the image is loaded into
            // iconView from that url.
            this.context.loadImage(explainInfo.iconUrl, iconView)
        } else {
            iconView.visibility = View.GONE
        }
        // 再处理 more icon
        if (!explainInfo.url.isNullOrBlank()) {
            // The arrow appears only when there is a url to open. The whole banner, not just the
            // arrow, becomes clickable.
            moreView.visibility = View.VISIBLE
            setOnClickListener { onExplainClick(explainInfo, clickListener) }
        } else {
            moreView.visibility = View.GONE
            setOnClickListener(null)
            isClickable = false
        }
    }
}
