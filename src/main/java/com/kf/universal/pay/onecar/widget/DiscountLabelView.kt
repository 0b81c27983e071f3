/*
 * Renders a discount tag by inflating a layout into this ConstraintLayout and letting callers fill
 * it through setters: text, color and boldness, a leading icon, an optional trailing drawable with
 * a click listener, and a filled, bordered background. Each setter changes only its own child
 * views, so the setters can be called in any order. Both background methods set the background's
 * visibility, so whichever runs last decides it. Icons load asynchronously through loadImage
 * callbacks, so the text padding and the drawables change after the setter returns.
 */
package com.kf.universal.pay.onecar.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.payment.sign.utils.asColor
import com.didi.payment.sign.utils.isNotNullOrEmpty
import com.didi.payment.sign.utils.loadImage
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.util.dpToPx

class DiscountLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * With a non-null root, inflate attaches the layout to this view and returns it, so the
     * lookups below search this view's children.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.v_discount_lable_view, this)
    private val discountText = rootView.findViewById<TextView>(R.id.discount_text)
    private val discountLabelIcon = rootView.findViewById<ImageView>(R.id.discount_label_icon)
    private val discountBg = rootView.findViewById<View>(R.id.discount_bg)

    fun hideDiscountBg() {
        discountBg.visibility = View.GONE
    }

    fun setBackgroundAndBorderColors(
        colorStrs: List<String>?,
        borderColor: String?,
    ) {
        // An unparseable color string throws inside runCatching and ends the method silently, so
        // the border and visibility may be left unchanged.
        runCatching {
            // A null or empty list falls back to one default color, so colors always has at least
            // one entry.
            val colors = colorStrs?.takeIf { it.isNotEmpty() }?.map { Color.parseColor(it) }
                ?: listOf(context.asColor(R.color.color_FFF4FB))

            val colorLen = colors.size

            (discountBg.background as? GradientDrawable)?.let { gradientDrawable ->
                if (colorLen == 1) {
                    // One color, such as ["#FFEEDD"], is applied as a solid fill; two or more
                    // become the gradient's color stops.
                    gradientDrawable.setColor(colors[0])
                } else {
                    gradientDrawable.colors = colors.toIntArray()
                }
            }

            // A null or blank border falls back to a default; the stroke width of 1 is in pixels.
            val realBorderColor = borderColor
                ?.takeIf { it.isNotBlank() }
                ?.let { Color.parseColor(it) }
                ?: context.asColor(R.color.color_FF009D)
            (discountBg.background as? GradientDrawable)?.setStroke(1, realBorderColor)
            // Shown only after every color has parsed.
            discountBg.visibility = View.VISIBLE
        }
    }

    /**
     * The icon view is made visible at once, before the image arrives; text padding then tracks
     * whether a drawable is present (1.5dp left with an icon, 5dp without).
     */
    fun setDiscountLabelIcon(url: String?) {
        if (!url.isNullOrBlank()) {
            discountLabelIcon.visibility = View.VISIBLE
            context.loadImage(
                url,
                0,
                object : CustomTarget<Drawable>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        discountLabelIcon.setImageDrawable(null)
                        discountText.setPadding(5.dpToPx(), 0, 5.dpToPx(), 0)
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?,
                    ) {
                        discountLabelIcon.setImageDrawable(resource)
                        discountText.setPadding(1.5.dpToPx(), 0, 5.dpToPx(), 0)
                    }
                },
            )
        } else {
            discountLabelIcon.visibility = View.GONE
        }
    }

    fun setRightIconAndRuleUrl(
        rightIcon: String?,
        clickListener: OnClickListener?,
    ) {
        // The loaded image goes at the end of the text; when there is no URL, any previous end
        // drawable is cleared so a reused view does not keep it.
        if (rightIcon.isNotNullOrEmpty()) {
            context.loadImage(
                rightIcon,
                0,
                object : CustomTarget<Drawable>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        discountText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            null,
                            null,
                        )
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?,
                    ) {
                        discountText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            resource,
                            null,
                        )
                    }
                },
            )
        } else {
            discountText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }

        // Set whether or not an icon exists; passing null removes any earlier listener.
        discountText.setOnClickListener(clickListener)
    }

    fun setTextAndColor(
        text: String,
        colorStr: String?,
        isBold: Boolean,
    ) {
        // Bold is applied through the paint, so the current typeface is kept.
        discountText.paint.isFakeBoldText = isBold
        discountText.text = text

        // A null, blank or invalid color leaves the previous text color in place.
        colorStr?.takeIf { it.isNotBlank() }?.also { runCatching { discountText.setTextColor(Color.parseColor(it)) } }
    }
}
