/*
 * Builds the service top bar from an inflated layout that starts hidden. setCardData shows or
 * hides it and fills a left and a right text, with an optional separator and icon.
 * topBarMarginTopListener moves the surrounding container rather than the bar itself.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.topbar.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.dp2px

class KFServiceNGTopBarView(
    val context: Context, private val container: ViewGroup?
) : IKFServiceNGTopBarView {

    /**
     * Inflated without a parent, so the layout root's own layout params are dropped and come from
     * whichever container later adds it.
     */
    @SuppressLint("InflateParams")
    var rootView: View = LayoutInflater.from(context).inflate(R.layout.kf_service_topbar_layout, null)

    /**
     * Stays hidden until setCardData receives non-null data.
     */
    init {
        rootView.visibility = View.GONE
    }

    private val tvLeft = rootView.findViewById<TextView>(R.id.service_ng_top_message_left_tv)
    private val tvRight = rootView.findViewById<TextView>(R.id.service_ng_top_message_right_tv)
    private val separateView = rootView.findViewById<View>(R.id.service_ng_top_message_separate_view)
    private val iconView = rootView.findViewById<View>(R.id.service_ng_top_message_icon)

    private var callbackListener: KFServiceNGTopBarListener? = null

    /**
     * Hides the view for null, empty or the literal string "null". Otherwise it styles the text
     * through ConstantKit.highLight with the color_000000 resource, 12 and ConstantKit.barlowFont.
     */
    private fun bindText(textView: TextView, text: CharSequence?) {
        if (text.isNullOrEmpty() || text == "null") {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            ConstantKit.highLight(
                textView, text, ResourcesHelper.getColor(context, R.color.color_000000), 12, ConstantKit.barlowFont, true
            )
        }
    }

    override fun getView(): View {
        return rootView
    }

    fun getContainer(): ViewGroup? {
        return container
    }

    override fun setCallbackListener(callbackListener: KFServiceNGTopBarListener?) {
        this.callbackListener = callbackListener
    }

    override fun setCardData(cardData: MapAndPriceViewModel.Companion.MsgBarMapData?) {
        // Null data hides the whole bar but leaves the previous texts and icon state in place for
        // the next show.
        if (cardData == null) {
            rootView.visibility = View.GONE
            return
        }
        rootView.visibility = View.VISIBLE
        val textLeft = cardData.topText
        val textRight = cardData.bottomText

        if (cardData.showRightIcon) {
            iconView.visibility = View.VISIBLE
        } else {
            iconView.visibility = View.GONE
        }

        // The separator depends only on the right text, so an empty right text leaves the left
        // text without a divider.
        if (TextUtils.isEmpty(textRight)) {
            separateView.visibility = View.GONE
        } else {
            separateView.visibility = View.VISIBLE
        }

        bindText(tvLeft, textLeft)
        bindText(tvRight, textRight)
    }

    override fun topBarMarginTopListener(ratio: Float) {
        // Maps ratio linearly from -50dp at 0 to +40dp at 1. For example, 0.5 gives -50 + 45 =
        // -5dp.
        val translationY = -50.dp2px().toFloat() + (90.dp2px() * ratio)
        // Applies the offset to the container, not rootView, with 12dp and 0 for the other sides.
        // Nothing happens when no container was given.
        container?.let { ConstantKit.setMargin(it, 12.dp2px(), translationY.toInt(), 12.dp2px(), 0) }
    }
}
