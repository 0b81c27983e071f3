/*
 * Renders a waiting-screen tip card from a ReplyGuaranteeInfo: background and avatar images
 * through Glide, tip text in a colour taken from the data, and an optional button that opens
 * confirmUrl in WebActivity. bindInfo skips repeats by remembering the last accepted text and
 * confirm text, so the exposure event is sent only when content changes. parseColorOr supplies a
 * fallback colour when the data's colour string cannot be parsed.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.rider.R
import com.zenvinia.sdk.webview.WebActivity
import com.zenvinia.sdk.webview.WebViewModel
import com.zenvinia.travel.psnger.model.response.wait.WaitingSubsidy
import java.io.Serializable

class CarInsuranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IWaitView<WaitingSubsidy.ReplyGuaranteeInfo> {

    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.car_insurance_view, this)
    private val mTVTipsBtn: TextView = rootView.findViewById(R.id.wait_rsp_tips_btn)
    private val mTVTips: TextView = rootView.findViewById(R.id.wait_rsp_tips)
    private val tipsIconView: ImageView = rootView.findViewById(R.id.wait_rsp_tips_icon)

    /**
     * Updated only when bindInfo accepts new data; both start null.
     */
    private var lastText: String? = null
    private var lastConfirmText: String? = null

    fun clear() {

    }

    fun bindInfo(data: WaitingSubsidy.ReplyGuaranteeInfo) {
        val nextText = data.text ?: ""
        val nextConfirmText = data.confirmText ?: ""
        // Binding goes ahead when a non-empty confirmText or a non-empty text differs from the
        // last accepted value. Text "A" sent again with the same confirmText returns early, and
        // data with both empty also returns, leaving the previous content on screen.
        if (!TextUtils.isEmpty(nextConfirmText) && !TextUtils.equals(nextConfirmText, lastConfirmText)
            || !TextUtils.isEmpty(nextText) && !TextUtils.equals(nextText, lastText)) {
            lastText = nextText
            lastConfirmText = nextConfirmText
        } else {
            return
        }

        // is_paid is 1 when confirmText is present, which also decides below whether the button is
        // shown.
        LorreTroOmegaHelper.trackOrderEventWithParams(
            "kf_call_vipcare_card_sw",
            hashMapOf<String, Any>(
                "is_paid" to if (TextUtils.isEmpty(data.confirmText)) 0 else 1
            )
        )

        context?.let {
            Glide.with(it)
                .load(data.bgUrl)
                .placeholder(R.drawable.wait_rsp_tips_bg)
                .error(R.drawable.wait_rsp_tips_bg)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        mTVTips.background = resource
                    }
                })

            Glide.with(it)
                .load(data.headPicUrl)
                .into(tipsIconView)
        }
        mTVTips.text = data.text

        // Falls back to white when textColor is not a format Color.parseColor accepts, so
        // "#FF0000" parses but "red-ish" does not; the button reuses the same colour.
        val textColor = parseColorOr(data.textColor, ResourcesHelper.getColor(context, R.color.white))
        mTVTips.setTextColor(textColor)

        if (!TextUtils.isEmpty(data.confirmText)) {
            mTVTipsBtn.visibility = View.VISIBLE
            mTVTipsBtn.text = data.confirmText
            mTVTipsBtn.setTextColor(textColor)
            // The listener captures this data, so a tap opens the confirmUrl from the most recent
            // accepted bind.
            mTVTipsBtn.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    val model = WebViewModel()
                    model.url = data.confirmUrl
                    model.isSupportCache = false
                    model.isPostBaseParams = true
                    val i =
                        Intent(context, WebActivity::class.java)
                    i.putExtra("web_view_model", model as Serializable)
                    context.startActivity(i)
                    LorreTroOmegaHelper.trackOrderEvent("kf_call_vipcare_card_bt_ck")
                }
            })
        } else {
            mTVTipsBtn.visibility = View.GONE
        }
    }
}

/**
 * Any exception thrown while parsing, such as the one for an unrecognised format, yields
 * defaultValue.
 */
private fun parseColorOr(color: String, defaultValue: Int): Int {
    return try {
        Color.parseColor(color)
    } catch (e: Exception) {
        defaultValue
    }
}
