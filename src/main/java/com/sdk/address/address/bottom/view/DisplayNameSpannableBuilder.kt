/*
 * Builds the styled title text from an ordered list of segments: plain text pieces with colour and
 * weight ranges, and tag pieces drawn with a DisplayNameTagSpan. Callers chain the append
 * overloads, then call buildAndPrune for trimmed output or createTempSp for the untrimmed joined
 * text. Both turn the segments into Quadruple tuples through buildQuadruples. buildAndPrune folds
 * those tuples left to right, measuring the text built so far against a line limit and cutting it
 * down with a trailing "..." before the next piece is added. The companion helpers fill attribute
 * gaps and estimate line counts without touching builder state.
 */
package com.sdk.address.address.bottom.view

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.sdk.address.R
import com.zenvinia.sdk.util.KotlinUtils.getDp
import com.sdk.address.util.parseColor
import com.sdk.address.widget.EnglishTextView
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.model.RpcPoiBaseInfoTag
import com.sdk.poibase.model.poi.AddressAttribute

/**
 * When useControl is false, every segment added through the text or tag append overloads gets the
 * unlimited marker 0x3F3F3F3F instead of its lineLimit. txtDefColor colours gap ranges and the
 * "..." suffix.
 */
class DisplayNameSpannableBuilder(
    val tvTitle: EnglishTextView,
    val useControl: Boolean = false,
    val txtDefColor: String = "#333333"
) {

    /**
     * Segments are kept in insertion order, and buildQuadruples depends on that order. Each call
     * to buildQuadruples inserts one empty segment at the front and appends one at the end, so the
     * list grows by two per call.
     */
    private val segments = ArrayList<DisplayNameSeg>()

    companion object Helper {
        // 精确计算SpannableString在TextView中的真实行数
        fun estimateLineCount(text: CharSequence, textView: TextView): Int {
            // The copied paint lets the layout measure with the view's font and size without
            // changing the view's own paint.
            val textPaint = TextPaint(textView.paint) // 复制TextView的画笔

            // 获取TextView可用的精确宽度（不只TextView的width属性）
            val availableWidth = textView.width -
                    textView.compoundPaddingLeft - textView.compoundPaddingRight

            // A view that has not been laid out has zero width, so this returns 0 lines instead of
            // building a layout.
            if (availableWidth <= 0) {
                return 0
            }

            val staticLayout = StaticLayout.Builder
                .obtain(text, 0, text.length, textPaint, availableWidth)
                .setBreakStrategy(textView.breakStrategy)
                .setHyphenationFrequency(textView.hyphenationFrequency)
                .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                .setIncludePad(textView.includeFontPadding)
                .build()
            return staticLayout.lineCount
        }

        // Gives back every caller attribute plus one default-style attribute for each stretch of
        // text no attribute covers. The text's own characters are never read. Example: text of
        // length 10 and one attribute at location 2, length 2, covers 2..3. The gaps added are
        // location 0 length 2 and location 4 length 6.
        fun findAndFillGaps(
            text: String,
            attr: ArrayList<AddressAttribute>?,
            txtDefColor: String,
            fontStyle: Int = 1,
        ): ArrayList<AddressAttribute> {
            // 假如 DisplayNameAttributes.isEmpty, 那么视为默认样式整个text
            if (attr.isNullOrEmpty()) {
                // With no attributes at all, a single default attribute spans the whole text.
                return arrayListOf(createWhiteSpace(0, text.length, txtDefColor, fontStyle))
            }

            // 对样式按照 location 排序
            val sorted = ArrayList(attr).apply {
                // The sort works on a copy, so the caller's list keeps its order.
                sortBy { it.location }
            }

            // 合并重叠区间
            val mergedRanges = ArrayList<Pair<Int, Int>>()
            var currentStart = -1
            var currentEnd = -1
            sorted.forEach { section ->
                val secStart = section.location
                // Ranges are kept with an inclusive end here, so a length of 1 gives start equal
                // to end.
                val secEnd = section.location + section.length - 1
                // Because currentEnd starts at -1, the first section always opens a new range. A
                // range that only touches the previous one, such as end 3 followed by start 4,
                // stays separate but leaves no gap.
                if (currentEnd < secStart) { // 没有重叠
                    if (currentStart != -1) {
                        mergedRanges.add(currentStart to currentEnd)
                    }
                    currentStart = secStart
                    currentEnd = secEnd
                } else {
                    currentEnd = maxOf(currentEnd, secEnd) // 合并重叠
                }
            }
            if (currentStart != -1) {
                mergedRanges.add(currentStart to currentEnd)
            }

            // 计算空白区间
            val gaps = ArrayList<Pair<Int, Int>>()
            var prevEnd = 0
            mergedRanges.forEach { (start, end) ->
                if (prevEnd < start) {
                    // The gap is stored inclusive, running from the char after the last covered
                    // range to the char before this range.
                    gaps.add(prevEnd to start - 1)
                }
                prevEnd = end + 1
            }
            if (prevEnd < text.length) {
                gaps.add(prevEnd to text.length - 1)
            }

            // 生成并合并结果
            return ArrayList(sorted).apply {
                // Gap attributes are appended after the sorted ones without re-sorting, so the
                // result is not in location order.
                addAll(gaps.map { (start, end) ->
                    createWhiteSpace(start, end + 1, txtDefColor, fontStyle)
                })
            }
        }

        // The end argument is exclusive, which is why gap ends get +1 before this call.
        private fun createWhiteSpace(start: Int, end: Int, txtDefColor: String, fontStyle: Int) =
            AddressAttribute().apply {
                location = start
                length = end - start
                color = txtDefColor
                font_type = fontStyle
            }
    }

    /**
     * fontStyle overwrites font_type on every attribute, including those the caller supplied, so
     * one segment has a single weight. findAndFillGaps is called with its default style because
     * the loop below replaces it anyway.
     */
    fun append(displayName: String, displayNameAttributes: ArrayList<AddressAttribute>?, lineLimit: Int, txtDefColor: String = this.txtDefColor, fontStyle: Int = 1): DisplayNameSpannableBuilder {
        val fullDisplayNameAttributes = findAndFillGaps(displayName, displayNameAttributes ?: ArrayList(), txtDefColor)
        fullDisplayNameAttributes.forEach {
            it.font_type = fontStyle
        }
        // 0x3F3F3F3F 表示不限制行数
        append(DisplayNameSeg(
            displayName,
            fullDisplayNameAttributes,
            if (useControl) lineLimit else 0x3F3F3F3F,
            1
        ))
        return this
    }

    /**
     * Tag segments use segType 2. buildQuadruples turns them into a tag span with an empty
     * ellipsis, so pruning never adds dots after a tag.
     */
    fun append(tagName: String, tagInfo: RpcPoiBaseInfoTag?, lineLimit: Int): DisplayNameSpannableBuilder {
        append(
            DisplayNameSeg(
                tagName,
                tagInfo,
                if (useControl) lineLimit else 0x3F3F3F3F,
                2
            )
        )
        return this
    }

    fun append(displayNameSeg: DisplayNameSeg): DisplayNameSpannableBuilder {
        segments.add(displayNameSeg)
        return this
    }

    /**
     * Inserts at a position instead of the end. buildQuadruples uses this to put its leading empty
     * segment first.
     */
    fun append(idx: Int, displayNameSeg: DisplayNameSeg): DisplayNameSpannableBuilder {
        segments.add(idx, displayNameSeg)
        return this
    }

    /**
     * The argument is expected to be a Pair of a String and a List of AddressAttribute. Any other
     * value gives an empty builder, and a Pair holding other types fails the unchecked casts.
     */
    @Suppress("UNCHECKED_CAST")
    val applyTxtAttr: (Any) -> SpannableStringBuilder =
        { txtAndAttr ->
            if (txtAndAttr is Pair<*, *>) {
                applyTextAttribute(txtAndAttr.first as String, txtAndAttr.second as List<AddressAttribute>)
            } else {
                SpannableStringBuilder()
            }
        }

    /**
     * One DisplayNameTagSpan covers the whole tag text. Each missing colour in tagInfo falls back
     * to a resource colour or transparent, and a border width that is missing or not positive
     * becomes 1f.
     */
    val applyTagAttr: (Pair<String, RpcPoiBaseInfoTag?>) -> SpannableStringBuilder =
        { (text, tagInfo) ->
            SpannableStringBuilder(text).apply {
                setSpan(
                    // 背景色
                    DisplayNameTagSpan(
                        parseColor(
                            tagInfo?.backgroundColor,
                            ResourcesCompat.getColor(
                                tvTitle.resources,
                                R.color.poi_confirm_tag_default_color,
                                null
                            )
                        ),
                        // 边框颜色, 默认透明
                        parseColor(tagInfo?.borderColor, Color.TRANSPARENT),
                        // 文字颜色
                        parseColor(
                            tagInfo?.contentColor,
                            ResourcesCompat.getColor(
                                tvTitle.resources,
                                R.color.white_alpha_100,
                                null
                            )
                        ),
                        // 文字大小 8.81sp
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP,
                            8.81f,
                            tvTitle.resources.displayMetrics
                        ),
                        // 圆角
                        getDp(1.4f).toFloat(),
                        // 边框宽度
                        if ((tagInfo?.borderWidth ?: 0f) > 0f) tagInfo!!.borderWidth else 1f,
                        // 左右两侧的padding
                        getDp(2),
                        getDp(4),
                        // 向下偏移
                        getDp(1.4f)
                    ),
                    0,
                    text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

    /**
     * In buildQuadruples and buildAndPrune, first is the styled text and second is the line limit.
     * third is a flag word, and fourth is the suffix shown when the text is cut.
     */
    data class Quadruple<A, B, C, D>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D
    )

    /**
     * Maps each segment to a Quadruple. third is 0 for text and 1 for a tag, and fourth is a
     * default-coloured normal-weight "..." for text or an empty text for a tag.
     */
    private fun buildQuadruples(): List<Quadruple<SpannableStringBuilder, Int, Int, SpannableStringBuilder>> {
        /**
         * The leading empty segment becomes the first accumulator in buildAndPrune's reduce, so
         * the first real segment enters through the regular append path.
         */
        val dummySeg = DisplayNameSeg(
            "",
            emptyList(),
            1,
            1
        )
        append(0, dummySeg)

        /**
         * The trailing empty segment is needed because buildAndPrune only prunes text when the
         * next piece arrives. Without it the last real segment would never be measured. It copies
         * the current last segment's limit, and segments is never empty here because the dummy was
         * just added.
         */
        val controlEnd = DisplayNameSeg(
            "",
            emptyList(),
            segments.last()?.lineLimit ?: 2,
            1
        )
        append(controlEnd)

        return segments.filterNotNull().map {
            // font_type 0 makes the dots normal weight, so applyTextAttribute also shrinks them to
            // 0.95 size.
            val dotsAttributes = listOf(
                AddressAttribute().apply {
                    color = txtDefColor
                    location = 0
                    length = 3
                    font_type = 0
                }
            )
            when (it.segType) {
                1 -> {
                    Quadruple(
                        applyTxtAttr(it.text to it.displayNameAttributes),
                        it.lineLimit,
                        0,
                        applyTextAttribute("...", dotsAttributes),
                    )
                }
                2 -> {
                    Quadruple(
                        applyTagAttr(it.text to it.tagInfo),
                        it.lineLimit,
                        1,
                        applyTextAttribute("", emptyList()),
                    )
                }
                else -> {
                    Quadruple(
                        SpannableStringBuilder(),
                        it.lineLimit,
                        0,
                        applyTextAttribute("...", dotsAttributes),
                    )
                }
            }
        }
    }

    /**
     * Returns the text of the final accumulator, which is also the first segment's builder,
     * mutated in place by append and delete.
     */
    fun buildAndPrune(): SpannableStringBuilder {
        val grouped = buildQuadruples()
        // The text built so far is checked against acc.second, which is the limit carried from the
        // most recently appended segment, not next's limit. Example: for [empty(1), A(2), end(2)],
        // the first step checks the empty text against 1 line and appends A. The second step
        // checks the text holding A against 2 lines.
        val reduced = grouped.reduce { acc, next ->
            // 未修剪前的文本
            val (oldSp, lineLimit, tp, oldSpDots) = acc
            // 单行的 TextView 将用于衡量
            val tvOneLine = tvTitle.tvOneLine
            // Once the unlimited marker is carried, every later step also takes this branch, so
            // later segments are joined without any measuring.
            if (lineLimit >= 0x3F3F3F3F) {
                // 不限制行数, 直接拼接
                Quadruple(
                    oldSp.append(next.first),
                    0x3F3F3F3F,
                    next.third,
                    next.fourth
                )
            } else {
                // 用于测量的临时 TextView
                val tempView = TextView(tvOneLine.context).apply {
                    // The temporary view copies the single-line view's text metrics and padding so
                    // that its line count matches what that view would show.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // 设置文本属性（同步原 TextView）
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, tvOneLine.textSize)
                    setTextColor(tvOneLine.textColors)
                    typeface = tvOneLine.typeface
                    breakStrategy = tvOneLine.breakStrategy
                    setLineSpacing(
                        tvOneLine.lineSpacingExtra,
                        tvOneLine.lineSpacingMultiplier
                    )
                    hyphenationFrequency = tvOneLine.hyphenationFrequency
                    // 设置原 TextView 的 padding
                    setPadding(
                        tvOneLine.paddingLeft,
                        tvOneLine.paddingTop,
                        tvOneLine.paddingRight,
                        tvOneLine.paddingBottom
                    )
                    includeFontPadding = tvOneLine.includeFontPadding
                }
                // 临时 TextView 的宽度（减去 Padding）
                val availableWidth =
                    tvOneLine.width - tvOneLine.paddingLeft - tvOneLine.paddingRight

                // The whole accumulated text is measured first, and trimming happens only if it
                // goes over the limit.
                tempView.text = oldSp
                tempView.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        availableWidth,
                        View.MeasureSpec.EXACTLY
                    ),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )

                // Bit 0 of tp is set when the last piece appended was a tag. The higher bits then
                // hold the index of the last char before that tag, as stored in tp1 below.
                val useBinarySearch = (tp and 0x1) == 0x1
                if (tempView.lineCount > lineLimit) {
                    // rm is the last index that may be deleted. After a tag this is the char just
                    // before it, so the tag survives; otherwise it is the end of the text.
                    var rm = if (useBinarySearch) {
                        tp shr 1
                    } else {
                        oldSp.length - 1
                    }

                    // ******核心逻辑：二分法找到最大可显示长度******
                    var left = 0
                    var right = oldSp.length - 1

                    // Finds the smallest index whose prefix, up to and including that index, plus
                    // the dots overflows the limit. Every prefix shorter than left still fits with
                    // the dots.
                    while (left < right) {
                        val mid = (left + right) shr 1
                        tempView.text = SpannableStringBuilder()
                            .append(oldSp.subSequence(0, mid + 1))
                            .append(oldSpDots)
                        tempView.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                availableWidth,
                                View.MeasureSpec.EXACTLY
                            ),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )
                        if (tempView.lineCount > lineLimit) {
                            right = mid
                        } else {
                            left = mid + 1
                        }
                    }

                    // Deletes from left through rm. Dots are added only when some text stays, so a
                    // fully removed piece leaves nothing behind.
                    if (left < rm + 1) {
                        oldSp.delete(left, rm + 1)
                        if (left > 0) {
                            oldSp.append(oldSpDots)
                        }
                    } else {
                        // When the fitting point lies past rm, chars are removed one at a time
                        // backwards from rm. The loop stops at the first length that fits with the
                        // dots measured after it, or when the text is empty or rm drops below 0.
                        while (oldSp.isNotEmpty() && rm >= 0) {
                            oldSp.delete(rm, rm + 1)
                            tempView.text = SpannableStringBuilder().append(oldSp).append(
                                oldSpDots
                            )
                            tempView.measure(
                                View.MeasureSpec.makeMeasureSpec(
                                    availableWidth,
                                    View.MeasureSpec.EXACTLY
                                ),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            )
                            if (tempView.lineCount <= lineLimit) {
                                break
                            }
                            rm--
                        }
                    }
                }
                // If the text ends with its dots, they are left out of the offset so the index
                // points at the last real char. An empty suffix always matches, giving rm 0.
                var rm = 0
                if (oldSp.endsWith(oldSpDots)) {
                    rm = oldSpDots.length
                }
                // Packs the offset above the tag flag. Example: "Hel..." has length 6 and rm 3, so
                // offset 2 gives tp1 = 1 + 4 = 5. On the next step, 5 shr 1 recovers 2.
                val tp1 = if ((next.third and 0x1) == 0x1) {
                    val offset = oldSp.length - rm - 1
                    val randomHigher = offset shl 1
                    next.third + randomHigher
                } else {
                    next.third
                }
                Quadruple(
                    oldSp.append(next.first),
                    next.second,
                    tp1,
                    next.fourth
                )
            }
        }
        return reduced.first
    }

    /**
     * Joins every segment's styled text with no measuring or trimming. The empty segments that
     * buildQuadruples adds contribute nothing.
     */
    fun createTempSp(): SpannableStringBuilder {
        val buildQuadruples = buildQuadruples()
        val tempSp = SpannableStringBuilder()
        buildQuadruples.forEach {
            tempSp.append(it.first)
        }
        return tempSp
    }

    /**
     * Each attribute gets a colour span and a style span over location until location plus length.
     * font_type 0 means normal and any other value means bold.
     */
    private fun applyTextAttribute(text: String, list: List<AddressAttribute>?): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(text)

        // 获取文本属性
        list ?: return spannable
        // Spans are added one by one, so an attribute that makes setSpan throw ends the loop.
        // Spans set before it stay, and the partly styled text is still returned.
        try {
            list.forEach {
                spannable.setSpan(
                    ForegroundColorSpan(parseColor(it.color)),
                    it.location,
                    it.location + it.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val fontType = if (it.font_type == 0) Typeface.NORMAL else Typeface.BOLD
                spannable.setSpan(
                    StyleSpan(fontType),
                    it.location,
                    it.location + it.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // 细体文本缩小字号
                if (fontType == Typeface.NORMAL) {
                    // Normal-weight ranges are also drawn at 0.95 of the base size.
                    spannable.setSpan(RelativeSizeSpan(0.95f),
                        it.location,
                        it.location + it.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        } catch (e: Exception) {
            // Failures are only logged under the adapter tag, never passed on to the caller.
            PoiBaseBamaiLog.i(
                "PoiSelectAddressAdapter",
                "applyTextAttribute Exception: ${e.message}"
            )
        }
        return spannable
    }
}
