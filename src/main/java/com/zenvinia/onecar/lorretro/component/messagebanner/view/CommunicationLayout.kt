/*
 * A banner row that shows an optional remote icon, a message and at most one action button.
 * Callers set each part separately. setIcon hides the icon for a blank URL and otherwise can size
 * it from an IconSize. setMessage sets the text and colors, and setButton replaces whatever button
 * was there before. The button's look comes from the style resource of the chosen ButtonStyle, and
 * only DETAIL buttons get a trailing icon.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.WindowUtil
import com.zenvinia.rider.R

class CommunicationLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val root = LayoutInflater.from(context).inflate(R.layout.layout_communication, this)
    private val ivIcon: ImageView = root.findViewById(R.id.iv_icon)
    private val tvMessage: TextView = root.findViewById(R.id.tv_message)
    private val buttonContainer = root.findViewById<FrameLayout>(R.id.container_btn)

    /**
     * With a null iconSize the icon keeps the size already in its layout params.
     */
    fun setIcon(url: String?, iconSize: IconSize?) {
        if (!url.isNullOrBlank()) {
            ivIcon.visibility = View.VISIBLE
            Glide.with(context).load(url).into(ivIcon)
            if (iconSize != null) {
                // The size is in dp and converted to pixels here; POLLING gives 14 by 14,
                // INSURANCE 54 by 13.
                ivIcon.layoutParams.width = WindowUtil.dp2px(context, iconSize.width)
                ivIcon.layoutParams.height = WindowUtil.dp2px(context, iconSize.height)
            }
        } else {
            ivIcon.visibility = View.GONE
        }
    }

    fun setMessage(text: String?, colorRes: Int) {
        // The selected state is what lets a TextView with marquee ellipsizing scroll, if the
        // layout sets that up.
        tvMessage.isSelected = true
        // A null text becomes empty. Highlighted spans always use kf_pink_dark, while colorRes
        // only sets the base text color.
        tvMessage.text = HighlightUtil.highlightWithColor(text ?: "", ResourcesCompat.getColor(context.resources, R.color.kf_pink_dark, null))
        tvMessage.setTextColor(ResourcesCompat.getColor(context.resources, colorRes, null))
    }

    fun clearButtons() {
        buttonContainer.removeAllViews()
    }

    @JvmOverloads
    fun setButton(buttonStyle: ButtonStyle, text: String?,textColor:String?, iconUrl: String?, listener: OnClickListener?) {
        // The container is emptied before the null check, so passing null text just removes the
        // current button.
        buttonContainer.removeAllViews()

        text ?: return
        // The four-argument constructor applies the style's resource as defStyleRes, which gives
        // each ButtonStyle its look.
        val button = TextView(context, null, 0, buttonStyle.styleValue)
        button.setOnClickListener(listener)
        if (!textColor.isNullOrBlank()) {
            // An unparsable color string falls back to black instead of throwing. A null or blank
            // textColor keeps the style's own color.
            val color = try {
                Color.parseColor(textColor)
            } catch (e: Exception) {
                Color.BLACK
            }
            button.setTextColor(color)
        }
        button.text = text
        buttonContainer.addView(button)

        if (buttonStyle == ButtonStyle.DETAIL) {
            if (iconUrl.isNullOrBlank()) {
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            } else {
                // Show the default arrow until the remote icon is loaded
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_right_arrow, null), null)
                Glide.with(context).load(iconUrl).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // The image may arrive after a later setButton call has removed this
                        // button, so it is applied only while the button is still attached and
                        // parented.
                        if (button.isAttachedToWindow && button.parent != null) {
                            button.setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null)
                        }
                    }
                })
            }
        }
    }

    enum class ButtonStyle(@StyleRes val styleValue: Int) {
        DETAIL(R.style.KfCommonBtn_WithArrow), PAY(R.style.KfCommonBtn_SolidPink), INSURANCE(R.style.KfCommonBtn_SolidTrans)
    }

    /**
     * Width and height in dp, converted by setIcon.
     */
    enum class IconSize(val width: Float, val height: Float) {
        POLLING(14f, 14f), INSURANCE(54f, 13f)
    }
}
