/*
 * Turns strings with inline brace markup into styled SpannableStrings for TextViews, and offers
 * dp, color and drawable helpers that read the shared applicationContext. There are two markup
 * forms. The property form "{key=value ... text}" is parsed by parsePropertyConfig and styled by
 * applySpans. The type form "{type=N text}" is handled by getMultiTypeLabelSpan, where each type
 * has its own color, decoration, image or link. Each entry point finds groups with BRACE_PATTERN
 * and replaces every group with its visible text in a StringBuffer, keeping a running count of
 * removed characters so that span offsets point into the stripped text;
 * getMultiPropertySpanOrTypeSpan picks the form by looking at the first group.
 */
package com.sdk.address.address.bottom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.sdk.address.R
import com.sdk.address.util.isNotNullOrEmpty
import java.util.Stack
import java.util.regex.Matcher
import java.util.regex.Pattern
import unnamed.CenterImageSpan
import utils.ContextUtil

/**
 * Matches a single character in the listed range; applySpans uses it to find the characters it
 * scales down when isScaleChinese is set.
 */
const val REGEX_CHINESE = "[\\u4e00-\\u9fa5]"

/**
 * 类型，1 => 黑色，2 => 中划线，3 => 高亮色，4 => 深绿色，5 => 链接地址， 链接文案 ，
 * 6 => 红色，7 => 高亮色，可加粗、放大，8 => 橘红色（#EB6F36），10 => 图片
 */
const val TYPE_BLACK = 1
/**
 * Each TYPE_ value is the number written after "type=" inside braces and is matched in
 * getMultiTypeLabelSpan; unknown numbers get only the general size and bold styling.
 */
const val TYPE_MIDDLE_LINE = 2

const val TYPE_HIGHLIGHT = 3

const val TYPE_CARPOOL_GREEN = 4

const val TYPE_LINK_URL = 5
const val TYPE_CARPOOL_RED = 6
const val TYPE_LARGE_AND_HIGHLIGHT = 7
const val TYPE_WAIT_ORANGE = 8
const val TYPE_IMAGE_SPLIT_LINE = 10

/**
 * Global mutable context that dp2px and getDrawableKt read resources from; the setter only stores
 * the value, so callers can swap in another context before converting units or loading drawables.
 */
@SuppressLint("StaticFieldLeak")
public var applicationContext: Context = ContextUtil.getApplicationContext()
    set(value) {
        field = value
    }

/**
 * Group 1 is the type, matched lazily up to the first space, and group 2 is the rest up to the
 * closing brace; a space is required, so "{type=3}" does not match and is treated as plain
 * highlight text "type=3".
 */
private val TYPE_PATTERN = Pattern.compile("\\{type=(.*?) ([^\\}]*)\\}")
private val BRACE_PATTERN = Pattern.compile("\\{([^}]*)\\}")

/**
 * Requires the whole stripped string to be one character from the listed set, then one uppercase
 * letter, then 5 or 6 letters or digits.
 */
private val CAR_NUMBER_PATTERN =
    Pattern.compile("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z][A-Z]([a-z]|[A-Z]|\\d){5,6}$")

/**
 * Styles the already stripped buffer; start and end of each config must index into buffer, not
 * into the marked-up source.
 */
internal fun applySpans(
    buffer: StringBuffer,
    list: ArrayList<PropertyConfig>,
    isScaleChinese: Boolean
): SpannableString {
    val spannable = SpannableString(buffer)
    if (list.size > 0) {
        list.forEach { spanConfig ->
            if (spanConfig.text?.isNotEmpty() != true) {
                return@forEach
            }
            if (spanConfig.color?.isNotEmpty() == true) {
                // An unparsable color string falls back to white rather than leaving the range
                // unstyled.
                val color = spanConfig.color.asColorWithDefault(Color.WHITE)
                spannable.setSpan(
                    ForegroundColorSpan(color),
                    spanConfig.start,
                    spanConfig.end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (isScaleChinese) {
                // This scan covers the whole buffer and not just this config's range, and it runs
                // once per config, so each matched character gets one 0.8 scale span per config in
                // the list.
                val pattern = Pattern.compile(REGEX_CHINESE)
                val matcher: Matcher = pattern.matcher(buffer)
                val stacks: Stack<ComponentKit.Range> = Stack()
                while (matcher.find()) {
                    stacks.push(ComponentKit.Range(matcher.start(), matcher.end()))
                }
                // Popping the stack attaches the spans from the last match back to the first.
                while (stacks.size > 0) {
                    val range: ComponentKit.Range = stacks.pop()
                    val scaleSpan = CHScaleSpan(0.8f)
                    scaleSpan.setTextAlignment(TextAlignment.ALIGNMENT_BOTTOM)
                    spannable.setSpan(
                        scaleSpan,
                        range.start,
                        range.end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
            if (spanConfig.font > 0) {
                val spans = mutableListOf<Any>()
                // Font 1 and 4 give normal style, 2 and 3 give bold, and any other positive value
                // adds no span.
                when (spanConfig.font) {
                    1 -> {
                        spans.add(StyleSpan(Typeface.NORMAL))
                    }
                    4 -> {
                        spans.add(StyleSpan(Typeface.NORMAL))
                    }
                    2 -> {
                        spans.add(StyleSpan(Typeface.BOLD))
                    }
                    3 -> {
                        spans.add(StyleSpan(Typeface.BOLD))
                    }
                }

                spans.onEach { font ->
                    spannable.setSpan(
                        font,
                        spanConfig.start,
                        spanConfig.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            // fontSize is in dp because AbsoluteSizeSpan's second argument is true; when it is 0
            // or less, the relative scale is used instead, and with scale 1.0f the size stays
            // unchanged.
            if (spanConfig.fontSize > 0) {
                spannable.setSpan(
                    AbsoluteSizeSpan(spanConfig.fontSize, true),
                    spanConfig.start,
                    spanConfig.end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                spannable.setSpan(
                    RelativeSizeSpan(spanConfig.scale),
                    spanConfig.start,
                    spanConfig.end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (spanConfig.decoration == 1) {
                val span = StrikethroughSpan()
                spannable.setSpan(span, spanConfig.start, spanConfig.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (spanConfig.hasUnderLine == true) {
                spannable.setSpan(UnderlineSpan(),spanConfig.start,spanConfig.end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

        }
    }
    return spannable
}

/**
 * Returns targetColor for null, empty or unparsable input, because the exception from
 * Color.parseColor is swallowed.
 */
fun String?.asColorWithDefault(targetColor: Int): Int {
    if (this.isNotNullOrEmpty()) {
        try {
            return Color.parseColor(this)
        } catch (e: Exception) {
        }
    }
    return targetColor
}

/**
 * Splits on single spaces; each "key=value" token fills the map, and a token without "=" becomes
 * the text, so in "a b" the later token wins and the text is "b". For "size=16 color=#FF0000 Go"
 * with no parent, the result has text Go, fontSize 16, that color, font 1, decoration 0 and scale
 * 1.0f.
 */
private fun parsePropertyConfig(text: String?, parent: PropertyConfig?): PropertyConfig? {
    if (text.isNullOrEmpty()) {
        return null
    }
    val map = HashMap<String, String>()
    val items = text.split(" ")
    for (item in items) {
        if (item.isNotNullOrEmpty()) {
            val set = item.split("=")
            if (set.size > 1) {
                // Only the part between the first and second "=" is kept as the value, so a value
                // that itself contains "=" is cut short.
                map.put(set[0], set[1])
            } else if (set.size == 1) {
                map.put("text", set[0])
            }
        }
    }
    val config = PropertyConfig()
    config.text = map["text"]
    // Each property not given inline falls back to the parent's value, then to a fixed default;
    // scale and hasUnderLine can only come from the parent.
    config.color = if (map["color"].isNotNullOrEmpty()) map["color"] else parent?.color
    config.font = map["font"]?.toIntOrNull() ?: parent?.font ?: 1
    config.fontSize = map["size"]?.toIntOrNull() ?: parent?.fontSize ?: 0
    config.decoration = map["decoration"]?.toIntOrNull() ?: parent?.decoration ?: 0
    config.scale = parent?.scale ?: 1.0f
    config.hasUnderLine = parent?.hasUnderLine ?: false
    return config
}

val Int.dp: Int
    get() = dp2px(this)

val Float.dp: Int
    get() = dp2px(this)

fun dp2px(value: Int): Int {
    return dp2px(value.toFloat())
}

/**
 * Rounds half away from zero, so 1.5 px becomes 2 and -1.5 px becomes -2.
 */
fun dp2px(dpValue: Float): Int {
    val displayMetrics: DisplayMetrics = applicationContext.resources.displayMetrics
    val px: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics)
    val value2 = px + if (px >= 0f) + 0.5f else -0.5f
    var value = (value2).toInt()
    // A nonzero dp never maps to 0 px: at density 1, 0.2 dp gives 0.7, which truncates to 0 and is
    // then forced to 1, keeping the sign of the input.
    if (value == 0) {
        value = if (dpValue == 0f) {
            0
        } else if (dpValue > 0) {
            1
        } else -1
    }
    return value
}

/**
 * Any exception from parsing, including a malformed string, yields defaultColorInt.
 */
fun getColorFromString(colorStr: String?, @ColorInt defaultColorInt: Int): Int {
    return try {
        Color.parseColor(colorStr)
    } catch (error: Exception) {
        defaultColorInt
    }
}

/**
 * Loads through applicationContext's resources with no theme argument; the lint warning for this
 * call is suppressed.
 */
@SuppressLint("UseCompatLoadingForDrawables")
fun getDrawableKt(@DrawableRes drawableRes: Int): Drawable {

    return applicationContext.resources.getDrawable(drawableRes)
}

/**
 * Returns (false, 0) unless the text contains both "{" and "}"; otherwise returns true and the
 * length after each group is replaced by its inner text, so "a{bc}d" gives (true, 4) and "}a{"
 * gives (true, 3) because nothing matches.
 */
fun getLengthExcludeBrace(content: String): kotlin.Pair<Boolean, Int> {
    if (!content.hasBracks()) return kotlin.Pair<Boolean, Int>(false, 0)
    var count: Int = 0
    var list = mutableListOf<SpanConfig>()
    val buffer = StringBuffer(content)
    val pattern = BRACE_PATTERN
    val matcher: Matcher = pattern.matcher(content)
    while (matcher.find()) {
        var spanConfig = SpanConfig()
        spanConfig.text = matcher.group(1)
        // count is the total number of characters already removed, so subtracting it maps
        // positions in the original text onto positions in buffer.
        spanConfig.start = matcher.start() - count
        spanConfig.end = matcher.end() - count
        if (spanConfig.text?.isNotEmpty() != true) {
            spanConfig.text = ""
        }
        buffer.replace(spanConfig.start, spanConfig.end, spanConfig.text!!)
        count += (spanConfig.end - spanConfig.start) - spanConfig.text!!.length
        spanConfig.end = spanConfig.start + spanConfig.text!!.length
        list.add(spanConfig)
    }
    return kotlin.Pair(true, buffer.length)
}

/**
 * Null or empty input returns an empty string instead of null. Tracing "{x}y{z}": the first match
 * at 0..3 becomes "x" and count becomes 2, then the second match at 4..7 maps to 2..5 in "xy{z}",
 * and the result is "xyz" with two one-character spans.
 */
fun getMultiPropertySpan(text: String?, defaultPropertyConfig: PropertyConfig? = null): CharSequence? {
    if (text.isNullOrEmpty()) return ""
    val list = ArrayList<PropertyConfig>()
    var count: Int = 0
    val buffer = StringBuffer(text ?: "")
    val pattern = BRACE_PATTERN
    val matcher: Matcher = pattern.matcher(text ?: "")
    while (matcher.find()) {
        val spanConfig = parsePropertyConfig(matcher.group(1), defaultPropertyConfig)
        // "{}" gives an empty group, so parsePropertyConfig returns null; the braces then stay in
        // buffer and count is not changed, which keeps later offsets correct.
        spanConfig?.let {
            it.start = matcher.start() - count
            it.end = matcher.end() - count
            if (it.text?.isNotEmpty() != true) {
                it.text = ""
            }
            buffer.replace(it.start, it.end, it.text!!)
            // The removed amount is the group's full length minus the kept text, which for "{x}"
            // is 3 - 1 = 2.
            count += (it.end - it.start) - it.text!!.length
            // end is reset to cover only the kept text, because the later matches shift against
            // this shortened buffer.
            it.end = it.start + it.text!!.length
            list.add(it)
        }

    }
    return applySpans(buffer, list, false)
}

/**
 * 处理车牌的字体大小比例
 *
 * @param text
 * @param defaultPropertyConfig
 * @param isScaleChinese 是否让中文等比缩小
 */
fun getMultiPropertySpanForCarNum(
    text: String?,
    defaultPropertyConfig: PropertyConfig? = null,
    isScaleChinese: Boolean = false
): CharSequence? {
    if (text.isNullOrEmpty()) return ""
    val list = ArrayList<PropertyConfig>()
    var count: Int = 0
    val buffer = StringBuffer(text ?: "")
    val pattern = BRACE_PATTERN
    val matcher: Matcher = pattern.matcher(text ?: "")
    while (matcher.find()) {
        val spanConfig = parsePropertyConfig(matcher.group(1), defaultPropertyConfig)
        spanConfig?.let {
            it.start = matcher.start() - count
            it.end = matcher.end() - count
            if (it.text?.isNotEmpty() != true) {
                it.text = ""
            }
            buffer.replace(it.start, it.end, it.text!!)
            count += (it.end - it.start) - it.text!!.length
            it.end = it.start + it.text!!.length
            list.add(it)
        }
    }
    // The pattern check runs on the stripped text, and at least two segments are required so that
    // list[1] exists below.
    val carPatternMatcher = CAR_NUMBER_PATTERN.matcher(buffer)
    val isCarNumber = carPatternMatcher.matches() && (list.size >= 2)
    //第一段的字号与第二段一致
    if (isCarNumber) {
        list[0].fontSize = list[1].fontSize
    }
    // Scaling is applied only when the caller asks for it and the text passes the check above.
    return applySpans(buffer, list, isScaleChinese && isCarNumber)
}

/**
 * Only the first brace group is inspected: if it is in type form, the whole text goes to
 * getMultiTypeLabelSpan; otherwise the highlight fields become parent defaults for the property
 * form; text without braces is returned as given.
 */
fun getMultiPropertySpanOrTypeSpan(uiConfig: Config): CharSequence? {

    if (uiConfig.text == null) return ""
    val pattern = BRACE_PATTERN
    val matcher: Matcher = pattern.matcher(uiConfig.text)
    //有"{}"则处理span
    return if (matcher.find()) {
        val matchResult = matcher.group(0)
        val typeMatcher: Matcher = TYPE_PATTERN.matcher(matchResult ?: "" )
        if (typeMatcher.find()) { //有type属性
            getMultiTypeLabelSpan(uiConfig)
        } else {
            val propertyConfig = PropertyConfig()
            propertyConfig.text = uiConfig.text
            propertyConfig.color = uiConfig.highlightColorStr
            propertyConfig.fontSize = uiConfig.highlightTextSize
            // Font 2 becomes a bold StyleSpan in applySpans, and 1 becomes normal.
            propertyConfig.font = if (uiConfig.highlightNeedBold) 2 else 1
            getMultiPropertySpan(uiConfig.text, propertyConfig)

        }
    } else { //没有"{}"则原样返回
        uiConfig.text

    }
}

/**
 * The overloads below only pack their arguments into a Config; the two longest ones default the
 * highlight color to "#EA5E1E", and the others leave it at Config's own default.
 */
fun getMultiTypeLabelSpan(text: String?): CharSequence? {
    return getMultiTypeLabelSpan(Config().apply { this.text = text })
}

fun getMultiTypeLabelSpan(text: String?, textSize: Int): CharSequence? {
    return getMultiTypeLabelSpan(
        Config().apply {
            this.text = text
            this.textSize = textSize
        }
    )
}

fun getMultiTypeLabelSpan(text: String?, needBold: Boolean): CharSequence? {
    return getMultiTypeLabelSpan(
        Config().apply {
            this.text = text
            this.needBold = needBold
        }
    )
}

fun getMultiTypeLabelSpan(text: String?, highlightColorStr: String?): CharSequence? {
    return getMultiTypeLabelSpan(
        Config().apply {
            this.text = text
            this.highlightColorStr = highlightColorStr
        }
    )
}

fun getMultiTypeLabelSpan(text: String?, textSize: Int, highlightColorStr: String?): CharSequence? {
    return getMultiTypeLabelSpan(
        Config().apply {
            this.text = text
            this.textSize = textSize
            this.highlightColorStr = highlightColorStr
        }
    )
}

fun getMultiTypeLabelSpan(
    text: String?,
    textSize: Int = 0,
    needBold: Boolean = false,
    highlightColorStr: String? = "#EA5E1E",
    tv: TextView? = null
): CharSequence? {
    return getMultiTypeLabelSpan(
        Config().apply {
            this.text = text
            this.textSize = textSize
            this.needBold = needBold
            this.tv = tv
            this.highlightColorStr = highlightColorStr
        }

    )
}

fun getMultiTypeLabelSpan(
    text: String?,
    textSize: Int = 0,
    needBold: Boolean = false,
    highlightColorStr: String? = "#EA5E1E",
    highlightTextSize: Int = 0,
    tv: TextView? = null
): CharSequence? {
    return getMultiTypeLabelSpan(
        Config().apply {
            this.text = text
            this.textSize = textSize
            this.needBold = needBold
            this.tv = tv
            this.highlightTextSize = highlightTextSize
            this.highlightColorStr = highlightColorStr
        }

    )
}

/**
 *  处理一种文本中有多重类型的文本颜色的函数
 * @param uiConfig 文本及默认样式配置（textSize 单位为 dp）
 */

fun getMultiTypeLabelSpan(uiConfig: Config): CharSequence? {
    // A null text returns an empty string; type-form and plain groups can be mixed, and a plain
    // "{x}" group is treated as TYPE_HIGHLIGHT.
    if (uiConfig.text == null) return ""
    
    val list = mutableListOf<SpanConfig>()
    var count: Int = 0
    val buffer = StringBuffer(uiConfig.text)
    val pattern = BRACE_PATTERN
    val matcher: Matcher = pattern.matcher(uiConfig.text)
    while (matcher.find()) {
        val spanConfig = SpanConfig()
        val group = matcher.group(0)
        val typeMatcher = TYPE_PATTERN.matcher(group ?: "")
        if (typeMatcher.find()) {
            // A type that is not a number, as in "{type=a x}", falls back to TYPE_HIGHLIGHT.
            spanConfig.type = typeMatcher.group(1)?.toIntOrNull() ?: TYPE_HIGHLIGHT
            spanConfig.text = typeMatcher.group(2)
            if (spanConfig.type == TYPE_LINK_URL) {
                // For "{type=5 url label}", the first word is kept as linkUrl and the second as
                // the shown text, and any further words are dropped; with a single word, linkUrl
                // stays null and the text is shown without a link.
                val split = spanConfig.text?.split(" ")
                if (split?.size ?: 0 > 1) {
                    spanConfig.linkUrl = split?.get(0)
                    spanConfig.text = split?.get(1)
                }
            }
        } else {
            //没有匹配到type，默认为高亮类型
            spanConfig.type = TYPE_HIGHLIGHT
            spanConfig.text = matcher.group(1)
        }
        spanConfig.start = matcher.start() - count
        spanConfig.end = matcher.end() - count
        if (spanConfig.text?.isNotEmpty() != true) {
            spanConfig.text = ""
        }
        buffer.replace(spanConfig.start, spanConfig.end, spanConfig.text!!)
        count += (spanConfig.end - spanConfig.start) - spanConfig.text!!.length
        spanConfig.end = spanConfig.start + spanConfig.text!!.length
        list.add(spanConfig)
    }
    val spannable = SpannableString(buffer)
    if (list.size > 0) {
        list.forEach { SpanConfig ->
            //根据业务文案，判断是否要自定义处理逻辑
            if (uiConfig.customDealType?.dealType(SpanConfig, spannable, uiConfig) == true) {
                return@forEach
            }
            // textSize and needBold apply to every segment, whatever its type.
            if (uiConfig.textSize > 0) {
                spannable.setSpan(AbsoluteSizeSpan(uiConfig.textSize, true), SpanConfig.start, SpanConfig.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (uiConfig.needBold) {
                spannable.setSpan(StyleSpan(Typeface.BOLD), SpanConfig.start, SpanConfig.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            when(SpanConfig.type) {
                TYPE_HIGHLIGHT -> spannable.setSpan(ForegroundColorSpan(getColorFromString(uiConfig.highlightColorStr, Color.WHITE)), SpanConfig.start, SpanConfig.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                TYPE_BLACK -> spannable.setSpan(ForegroundColorSpan(Color.BLACK), SpanConfig.start, SpanConfig.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                TYPE_CARPOOL_GREEN -> spannable.setSpan(ForegroundColorSpan(-10313728), SpanConfig.start, SpanConfig.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                TYPE_MIDDLE_LINE -> {
                    val strikethroughSpan = StrikethroughSpan()
                    // Uses INCLUSIVE_EXCLUSIVE, so text inserted at the start of the range would
                    // also be struck through.
                    spannable.setSpan(strikethroughSpan, SpanConfig.start, SpanConfig.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                TYPE_CARPOOL_RED -> spannable.setSpan(ForegroundColorSpan(Color.RED), SpanConfig.start, SpanConfig.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                TYPE_LARGE_AND_HIGHLIGHT -> {
                    spannable.setSpan(ForegroundColorSpan(getColorFromString(uiConfig.highlightColorStr, Color.WHITE)), SpanConfig.start, SpanConfig.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (uiConfig.highlightNeedBold) {
                        spannable.setSpan(StyleSpan(Typeface.BOLD), SpanConfig.start, SpanConfig.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // This size span is added on the same range after the general textSize span.
                    if (uiConfig.highlightTextSize > 0) {
                        spannable.setSpan(AbsoluteSizeSpan(uiConfig.highlightTextSize, true), SpanConfig.start, SpanConfig.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                TYPE_WAIT_ORANGE -> spannable.setSpan(ForegroundColorSpan(Color.parseColor("#EB6F36")), SpanConfig.start, SpanConfig.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                TYPE_IMAGE_SPLIT_LINE -> {
                    //处理图片分割线的逻辑
                    val drawable = when(SpanConfig.text) {
                        "y_axis" -> {
                            getDrawableKt(R.drawable.text_span_split_icon)
                        }
                        "info" -> {
                            getDrawableKt(R.drawable.text_span_detail_icon)
                        }
                        "arrow" -> {
                            getDrawableKt(R.drawable.text_span_arrow_icon)
                        }
                        else -> null
                    }
                    if (drawable != null) {
                        // Bounds are set to the intrinsic size before the drawable is handed to
                        // the span.
                        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                        spannable.setSpan(CenterImageSpan(d = drawable, endPadding = 2.dp), SpanConfig.start, SpanConfig.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                }
                TYPE_LINK_URL -> {
                    // Without a URL the segment keeps only the size and bold spans added above.
                    if (SpanConfig.linkUrl.isNullOrEmpty()) return@forEach
                    uiConfig.tv?.apply {
                        // LinkMovementMethod lets touches reach the ClickableSpan, and the
                        // transparent highlight color hides the press highlight.
                        movementMethod = LinkMovementMethod.getInstance()
                        highlightColor = Color.TRANSPARENT
                    }
                    spannable.setSpan(
                        object : ClickableSpan() {
                            override fun updateDrawState(ds: TextPaint) {
                                // Link text is drawn in a fixed color with no underline, whatever
                                // highlightColorStr is.
                                ds.color = Color.parseColor("#FF7F41")
                                ds.isUnderlineText = false
                            }

                            override fun onClick(widget: View) {
                            }
                        },
                        SpanConfig.start, SpanConfig.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                else -> {
                    //do nothing
                }
            }

        }
    }
    return spannable
}

/**
 * True if the text contains at least one ASCII digit; null and empty both return false.
 */
fun String?.hasNumber(): Boolean {
    if (this?.isEmpty() == true) return false
    val pattern: Pattern = Pattern.compile("[0-9]+?")
    return pattern.matcher(this ?: "").find()
}

/**
 * 判断文本是否同时包含“{”和“}”
 */
fun String?.hasBracks(): Boolean {
    // Only checks that both characters are present, not their order or nesting, so "}a{" returns
    // true.
    if (this == null || this.isEmpty()) return false
    return (this.contains("{") && this.contains("}"))
}
