/*
 * Turns strings with brace markup into Android SpannableStrings and also offers small string and
 * color helpers. Two markup forms exist: property groups such as {color=#FF0000 size=14 text},
 * parsed by parsePropertyConfig and styled by applyPropertySpans, and typed groups such as {type=3
 * text}, handled by getMultiTypeLabelSpan. Both paths walk the brace matches in order, swap each
 * group for its plain text in a StringBuffer, and keep a running shrink count so that match
 * offsets from the original string map onto the rewritten buffer. Spans are set only after every
 * replacement is done, and getMultiPropertySpanOrTypeSpan picks the path by looking at the first
 * brace group.
 */
package com.didi.beatles.im.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import java.util.Stack
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Group 1 is everything after "type=" up to the first space and group 2 is the rest up to the
 * closing brace, so "{type=5 url text}" yields "5" and "url text"; a group with no space after the
 * type does not match.
 */
private val TYPE_PROPERTY_PATTERN = Pattern.compile("\\{type=(.*?) ([^\\}]*)\\}")

/**
 * 正则表达式schema
 */
private val BRACE_PATTERN = Pattern.compile("\\{([^}]*)\\}")

/**
 * 车牌号-匹配正则
 */
private val CAR_NUMBER_PATTERN = Pattern.compile("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z][A-Z]([a-z]|[A-Z]|\\d){5,6}$")

/**
 * 判断是否有括号
 */
fun String?.hasBracks() = this != null && this.isNotEmpty() && this.contains("{") && this.contains("}")

/**
 * 非空且不等于 "null"
 */
fun CharSequence?.isNotNullOrEmpty(): Boolean = (this != null && this.isNotEmpty() && this != "null")

/**
 * 是否包含数字
 */
fun String?.hasNumber(): Boolean {
    if (this.isNullOrEmpty()) {
        return false
    }
    // True as soon as any single digit appears anywhere in the string.
    return Pattern.compile("[0-9]+?").matcher(this).find()
}

/**
 * 解析颜色，失败时返回默认色
 */
fun getColorFromString(color: String?, @ColorInt defaultColorInt: Int): Int {
    // Any parse failure, including a null or unknown color string, yields the given fallback.
    return try {
        Color.parseColor(color)
    } catch (e: Exception) {
        defaultColorInt
    }
}

/**
 * 去掉空格后以 # 开头才解析，否则返回 0
 */
fun getColorFromString(color: String?): Int {
    if (color.isNullOrEmpty()) {
        return 0
    }
    try {
        // Spaces are stripped first, so "# FF 00 00" parses as "#FF0000"; strings without a
        // leading '#' give 0 rather than a color name lookup.
        val str: String = color.replace(" ", "")
        return if (str.startsWith("#")) {
            Color.parseColor(str)
        } else {
            0
        }
    } catch (e: Exception) {
        return 0
    }
}

/**
 * 解析颜色，为空或解析失败时返回默认色
 */
fun String?.asColorWithDefault(defaultColorInt: Int): Int {
    return try {
        // Null, empty and the literal string "null" all give the default without calling the
        // parser.
        if (!isNotNullOrEmpty()) {
            defaultColorInt
        } else {
            Color.parseColor(this)
        }
    } catch (e: Exception) {
        defaultColorInt
    }
}

/**
 * 解析以空格分隔的 key=value 属性，不含 = 的片段作为文案
 */
fun parsePropertyConfig(propertyString: String?, defaultPropertyConfig: PropertyConfig?): PropertyConfig? {
    // A null result tells the callers to leave that brace group in the text unchanged, so "{}"
    // survives as literal text.
    if (propertyString.isNullOrEmpty()) {
        return null
    }
    val map = HashMap<String, String>()
    // Splitting on single spaces makes double spaces produce empty fragments, which the check
    // below skips.
    val arr = propertyString!!.split(" ").toTypedArray()
    arr.forEach {
        if (it.isNotNullOrEmpty()) {
            val keyArr = it.split("=").toTypedArray()
            // Only the first two parts of a fragment are used, and a fragment without '=' becomes
            // the text; with several such fragments the last one wins, so "a b" gives text "b".
            if (keyArr.size > 1) {
                map[keyArr[0]] = keyArr[1]
            } else if (keyArr.size == 1) {
                map["text"] = keyArr[0]
            }
        }
    }
    val out = PropertyConfig()
    out.text = map["text"]
    // A missing color, or the literal "null", falls back to the default config's color, which may
    // itself be null.
    out.color = if (map["color"].isNotNullOrEmpty()) map["color"] else defaultPropertyConfig?.color
    // A missing or non-numeric font takes the default config's font, or 1 when there is no
    // default; size falls back the same way to 0, meaning no size span.
    out.font = map["font"]?.toIntOrNull() ?: (defaultPropertyConfig?.font ?: 1)
    out.fontSize = map["size"]?.toIntOrNull() ?: (defaultPropertyConfig?.fontSize ?: 0)
    return out
}

const val REGEX_CHINESE = "[\\u4e00-\\u9fa5]"

/**
 * 按属性配置给文本设置span
 */
private fun applyPropertySpans(sb: StringBuffer, propertyConfigList: ArrayList<PropertyConfig>, isChineseScale: Boolean): SpannableString {
    // Each span range comes from start and end offsets that were already shifted into the
    // rewritten buffer.
    val spanStr = SpannableString(sb)

    val len = propertyConfigList.size
    if (len > 0) {
        for (i in 0 until len) {
            val config = propertyConfigList[i]
            // Groups that collapsed to empty text get no spans at all.
            if (config.text.isNullOrEmpty()) continue
            val color = config.color
            if (color.isNullOrEmpty()) {
            } else {
                // A color string that is present but unparsable still gets a span, using the fixed
                // fallback color.
                spanStr.setSpan(ForegroundColorSpan(config.color.asColorWithDefault(0xFFEA5E1E.toInt())), config.start, config.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The scan runs over the whole buffer, not just this config's range, and each matching
            // character gets its own scale span, constructed with 0.8f and bottom alignment.
            if (isChineseScale) {
                val p: Pattern = Pattern.compile(REGEX_CHINESE)
                val m: Matcher = p.matcher(sb)
                val s = Stack<Range>()
                while (m.find()) {
                    s.push(Range(m.start(), m.end()))
                }
                while (s.size > 0) {
                    val range: Range = s.pop()
                    val cs = CHScaleSpan(0.8f)
                    cs.setTextAlignment(TextAlignment.ALIGNMENT_BOTTOM)
                    spanStr.setSpan(cs, range.start, range.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
            val spans = ArrayList<StyleSpan>()
            // Values 1 and 4 map to normal style and 2, 3 and 6 map to bold; 0, negatives and any
            // other value add no style span.
            if (config.font > 0) {
                when (config.font) {
                    1 -> spans.add(StyleSpan(Typeface.NORMAL))
                    2 -> spans.add(StyleSpan(Typeface.BOLD))
                    3 -> spans.add(StyleSpan(Typeface.BOLD))
                    4 -> spans.add(StyleSpan(Typeface.NORMAL))
                    6 -> spans.add(StyleSpan(Typeface.BOLD))
                    else -> {
                    }
                }
                spans.forEach {
                    spanStr.setSpan(it, config.start, config.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            if (config.fontSize > 0) {
                // The true flag makes the size count in dip rather than pixels.
                spanStr.setSpan(AbsoluteSizeSpan(config.fontSize, true), config.start, config.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }


        }
    }
    return spanStr
}

/**
 * 获取多属性span
 */
fun getMultiPropertySpan(originalStr: String?, defaultPropertyConfig: PropertyConfig? = null): CharSequence? {
    // Null or empty input gives an empty string, not null.
    if (originalStr.isNullOrEmpty()) {
        return ""
    }
    // Total number of characters removed so far by earlier replacements.
    var minus = 0
    val propertyConfigList = ArrayList<PropertyConfig>()
    val sb = StringBuffer(originalStr)
    val m: Matcher = BRACE_PATTERN.matcher(originalStr)
    while (m.find()) {
        parsePropertyConfig(m.group(1), defaultPropertyConfig)?.let {
            // Example: in "a{color=#FF0000 hi}b" the match spans 1 to 19, the buffer becomes
            // "ahib", minus grows by 16 and the text range becomes 1 to 3.
            it.start = m.start() - minus
            it.end = m.end() - minus
            if (it.text.isNullOrEmpty()) {
                it.text = ""
            }
            // Replacement must follow the offset shift above, because the buffer has already
            // shrunk by every earlier group.
            sb.replace(it.start, it.end, it.text!!)
            minus += (it.end - it.start) - it.text!!.length
            // After this line, end points past the replacement text rather than past the original
            // brace group.
            it.end = it.start + it.text!!.length
            propertyConfigList.add(it)
        }
    }
    return applyPropertySpans(sb, propertyConfigList, false)
}

/**
 * 可缩小车牌号的中文字体
 */
fun getMultiPropertySpanForCarNum(originalStr: String?, defaultPropertyConfig: PropertyConfig? = null, isScaleChinese: Boolean = false): CharSequence? {
    if (originalStr.isNullOrEmpty()) {
        return ""
    }
    var minus = 0
    var isChineseScale = false
    val propertyConfigList = ArrayList<PropertyConfig>()
    val sb = StringBuffer(originalStr)
    val m: Matcher = BRACE_PATTERN.matcher(originalStr)
    while (m.find()) {
        parsePropertyConfig(m.group(1), defaultPropertyConfig)?.let {
            it.start = m.start() - minus
            it.end = m.end() - minus
            if (it.text.isNullOrEmpty()) {
                it.text = ""
            }
            sb.replace(it.start, it.end, it.text!!)
            minus += (it.end - it.start) - it.text!!.length
            it.end = it.start + it.text!!.length
            propertyConfigList.add(it)
        }
    }


    // The plate check runs on the rewritten plain text: a province character or capital letter,
    // then a capital letter, then five or six letters or digits.
    if (CAR_NUMBER_PATTERN.matcher(sb).matches()) {
        // With fewer than two styled groups, spans are applied with no scaling, whatever the
        // caller asked for.
        if (propertyConfigList.size < 2) {
            return applyPropertySpans(sb, propertyConfigList, isChineseScale)
        }

        // Scaling is still applied only when the caller also passed isScaleChinese; text that is
        // not a plate is never scaled.
        isChineseScale = true

        val propertyOne: PropertyConfig = propertyConfigList.get(0)
        val propertyTwo: PropertyConfig = propertyConfigList.get(1)

        // 设置新的数据，给缩小的中文字体
        propertyOne.fontSize = propertyTwo.fontSize
        propertyConfigList[0] = propertyOne
    }

    return applyPropertySpans(sb, propertyConfigList, if (isScaleChinese) isChineseScale else false)
}


/**
 * 获取多属性span或者整体文本span
 */
fun getMultiPropertySpanOrTypeSpan(uiConfig: Config): CharSequence? {
    val originalStr = uiConfig.text
    // Null text gives an empty string.
    originalStr ?: return ""
    val m: Matcher = BRACE_PATTERN.matcher(originalStr)
    if (m.find()) {
        val pattern = m.group(0)
        // Only the first brace group decides the path; when it holds a type marker, the whole
        // string goes through the typed path.
        if (TYPE_PROPERTY_PATTERN.matcher(pattern).find()) {
            return getMultiTypeLabelSpan(uiConfig)
        } else {
            // The highlight settings become the default property config, with bold mapped to font
            // 2 and normal to font 1.
            val propertyConfig: PropertyConfig? = PropertyConfig().let {
                it.text = uiConfig.text
                it.color = uiConfig.highlightColorStr
                it.fontSize = uiConfig.highlightTextSize
                it.font = if (uiConfig.highlightNeedBold) 2 else 1
                it
            }
            return getMultiPropertySpan(originalStr, propertyConfig)
        }
    }
    // Text without any brace group is returned as it is, with no spans.
    return originalStr
}

/**
 * 多类型标签span的类型
 */
const val TYPE_BLACK = 1
const val TYPE_MIDDLE_LINE = 2
const val TYPE_HIGHLIGHT = 3
const val TYPE_CARPOOL_GREEN = 4
const val TYPE_LINK_URL = 5
const val TYPE_CARPOOL_RED = 6
const val TYPE_LARGE_AND_HIGHLIGHT = 7
const val TYPE_WAIT_ORANGE = 8
/**
 * Each overload wraps its arguments into a Config and delegates to the Config-based version, which
 * does all the parsing.
 */
fun getMultiTypeLabelSpan(originalStr: String?): CharSequence? {
    return getMultiTypeLabelSpan(Config().apply {
        text = originalStr
    })
}

fun getMultiTypeLabelSpan(originalStr: String?, highlightColorStr: String?): CharSequence? {
    return getMultiTypeLabelSpan(Config().apply {
        text = originalStr
        this.highlightColorStr = highlightColorStr
    })
}

fun getMultiTypeLabelSpan(originalStr: String?, needBold: Boolean): CharSequence? {
    return getMultiTypeLabelSpan(Config().apply {
        text = originalStr
        this.needBold = needBold
    })
}

fun getMultiTypeLabelSpan(originalStr: String?, textSize: Int): CharSequence? {
    return getMultiTypeLabelSpan(Config().apply {
        text = originalStr
        this.textSize = textSize
    })
}

fun getMultiTypeLabelSpan(originalStr: String?, textSize: Int, highlightColorStr: String?): CharSequence? {
    return getMultiTypeLabelSpan(Config().apply {
        text = originalStr
        this.textSize = textSize
        this.highlightColorStr = highlightColorStr
    })
}

fun getMultiTypeLabelSpan(originalStr: String?, textSize: Int = 0, needBold: Boolean = false, highlightColorStr: String? = "#EA5E1E", tv: TextView? = null): CharSequence? {
    return getMultiTypeLabelSpan(Config().apply {
        text = originalStr
        this.textSize = textSize
        this.needBold = needBold
        this.tv = tv
        this.highlightColorStr = highlightColorStr
    })
}

fun getMultiTypeLabelSpan(originalStr: String?, textSize: Int = 0, needBold: Boolean = false, highlightColorStr: String? = "#EA5E1E", highlightTextSize: Int = 0, tv: TextView? = null): CharSequence? {
    return getMultiTypeLabelSpan(Config().apply {
        text = originalStr
        this.tv = tv
        this.highlightColorStr = highlightColorStr
        this.highlightTextSize = highlightTextSize
        this.textSize = textSize
        this.needBold = needBold
    })
}

/**
 * Rewrites every brace group to plain text, records a SpanConfig for each, and then applies the
 * shared size and bold settings followed by type-specific styling.
 */
fun getMultiTypeLabelSpan(uiConfig: Config): CharSequence? {
    var originalStr: String? = uiConfig.text
    originalStr ?: return ""
    var minus = 0
    val spanConfigList = ArrayList<SpanConfig>()
    val sb = StringBuffer(originalStr)
    val m: Matcher = BRACE_PATTERN.matcher(originalStr)

    while (m.find()) {

        val out = SpanConfig()

        val pattern = m.group(0)
        // group(0) is the full brace group, present whenever find succeeded.
        val p: Matcher = TYPE_PROPERTY_PATTERN.matcher(pattern!!)
        out.apply {
            if (p.find()) {
                // A non-numeric type such as "{type=x abc}" falls back to highlight.
                type = try {
                    p.group(1).toInt()
                } catch (e: Exception) {
                    TYPE_HIGHLIGHT
                }
                text = p.group(2)
                if (type == TYPE_LINK_URL) {
                    // For links the first word is taken as the URL and the second as the visible
                    // text; with a single word, linkUrl stays null and no link span is added
                    // later.
                    val urlArray = text?.split(" ")?.toTypedArray()
                    urlArray?.let { temp ->
                        if (temp.size > 1) {
                            linkUrl = temp.first()
                            text = temp[1]
                        }
                    }
                }
            } else {
                // Groups without a type marker are highlighted with their inner text, so "{abc}"
                // shows "abc"; "{type=3}" with no space also lands here and shows "type=3".
                type = TYPE_HIGHLIGHT
                text = m.group(1)
            }

            start = m.start() - minus
            end = m.end() - minus
            if (text.isNullOrEmpty()) {
                text = ""
            }
            // Same offset bookkeeping as in the property path: shift by minus, replace, grow
            // minus, then narrow end to the new text.
            sb.replace(start, end, text!!)
            minus += (end - start) - text!!.length
            end = start + text!!.length
        }
        spanConfigList.add(out)
    }
    val spanStr = SpannableString(sb)

    if (spanConfigList.size > 0) {
        for (i in 0 until spanConfigList.size) {
            val config = spanConfigList[i]
            // When the custom handler returns true, it owns this group and none of the default
            // spans below are set.
            if (uiConfig.customDealType?.dealType(config, spanStr, uiConfig) == true) {
                continue
            }
            // Size and bold from uiConfig apply to every group before the type-specific styling.
            if (uiConfig.textSize > 0) {
                spanStr.setSpan(AbsoluteSizeSpan(uiConfig.textSize, true), config.start, config.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (uiConfig.needBold) {
                spanStr.setSpan(StyleSpan(Typeface.BOLD), config.start, config.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Unknown type values receive only the shared size and bold spans.
            when (config.type) {
                TYPE_BLACK -> spanStr.setSpan(ForegroundColorSpan(0xFF000000.toInt()), config.start, config.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The inclusive start flag means text inserted at the range start would also be
                // struck through.
                TYPE_MIDDLE_LINE -> spanStr.setSpan(StrikethroughSpan(), config.start, config.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                TYPE_HIGHLIGHT -> spanStr.setSpan(ForegroundColorSpan(getColorFromString(uiConfig.highlightColorStr, 0xFFEA5E1E.toInt())), config.start, config.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                TYPE_LARGE_AND_HIGHLIGHT -> {
                    spanStr.setSpan(ForegroundColorSpan(getColorFromString(uiConfig.highlightColorStr, 0xFFEA5E1E.toInt())), config.start, config.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (uiConfig.highlightNeedBold) {
                        spanStr.setSpan(StyleSpan(Typeface.BOLD), config.start, config.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    if (uiConfig.highlightTextSize > 0) {
                        spanStr.setSpan(AbsoluteSizeSpan(uiConfig.highlightTextSize, true), config.start, config.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                TYPE_CARPOOL_GREEN -> spanStr.setSpan(ForegroundColorSpan(0xFF62A000.toInt()), config.start, config.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                TYPE_CARPOOL_RED -> spanStr.setSpan(ForegroundColorSpan(0xFFF0653D.toInt()), config.start, config.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                TYPE_WAIT_ORANGE -> spanStr.setSpan(ForegroundColorSpan(Color.parseColor("#EB6F36")), config.start, config.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                TYPE_LINK_URL -> {
                    // Skipping here also skips the movement method set-up below for this group.
                    if (config.linkUrl.isNullOrEmpty()) {
                        continue
                    }
                    // A TextView needs LinkMovementMethod before clicks reach a ClickableSpan, and
                    // the transparent highlight hides the press background.
                    uiConfig.tv?.let {
                        it.movementMethod = LinkMovementMethod.getInstance()
                        it.highlightColor = Color.TRANSPARENT
                    }
                    // Link text is drawn in a fixed color with underlining turned off.
                    spanStr.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = Color.parseColor("#FF7F41")
                            ds.isUnderlineText = false
                        }
                    }, config.start, config.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }
    return spanStr
}
