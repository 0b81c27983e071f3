/*
 * Shows a departure card title as colored text and shortens it when it would run past about two
 * lines. init measures the usable width and the width of one bold character at 16dp. setContent
 * estimates the text width as character count times that width. If that estimate is too long, it
 * trims the part between 「 and 」 and then maps the server's color spans onto the shortened string
 * by the change in length.
 */
package com.didi.map.synctrip.departure.ui.card

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.didi.map.synctrip.sdk.R
import com.didi.map.synctrip.sdk.utils.CommonUtils
import com.didi.map.synctrip.sdk.utils.matchColor
import com.didi.sdk.util.SystemUtil
import com.sdk.poibase.model.ContentAndColor

class DepartureHeadTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object

    private val titleView: TextView
    private val labelView: TextView
    private val availableWidth: Int
    private val charWidth: Int

    init {
        val horizontalPadding = CommonUtils.dip2px(context, 20F) * 2
        val leftCenterMarginLeft = CommonUtils.dip2px(context, 20F)
        val titleTextSize = CommonUtils.dip2px(context, 16F).toFloat()
        View.inflate(context, R.layout.sync_departure_head_title_view, this)
        titleView = findViewById(R.id.tv_title)
        labelView = findViewById(R.id.tv_label)
        // Screen width less 20dp of padding on each side.
        availableWidth = SystemUtil.getScreenWidth() - horizontalPadding
        val paint = Paint()
        paint.textSize = titleTextSize
        paint.isFakeBoldText = true
        // Every character is assumed to be as wide as this one glyph, so the width estimate is
        // rough for narrower characters such as digits or Latin letters.
        charWidth = paint.measureText("上").toInt()
    }

    fun setContent(cardTopTag: ContentAndColor?, cardTop: ContentAndColor?) {
        val titleView: TextView = this.titleView
        val labelView: TextView = this.labelView

        var shiftIndex = 0
        if (cardTop?.content.isNullOrEmpty()) {
            labelView.visibility = GONE
            titleView.visibility = GONE
            return
        } else {
            labelView.visibility = GONE
            titleView.visibility = VISIBLE
            // This is two lines minus two characters of slack; for example, availableWidth 300 and
            // charWidth 16 give 600 - 32 = 568 px.
            var maxWidth = availableWidth * 2 - charWidth * 2
            val textWidth = cardTop!!.content.length * charWidth
            var displayTitle: CharSequence = cardTop.content
            val startIndex = cardTop.content.indexOf("「")
            val endIndex = cardTop.content.lastIndexOf("」")
            // currLength - 1 is the number of characters strictly between the brackets.
            val currLength = endIndex - startIndex

            // No shortening happens when the estimate fits or either bracket is missing;
            // displayTitle stays the full content and shiftIndex stays 0.
            if (textWidth < maxWidth || startIndex == -1 || endIndex == -1) {
            } else {
                var enableWidth = textWidth - maxWidth
                // Ceiling division gives the number of characters to drop; continuing the 568 px
                // example, 40 characters estimate 640 px, the overflow is 72, and 72 / 16 = 4
                // remainder 8, so 5.
                var collapsenum = enableWidth / charWidth
                if (enableWidth % charWidth != 0) {
                    collapsenum++
                }
                if (collapsenum > 0) {
                    val sb = StringBuffer(displayTitle)
                    // If dropping that many would empty the brackets, the whole bracketed part
                    // including both brackets is removed; otherwise the last collapsenum
                    // characters before 」 become "...". With brackets at 10 and 30 and collapsenum
                    // 5, indices 25 to 29 are replaced, giving 38 characters and shiftIndex -2.
                    if (collapsenum >= currLength - 1) {
                        displayTitle = sb.removeRange(startIndex, endIndex + 1)
                        // After removal shiftIndex is negative; after replacement it is 3 -
                        // collapsenum, which can be positive or zero, and at zero the span
                        // remapping below does not run.
                        shiftIndex = displayTitle.length - cardTop.content.length
                    } else {
                        displayTitle = sb.replaceRange(endIndex - collapsenum, endIndex, "...")
                        shiftIndex = displayTitle.length - cardTop.content.length
                    }
                }
            }



            val builder = SpannableString(displayTitle)
            cardTop.contentattribute?.let {
                if (it.isNotEmpty()) {
                    it.forEach {
                        val color: String? = it?.color
                        if (it != null) {
                            if (matchColor(color)) {
                                var location = it.location
                                //塌陷修改颜色防误差
                                if (shiftIndex != 0) {
                                    // Once the text is shortened, spans starting inside the
                                    // bracketed part are dropped. Spans after it move by
                                    // shiftIndex.
                                    if (location > endIndex)  {
                                        // Span locations index the original content; for example,
                                        // with shiftIndex -2 a span at 35 moves to 33.
                                        location += (shiftIndex)
                                    } else if (location >= startIndex) {
                                        return@forEach
                                    }

                                }
                                // Spans starting past the shown text are skipped; span ends are
                                // clipped to the shown text.
                                if (location in 0..displayTitle.length) {
                                    builder.setSpan(
                                        ForegroundColorSpan(Color.parseColor(it.color)),
                                        location,
                                        minOf(location + it.length, displayTitle.length),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                        }
                    }
                }
            }

            titleView.text = builder
            return
        }

    }
}
