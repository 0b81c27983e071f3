/*
 * Builds a rounded, bordered button with an icon, a label and a bubble. The constructor reads the
 * DriverCardButton styleable and applies each value through the same setters that callers use
 * later. The setters hide the icon, the label or the bubble when given null or blank input.
 * setBorderColor installs a stroke drawable, and a styleable background, if one is given, replaces
 * it afterwards. setEnabled changes only the inner row: it toggles isEnabled there and dims the
 * row.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.rider.R

class DriverCardButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val btnView: View =
        LayoutInflater.from(context).inflate(R.layout.v_driver_card_btn, this, true)

    init {
        val arr = context.obtainStyledAttributes(attrs, com.zenvinia.passenger.R.styleable.DriverCardButton)
        // Attributes are read by styleable index. Their defaults are a black border, a fixed text
        // colour, 0 for both gradient colours, and null for the drawables and texts.
        val borderColor = arr.getColor(5, Color.BLACK)
        val iconDrawable = arr.getDrawable(0)
        val btnText = arr.getString(1)
        val bubbleText = arr.getString(6)
        val btnTextColor =
            arr.getColor(2, Color.parseColor("#FF277C"))
        val gradientStartColor = arr.getColor(3, 0)
        val gradientEndColor = arr.getColor(4, 0)
        val btnBackground = arr.getDrawable(7)
        // Recycled before the setters run, because every value they need has already been copied
        // out.
        arr.recycle()
        setBorderColor(borderColor)
        // Runs after setBorderColor so that a supplied background replaces the stroke drawable; a
        // null background keeps the stroke.
        setBtnBackGround(btnBackground)
        setIconDrawable(iconDrawable)
        setBtnText(btnText)
        setBubbleText(bubbleText)
        setBtnTextColor(btnTextColor)
        // The gradient is applied only when both colours are non-zero, so a colour whose int value
        // is 0 cannot be used as either end.
        if (gradientStartColor != 0 && gradientEndColor != 0) {
            applyGradient(gradientStartColor, gradientEndColor)
        }
    }

    fun setBtnText(text: String?) {
        val bubbleTxtView = findViewById<TextView>(R.id.tv_btn_text) as TextView
        // Null or blank text hides the label rather than showing it empty.
        if (text.isNullOrBlank()) {
            bubbleTxtView.visibility = View.GONE
        } else {
            bubbleTxtView.visibility = View.VISIBLE
            bubbleTxtView.text = text
        }
    }

    fun setBubbleText(text: String?) {
        val bubbleTxtView = findViewById<TextView>(R.id.tv_bubble) as TextView
        if (text.isNullOrBlank()) {
            bubbleTxtView.visibility = View.GONE
        } else {
            bubbleTxtView.visibility = View.VISIBLE
            bubbleTxtView.text = text
        }
    }


    fun setBtnTextColor(color: Int) {
        val textView = findViewById<TextView>(R.id.tv_btn_text) as TextView
        textView.setTextColor(color)
    }


    fun setBorderColor(color: Int) {
        val ll_layout = btnView.findViewById<LinearLayout>(R.id.ll_btn)
        val gradientDrawable = GradientDrawable()
        // Sets a 1 dp stroke and 12 dp corners, converted with toPx below.
        gradientDrawable.setStroke(1.toPx(), color)
        gradientDrawable.cornerRadius = 12.toPx().toFloat()
        ll_layout.background = gradientDrawable
    }

    private fun setBtnBackGround(drawable: Drawable?) {
        drawable ?: return
        val ll_layout = btnView.findViewById<LinearLayout>(R.id.ll_btn)
        ll_layout.background = drawable
    }

    private fun applyGradient(startColor: Int, endColor: Int) {
        val textView = findViewById<TextView>(R.id.tv_btn_text) as TextView
        // Estimates the text width as text size times character count. For example, a 14 px size
        // and 5 characters give a 70 px span, and CLAMP holds the end colour past it. The shader
        // is built once from the label text set in init.
        val width = (textView.paint.textSize *  textView.text.length)
        val shader = LinearGradient(
            0f, 0f, width, 0f, startColor, endColor, Shader.TileMode.CLAMP
        )
        textView.paint.shader = shader
        textView.invalidate()
    }

    override fun setEnabled(enabled: Boolean) {
        btnView.findViewById<LinearLayout>(R.id.ll_btn)?.apply {
            isEnabled = enabled
            // A disabled row is shown at 30% opacity.
            alpha = if (enabled) 1.0f else 0.3f
        }
    }

    fun setIconDrawable(iconDrawable: Drawable?) {
        val imageIcon = findViewById<ImageView>(R.id.iv_icon)
        if (iconDrawable == null) {
            imageIcon.visibility = View.GONE
        } else {
            imageIcon.visibility = VISIBLE
            imageIcon.setImageDrawable(iconDrawable)
        }
    }

    /**
     * Uses the system display metrics, not this view's context, so the result follows the system
     * density.
     */
    private fun Number.toPx() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics
    ).toInt()
}
