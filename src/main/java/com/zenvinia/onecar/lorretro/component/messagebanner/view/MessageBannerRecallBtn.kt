/*
 * Builds the row of recall buttons for the end-of-service banner, adding one inflated child per
 * EndMessageBtnModel. Each child gets its title, its icon, an exposure tracking event and a click
 * handler. The click handler reports a call type through the stored ClosePageCallBack.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.view

import com.zenvinia.onecar.lorretro.utils.ConstantKit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.loadImage
import com.zenvinia.onecar.lorretro.utils.setMargin
import com.zenvinia.sdk.dp2px
import com.zenvinia.travel.psnger.model.response.EndMessageBtnModel

class MessageBannerRecallBtn(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Read at click time rather than captured, so taps use the callback assigned at the end of
     * updateRecallButtons.
     */
    private var callback: MessageViewAdapter.ClosePageCallBack? = null

    /**
     * Children are appended to this row. A null list adds nothing but still replaces the stored
     * callback.
     */
    fun updateRecallButtons(list: MutableList<EndMessageBtnModel?>?, callback: MessageViewAdapter.ClosePageCallBack?) {
        list?.forEach { model ->
            val child = LayoutInflater.from(context).inflate(R.layout.c_endrecallbtn, null)
            child.let {
                it.visibility = View.VISIBLE
                val textView = it.findViewById<TextView>(R.id.call_return_text)
                val imageView = it.findViewById<ImageView>(R.id.call_return)
                // A model without a title yields a button whose text view keeps its layout
                // visibility and which sends no tracking event.
                model?.title?.let { title ->
                    it.visibility = View.VISIBLE
                    textView.visibility = View.VISIBLE
                    textView.text = title
                    LorreTroOmegaHelper.trackEvent(
                        "kf_end_guide_icon_sw",
                        mapOf("icon_txt" to title)
                    )
                }
                model?.icon?.let { icon ->
                    imageView.visibility = View.VISIBLE
                    ConstantKit.loadImage(context, icon, imageView)
                }
                // A tap does nothing while no callback is set. The type comes from the displayed
                // text: text containing the keyword checked here maps to CALL_RETURN, and anything
                // else, including an empty title, maps to CALL_ONCEAGAIN. Both addresses are
                // passed as null and the waypoints as an empty list.
                it.setOnClickListener { _ ->
                    val closeCallback = this@MessageBannerRecallBtn.callback ?: return@setOnClickListener
                    val type = if (textView.text.toString()
                            .contains("回头")
                    ) EndServiceMessageBannerView.CALL_RETURN else EndServiceMessageBannerView.CALL_ONCEAGAIN
                    closeCallback.closePage(null, null, arrayListOf(), type)
                }
                // Each button is 20dp high and as wide as its content.
                this.addView(
                    it,
                    LayoutParams(LayoutParams.WRAP_CONTENT, dp2px(20))
                )
                ConstantKit.setMargin(it, 0, 0, dp2px(10), dp2px(14))
            }
        }
        this.callback = callback

    }
}
