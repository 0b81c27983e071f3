/*
 * Price block with a fee bubble on top, a clickable price row below and an optional tips line.
 * setPriceInfo fills the texts, wires the click, then measures the top text, the tips and the
 * price text after its closing brace to set end margins that line the rows up. Braces in the price
 * mark the part drawn at 20sp. One Paint is shared by the width helpers, and each sets its own
 * text size before measuring.
 */
package com.zenvinia.onecar.lorretro.component.shorttime.view

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.onecar.utils.EstimateItemUtils
import com.zenvinia.rider.R
import com.kf.universal.pay.onecar.util.DisplayUtil
import java.util.Stack
import java.util.regex.Pattern
import kotlin.math.abs

class ReserveOrderPriceView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val topText: TextView
    private val bottomText: TextView
    private val tipsText: TextView
    private var tipsIcon: ImageView? = null
    private val textPaint = Paint()

    init {
        LayoutInflater.from(context).inflate(R.layout.kf_view_reserve_order_price, this, true)
        topText = findViewById(R.id.tv_top)
        bottomText = findViewById(R.id.tv_bottom)
        tipsText = findViewById(R.id.tv_tips)
        tipsIcon = findViewById(R.id.iv_tips)
    }

    fun setTipsIconDisplay(isDispay: Boolean) {
        if (isDispay) {
            tipsIcon?.visibility = View.VISIBLE
        } else {
            tipsIcon?.visibility = View.GONE
        }
    }

    fun setPriceInfo(
        price: String,
        feeBubble: String?,
        feeText: String?,
        listener: () -> Unit
    ) {
        if (feeText.isNullOrBlank()) {
            tipsText.visibility = View.GONE
        } else {
            tipsText.visibility = View.VISIBLE
            EstimateItemUtils.applySpansWithSize(tipsText, feeText, 11)
        }
        val llBottom = findViewById<LinearLayout>(R.id.ll_bottom)
        llBottom.setOnClickListener {
            listener()
        }
        // The same params object survives between calls, so its margins are reset first. Otherwise
        // an earlier call's offset would carry over.
        val bottomParams = llBottom.layoutParams as LinearLayout.LayoutParams
        bottomParams.marginEnd = 0
        bottomParams.topMargin = 0
        // Without a bubble, the price always goes through buildPriceText and no alignment is done.
        if (feeBubble.isNullOrBlank()) {
            topText.visibility = View.GONE
            bottomParams.topMargin = 0
            bottomText.text = buildPriceText(price, DisplayUtil.spToPx(context, 20f))
        } else {
            topText.visibility = View.VISIBLE
            topText.text = feeBubble
            if (!containsPriceTag(price)) {
                bottomText.text = price
            } else {
                bottomText.text = buildPriceText(price, DisplayUtil.spToPx(context, 20f))
                // Pulls the price row 10dp up toward the bubble, but only when the price has a
                // {...} tag.
                bottomParams.topMargin = -DisplayUtil.dpToPx(context, 10f)
            }
            (topText.layoutParams as LinearLayout.LayoutParams).marginEnd = 0
            // The narrower side gets an end margin equal to the difference. With tips 30px, suffix
            // 20px and top 40px, the result is 10, so the top text gets a 10px end margin. With a
            // top of 70px the result is -20, so the price row gets 20px instead.
            val tipsTopOffset = getTipsWidth() + getBottomSuffixWidth(price) - getTopTextWidth()
            if (tipsTopOffset > 0) {
                val layoutParams = topText.layoutParams as LinearLayout.LayoutParams
                layoutParams.marginEnd = tipsTopOffset
                topText.layoutParams = layoutParams
            } else {
                bottomParams.marginEnd = abs(tipsTopOffset)
            }
        }
        llBottom.layoutParams = bottomParams
    }

    private fun getTopTextWidth(): Int {
        val tTop = findViewById<TextView>(R.id.tv_top)
        // Measured unconstrained, so its natural width is known even before layout has run.
        tTop.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        val params = tTop.layoutParams as? LinearLayout.LayoutParams
        return tTop.measuredWidth + (params?.marginStart ?: 0) + (params?.marginEnd ?: 0)
    }

    private fun getTipsWidth(): Int {
        if (tipsText.visibility == View.GONE) {
            return 0
        }
        // Measures the plain string at the view's text size, so spans set by applySpansWithSize do
        // not change the result.
        textPaint.textSize = tipsText.textSize
        val width = textPaint.measureText(tipsText.text.toString()).toInt()
        val layoutParams = tipsText.layoutParams as? LinearLayout.LayoutParams
        return width + (layoutParams?.marginStart ?: 0) + (layoutParams?.marginEnd ?: 0)
    }

    // Width of the text that follows the closing brace, measured with the bottom text size
    private fun getBottomSuffixWidth(text: String): Int {
        textPaint.textSize = bottomText.textSize.toFloat()
        // A missing brace gives -1, and a brace at index 0 also yields a width of 0.
        val suffixIndex = text.indexOf("}")
        return if (suffixIndex > 0) textPaint.measureText(text.substring(suffixIndex + 1)).toInt() else 0
    }

    private fun containsPriceTag(text: String): Boolean {
        // Uses the same pattern as buildPriceText, and an empty {} also counts.
        val regex = "\\{[^}]*\\}"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(text)
        return matcher.find()
    }

    // Removes the braces around each {...} part and gives that part the given text size
    private fun buildPriceText(text: String, textSize: Int): SpannableStringBuilder {
        val regex = "\\{[^}]*\\}"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(text)
        // The stack returns matches last first, so removing a later tag's braces never shifts the
        // indices of earlier tags.
        val matches = Stack<IntRange>()
        while (matcher.find()) {
            matches.push(matcher.start()..matcher.end())
        }
        val stringBuilder = SpannableStringBuilder(text)
        while (matches.size > 0) {
            val indexPair = matches.pop()
            stringBuilder.delete(indexPair.first, indexPair.first + 1)
            // With the opening brace gone, the closing one sits at end minus 2. For "ab{12}c" the
            // match is 2..6: deleting index 2 gives "ab12}c", deleting index 4 gives "ab12c", and
            // the span from 2 to 4 covers "12".
            stringBuilder.delete(indexPair.last - 2, indexPair.last - 1)
            stringBuilder.setSpan(
                AbsoluteSizeSpan(textSize),
                indexPair.first,
                indexPair.last - 2,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        return stringBuilder
    }
}
