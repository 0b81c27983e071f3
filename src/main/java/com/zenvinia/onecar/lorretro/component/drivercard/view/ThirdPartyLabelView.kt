/*
 * Shows a third-party label from a TripCloudModel, made of an icon loaded with Glide, a text with
 * its color, and a left-to-right gradient background. Every color string goes through
 * parseColorOrNull, and a missing or unparsable color becomes black.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.TripCloudModel

internal class ThirdPartyLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * With attachToRoot set to true this is the FrameLayout itself, so the gradient set later
     * becomes this view's own background.
     */
    private val _contentView =
        LayoutInflater.from(context).inflate(R.layout.v_driver_card_third_party_label, this, true)

    fun setTripCloudModel(model: TripCloudModel) {
        visibility = View.VISIBLE
        // A null iconUrl skips loading and leaves the icon view as it is.
        model.iconUrl?.let { setIconUrl(it) }
        val text =
            if (model.text.isNullOrBlank()) "第三方服务" else model.text!!
        val textColor = model.textColor?.parseColorOrNull() ?: Color.BLACK
        bindText(text, textColor)
        val bgColors = model.bgColor
        // A null or empty bgColor leaves the current background unchanged. Each entry that fails
        // to parse becomes black, so ["#FF0000", "bad"] fades from red to black.
        if (bgColors != null && bgColors.isNotEmpty()) {
            setBgColors(IntArray(bgColors.size) { index ->
                bgColors[index].parseColorOrNull() ?: Color.BLACK
            })
        }
    }

    private fun setIconUrl(url: String) {
        val icon = _contentView.findViewById<ImageView>(R.id.iv_icon)
        Glide.with(context).load(url).into(icon)
    }

    private fun bindText(text: String, color: Int) {
        val tv = _contentView.findViewById<TextView>(R.id.tv_text)
        tv.text = text
        tv.setTextColor(color)
    }

    private fun setBgColors(colors: IntArray) {
        _contentView.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            setColors(colors)
        }
    }

    /**
     * Null or blank input returns null without trying to parse. Parse errors are printed and also
     * return null.
     */
    private fun String?.parseColorOrNull(): Int? {
        if (this.isNullOrBlank()) {
            return null
        }
        return try {
            Color.parseColor(this)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
