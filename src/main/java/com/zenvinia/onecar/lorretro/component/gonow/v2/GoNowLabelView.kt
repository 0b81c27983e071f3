/*
 * Draws a rounded label with an icon and text from BubbleData, or hides itself when there is no
 * text. setBubbleData decides visibility and passes the fields to applyBubble. applyBubble parses
 * the color string lists, loads the icon with Glide, colors the text and chooses one of four
 * backgrounds from the lists that are non-empty.
 */
package com.zenvinia.onecar.lorretro.component.gonow.v2

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.wait.BubbleData

class GoNowLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.kf_v_gonow_label, this, true)

    private val bgLayout: LinearLayout = rootView.findViewById(R.id.layout_root)
    private val tvLabel: TextView = rootView.findViewById(R.id.tv_label)
    private val labelIcon: ImageView = rootView.findViewById(R.id.iv_label_icon)

    fun setBubbleData(data: BubbleData?) {
        val text = data?.text
        // Null data and null, empty or blank text all set GONE, so the label takes no layout
        // space.
        if (data == null || text.isNullOrBlank()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        applyBubble(
            text = text,
            iconUrl = data.iconUrl,
            textColors = data.textColor,
            bgColors = data.bgColor,
            sidelineColors = data.sidelineColor
        )
    }

    private fun applyBubble(
        text: String,
        iconUrl: String?,
        textColors: List<String>?,
        bgColors: List<String>?,
        sidelineColors: List<String>?
    ) {


        // Each string is trimmed and parsed, and one that fails to parse becomes white, so list
        // positions stay as sent. A missing list gives white text.
        val textColorList = textColors?.map {
            try {
                Color.parseColor(it.trim())
            } catch (e: Exception) {
                Color.WHITE
            }
        }?.toIntArray() ?: intArrayOf(Color.WHITE)

        // A missing background list becomes an empty array, which the choice below treats as
        // having no fill color.
        val bgColorList = bgColors?.map {
            try {
                Color.parseColor(it.trim())
            } catch (e: Exception) {
                Color.WHITE
            }
        }?.toIntArray() ?: intArrayOf()
        val sidelineColorList = sidelineColors?.map {
            try {
                Color.parseColor(it.trim())
            } catch (e: Exception) {
                Color.WHITE
            }
        }?.toIntArray() ?: intArrayOf()
        // The placeholder shows while the icon loads and also when loading fails.
        Glide.with(rootView).load(iconUrl)
            .placeholder(R.drawable.kf_icon_gonow_placeholder)
            .error(R.drawable.kf_icon_gonow_placeholder)
            .into(labelIcon)
        tvLabel.text = text
        applyTextColor(tvLabel, text, textColorList)


        // Examples: bg [red] gives a solid pill; bg [red, blue] gives a left-to-right gradient; an
        // empty bg with sideline [red, blue] gives a gradient outline around white; if both are
        // empty, the background is cleared.
        bgLayout.background = if (bgColorList.isNotEmpty()) {
            if (bgColorList.size == 1) createSolidDrawable(bgColorList[0])
            else createGradientDrawable(bgColorList)
        } else {
            if (sidelineColorList.isNotEmpty()) {
                createBackground(sidelineColorList)
            } else {
                null
            }

        }
    }

    // Outer layer draws the border color; a white inner layer inset by 1dp leaves it visible as a stroke
    private fun createBackground(colors: IntArray): Drawable {
        val outer = if (colors.size >= 2) {
            createGradientDrawable(colors)
        } else {
            createSolidDrawable(colors.firstOrNull() ?: Color.WHITE)
        }
        val inner = createSolidDrawable(Color.WHITE)
        // dpToPx truncates, so at density 1.5 the border is 1px, not 1.5px.
        val borderWidth = dpToPx(1)
        val layer = LayerDrawable(arrayOf(outer, inner))
        layer.setLayerInset(0, 0, 0, 0, 0)
        layer.setLayerInset(
            1,
            borderWidth, borderWidth, borderWidth, borderWidth
        )
        return layer
    }

    /**
     * Used for single-color fills and the white inner layer. Its 11dp radius differs from the 12dp
     * of the gradient drawable.
     */
    private fun createSolidDrawable(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = dpToPx(11).toFloat()
            setColor(color)
        }
    }

    private fun applyTextColor(view: TextView, text: String, colors: IntArray) {
        if (colors.size > 1) {
            // The width is estimated as text size times character count, not measured. Example:
            // with a 12px text size and 5 characters, the gradient spans 60px and clamps to the
            // second color after that. Any colors past the second are ignored.
            val width = view.paint.textSize * text.length
            val shader = LinearGradient(
                0f, 0f, width, 0f,
                colors[0], colors[1],
                Shader.TileMode.CLAMP
            )
            view.paint.shader = shader
            view.invalidate()
        } else {
            // The shader must be cleared, because one left by an earlier multi-color call would
            // override the plain text color.
            view.paint.shader = null
            view.setTextColor(colors.firstOrNull() ?: Color.WHITE)
        }
    }

    /**
     * Example: 11dp at density 2.75 is 30.25, which truncates to 30px.
     */
    private fun dpToPx(value: Number): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    private fun createGradientDrawable(colors: IntArray): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            cornerRadius = dpToPx(12).toFloat()
            this.colors = colors
        }
    }

}
