/*
 * Styles a text view to show a car brand's discount. With no discount tag, it shows the brand's
 * description text highlighted. With a first discount tag, it shows a colored tag built from that
 * tag's colors. When the tag has an icon and both callbacks are supplied, the tag background and
 * icon URL go to the callbacks instead of onto the view. Both callbacks run at the end, and they
 * receive null when no container background or icon applies.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.helper

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.didi.payment.sign.utils.isNotNullOrEmpty
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.utils.asColor
import com.zenvinia.onecar.lorretro.utils.getColor
import com.zenvinia.onecar.lorretro.utils.getDensity
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.utils.KFSafeOperateUtil
import com.zenvinia.sdk.dp2px

object KFCarBrandHelper {

    fun setDiscountDesc(
        carBrand: CarBrand,
        leftView: TextView? = null,
        rightView: TextView,
        containerCallback: ((Drawable?) -> Unit)? = null,
        iconCallback: ((String?) -> Unit)? = null,
        discountDescOverride: String? = null
    ) {
        // Hide the left view and clear bold first so every branch starts from the same state; only
        // the icon path turns bold back on.
        leftView?.visibility = View.GONE
        rightView.paint.isFakeBoldText = false
        // Only the first tag counts; a null or empty tag list takes the plain description path.
        val discountTag = carBrand.discountTags?.getOrNull(0)
        var discountContainerDrawable: Drawable? = null
        var discountIconUrl: String? = null
        if (discountTag == null) {
            // A non-null override wins over the brand's own description, even when it is empty.
            val text = discountDescOverride ?: carBrand.discountDesc
            rightView.background = null
            rightView.setPadding(0, 0, 0, 0)
            rightView.setTextColor(asColor(R.color.color_999999))
            val discountColor = getColor(R.color.color_ff009d)
            // The suffix hint is prepended only for a checked brand with a non-blank hint, so hint
            // "Save" and text "5 off" give "Save 5 off".
            if (carBrand.isChecked && !carBrand.discountDescSuffixHint.isNullOrBlank()) {
                rightView.highLight(
                    "${carBrand.discountDescSuffixHint} $text",
                    discountColor
                )
            } else {
                rightView.highLight(text, discountColor)
            }
            discountContainerDrawable = null
            discountIconUrl = null
        } else {
            // Any exception while parsing colors or building the drawable is caught, so the view
            // keeps whatever was applied before the failure and both callbacks get null.
            runCatching {
                // The icon is only shown when both callbacks are there to take it
                val hasDrawable = discountTag.icon.isNotNullOrEmpty()
                        && containerCallback != null
                        && iconCallback != null

                if (hasDrawable) {
                    rightView.paint.isFakeBoldText = true
                }
                rightView.highLight(
                    discountTag.text,
                    getColor(R.color.color_ff009d)
                )

                rightView.setTextColor(KFSafeOperateUtil.parseColor(discountTag.textColor))

                val borderColor = if (!discountTag.textBorderColor.isNullOrBlank()) {
                    KFSafeOperateUtil.parseColor(discountTag.textBorderColor, "#FF00AA")
                } else {
                    asColor(R.color.color_FF00AA)
                }
                // Each background color that fails to parse falls back to transparent.
                val bgColors = discountTag.textBgColors?.map { KFSafeOperateUtil.parseColor(it, "#00000000") }
                val discountTagBg = GradientDrawable().apply {
                    // Without background colors the tag is an outline only, with a thin border and
                    // rounded corners.
                    if (bgColors.isNullOrEmpty()) {
                        setStroke(0.5.dp2px(), borderColor)
                        cornerRadius = 4.dp2px().toFloat()
                    } else {
                        orientation = GradientDrawable.Orientation.LEFT_RIGHT
                        cornerRadius = 4 * getDensity() + 0.5f
                        this.setStroke(0.5.dp2px(), borderColor)
                        // One color gives a solid fill, and two or more give a left-to-right
                        // gradient.
                        when (bgColors.size) {
                            1 -> this.setColor(bgColors[0])
                            else -> this.colors = bgColors.toIntArray()
                        }
                    }
                }
                // With an icon, the left padding is narrower and the tag background is handed to
                // the container callback rather than set on the view.
                if (hasDrawable) {
                    rightView.setPadding(
                        2.dp2px(),
                        1.dp2px(),
                        4.5.dp2px(),
                        1.dp2px()
                    )
                    rightView.background = null
                    discountContainerDrawable = discountTagBg
                    discountIconUrl = discountTag.icon
                } else {
                    rightView.setPadding(
                        4.5.dp2px(),
                        1.dp2px(),
                        4.5.dp2px(),
                        1.dp2px()
                    )
                    rightView.background = discountTagBg
                    discountContainerDrawable = null
                    discountIconUrl = null
                }
            }.onFailure {
                discountContainerDrawable = null
                discountIconUrl = null
            }
        }

        // Both callbacks run on every path, getting null when the view itself carries the styling
        // or no tag exists.
        containerCallback?.invoke(discountContainerDrawable)
        iconCallback?.invoke(discountIconUrl)
    }
}
