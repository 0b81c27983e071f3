/*
 * Measures rich text and shrinks it so it fits in a TextView. getTextViewLines counts the lines at
 * a given width by building a StaticLayout from the view's own text settings. reduceText lowers
 * every size=N value in a markup string. setAdaptiveText sets styled text and, if asked, shrinks
 * it again and again until it fits on one line or five rounds have passed.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.utils

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.didi.sdk.util.SystemUtil
import com.esotericsoftware.kryo.serializers.b_2
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.getMultiPropertySpan
import java.util.regex.Pattern

object TextViewLinesUtil {

    /**
     * StaticLayout.Builder needs API 23. Copying the view's alignment, spacing, padding, break and
     * hyphenation settings makes the line count match what the view would lay out.
     */
    @RequiresApi(23)
    fun buildStaticLayout(view: TextView, width: Int): StaticLayout {
        val builderTwo = StaticLayout.Builder.obtain(view.text, 0, view.text.length, view.paint, width).setAlignment(
            Layout.Alignment.ALIGN_NORMAL).setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR).setLineSpacing(view.lineSpacingExtra,
            view.lineSpacingMultiplier).setIncludePad(view.includeFontPadding)
        // A maxLines of -1 means no limit, so it becomes Int.MAX_VALUE.
        builderTwo.setBreakStrategy(view.breakStrategy).setHyphenationFrequency(view.hyphenationFrequency).setMaxLines(if (view.maxLines == -1) Int.MAX_VALUE else view.maxLines)
        if (Build.VERSION.SDK_INT >= 26) {
            b_2.r(builderTwo, view.justificationMode)
        }
        // Ellipsizing is applied only when the view has no key listener.
        if (view.ellipsize != null && view.keyListener == null) {
            builderTwo.setEllipsize(view.ellipsize).setEllipsizedWidth(width)
        }
        val layout = builderTwo.build()
        return layout
    }

    fun calculateTextWidth(context: Context, fontSizeSP: Float, text: CharSequence): Float {
        val paint = Paint()
        // Converts sp to pixels with the display metrics, so the measured width follows the font
        // scale and density.
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSizeSP, context.resources.displayMetrics)
        return paint.measureText(text.toString())
    }

    fun getTextViewLines(textView: TextView, textViewWidth: Int): Int {
        try {
            // Compound padding covers the padding plus any compound drawables, so only the text's
            // own width is left.
            val realWidth = textViewWidth - textView.compoundPaddingLeft - textView.compoundPaddingRight
            if (realWidth <= 0) {
                // No usable width is reported as Int.MAX_VALUE, which callers treat as too many
                // lines.
                return Int.MAX_VALUE
            }
            val staticLayout = buildStaticLayout(textView, realWidth)
            val realLines = staticLayout.lineCount
            // The result is capped at maxLines, e.g. 4 laid-out lines with maxLines 2 gives 2.
            return if (textView.maxLines == -1 || textView.maxLines > realLines) {
                realLines
            } else {
                textView.maxLines
            }
        } catch (ex: Exception) {
            ex.toString()
        }
        // Any exception while building the layout also yields Int.MAX_VALUE.
        return Int.MAX_VALUE
    }

    fun reduceText(text: String?): String? {
        if (text.isNullOrEmpty()) {
            return text
        }
        // Example: "size=20 a size=14 b size=11" becomes 17, 11 and then 10, since the first match
        // has a floor of 12 and later ones 10.
        val pattern = Pattern.compile("size=(\\d+)")
        val matcher = pattern.matcher(text)
        val sb = StringBuffer()
        var firstChange = false
        while (matcher.find()) {
            val numberStr = matcher.group(1)
            var number = numberStr?.toInt() ?: 0
            val minSize: Int
            if (!firstChange) {
                minSize = 12 // 最小12号字
                firstChange = true
            } else {
                minSize = 10 // 最小10号字
            }
            number -= 3 // 默认缩减3号字
            number = Math.max(number, minSize)
            // appendReplacement copies the text between matches, and appendTail then adds what
            // follows the last match.
            matcher.appendReplacement(sb, "size=$number")
        }
        matcher.appendTail(sb)
        return sb.toString()
    }

    fun setAdaptiveText(tv: TextView, textTitle: String?, width: Int, needReduceText: Boolean) {
        try {
            val propertyConfig = PropertyConfig()
            propertyConfig.color = "#000535"
            // The font size is 20 or 16, chosen by ConstantKit.isMatchNumber on the raw title.
            propertyConfig.fontSize = if (ConstantKit.isMatchNumber(textTitle)) 20 else 16
            tv.text = textTitle.getMultiPropertySpan(propertyConfig)
            if (needReduceText) { // text缩减 适配
                // The space available is the screen width minus width, so width is the room other
                // content takes.
                var textViewLines = getTextViewLines(tv, SystemUtil.getScreenWidth() - width)
                var title = textTitle
                var j = 0
                // 减5次 或者 减完了后小于一行时 退出循环
                while (textViewLines > 1 && j < 5) {
                    j++
                    val reduceText = reduceText(title)
                    // The text comes back unchanged when it has no size= tags or every size is
                    // already at its floor, so further rounds would change nothing.
                    if (reduceText == title) {
                        return
                    }
                    tv.text = reduceText.getMultiPropertySpan(propertyConfig)
                    // The line count is measured again on the view's new text, and the loop ends
                    // once it reaches one line.
                    textViewLines = getTextViewLines(tv, SystemUtil.getScreenWidth() - width)
                    title = reduceText
                }
            }
        } catch (ex: Exception) {
            ex.toString()
        }
    }


}
