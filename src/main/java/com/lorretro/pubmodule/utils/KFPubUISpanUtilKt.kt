/*
 * Turns strings with brace markup into SpannableStrings for TextViews. There are two markup forms:
 * property tags like {text color=x font=x size=x}, which parsePropertyConfig reads and
 * buildStyledText styles, and type tags like {type=n text}, which getMultiTypeLabelSpan styles
 * from a Config. Each parser walks the BRACE_PATTERN matches over the original text and replaces
 * each tag in a StringBuffer with its display text. It also counts the characters removed so far,
 * so that each recorded start and end fit the shortened buffer. Spans are set only after all
 * replacements, because the SpannableString is built once from the final buffer.
 */
package com.lorretro.pubmodule.utils

import android.graphics.Color
import android.graphics.Typeface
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
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.onecar.kit.ComponentKit.Range
import java.util.Stack
import java.util.regex.Pattern

/**
 * 文案类型
 */
const val TYPE_BLACK: Int = 1 // 黑色普通字体
/**
 * These numbers are the values written after type= in a tag, and they are matched in
 * getMultiTypeLabelSpan's when. An unknown number gets only the shared size and bold styling.
 */
const val TYPE_MIDDLE_LINE: Int = 2 // 中划线
const val TYPE_HIGHLIGHT: Int = 3 // 突出显示
const val TYPE_CARPOOL_GREEN: Int = 4 // 拼车绿色
const val TYPE_LINK_URL: Int = 5 // 链接
const val TYPE_CARPOOL_RED: Int = 6 //拼车红色
const val TYPE_LARGE_AND_HIGHLIGHT: Int = 7 // 突出+大字体
const val TYPE_WAIT_ORANGE = 8 //橙色

/**
 * Matches one character in the CJK ideograph range. It is used only when scaling Chinese
 * characters in plate text.
 */
const val REGEX_CHINESE = "[\\u4e00-\\u9fa5]"

/**
 * Applies each PropertyConfig's color, font and size over its start..end range in the final
 * buffer. Items with empty text get no spans. With an empty list, the plain text comes back as a
 * SpannableString.
 */
private fun buildStyledText(
    buffer: StringBuffer,
    list: ArrayList<PropertyConfig>,
    isScaleChinese: Boolean
): SpannableString {
    val spannableString = SpannableString(buffer)
    if (list.isNotEmpty()) {
        val size: Int = list.size
        for (i in 0 until size) {
            val propertyItem: PropertyConfig = list[i]
            if (!propertyItem.text.isNullOrEmpty()) {
                if (!propertyItem.color.isNullOrEmpty()) {
                    // A color string that cannot be read falls back to the fixed default passed
                    // here.
                    val color = KotlinUtils.asColorWithDefault(propertyItem.color, -1417698)
                    val foregroundColorSpan = ForegroundColorSpan(color)
                    spannableString.setSpan(
                        foregroundColorSpan,
                        propertyItem.start,
                        propertyItem.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Scans the whole buffer, not just this item's range. Every matching Chinese
                // character gets a CHScaleSpan(0.8f) aligned to the bottom.
                if (isScaleChinese) {
                    var chinesePattern = Pattern.compile(REGEX_CHINESE)
                    var chineseMatcher = chinesePattern.matcher(buffer)
                    // Matches are collected first and then popped, so spans are set from the last
                    // Chinese character back to the first.
                    val ranges = Stack<Range>()
                    while (chineseMatcher.find()) {
                        ranges.push(Range(chineseMatcher.start(), chineseMatcher.end()))
                    }
                    while (ranges.size > 0) {
                        val range = ranges.pop()
                        val span = CHScaleSpan(0.8f)
                        span.textAlignment = TextAlignment.ALIGNMENT_BOTTOM
                        spannableString.setSpan(
                            span,
                            range.start,
                            range.end,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                }
                // Font codes: 1 and 4 give normal style, 2 and 3 give bold, 5 gives the typeface
                // from ConstantKit.getBarlowFont(), and 6 gives bold plus that typeface. Any other
                // positive code adds nothing. A list is used because one range can take several
                // spans.
                if (propertyItem.font > 0) {
                    val spanObjects: ArrayList<Any?> = ArrayList()
                    when (propertyItem.font) {
                        1 -> spanObjects.add(StyleSpan(Typeface.NORMAL)) // 普通
                        2 -> spanObjects.add(StyleSpan(Typeface.BOLD)) // 粗体
                        3 -> spanObjects.add(StyleSpan(Typeface.BOLD))
                        4 -> spanObjects.add(StyleSpan(Typeface.NORMAL))
                        5 -> spanObjects.add(
                            CustomTypefaceSpan(
                                "",
                                ConstantKit.getBarlowFont()
                            )
                        )

                        6 -> {
                            spanObjects.add(StyleSpan(Typeface.BOLD))
                            spanObjects.add(
                                CustomTypefaceSpan(
                                    "",
                                    ConstantKit.getBarlowFont()
                                )
                            )
                        }

                        else -> {}
                    }
                    for (spanObject in spanObjects) {
                        spannableString.setSpan(
                            spanObject,
                            propertyItem.start,
                            propertyItem.end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                // A fontSize of 0 means no size span. A positive value is applied in dp, because
                // AbsoluteSizeSpan's second argument is true.
                if (propertyItem.fontSize > 0) {
                    spannableString.setSpan(
                        AbsoluteSizeSpan(propertyItem.fontSize, true),
                        propertyItem.start,
                        propertyItem.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }
    return spannableString
}
//属性匹配
private val BRACE_PATTERN: Pattern = Pattern.compile("""\{([^}]*)\}""")

// 车牌匹配, 首位为省份简称或大写字母, 第二位大写字母, 后5到6位是字母数字组合
private val CAR_PLATE_PATTERN: Pattern =
    Pattern.compile("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z][A-Z]([a-z]|[A-Z]|\\d){5,6}$")

// 同时合并def, style里的属性配置
fun getMultiPropertySpan(
    text: String?,
    defaultPropertyConfig: PropertyConfig? = null
): CharSequence? {
    // Null or empty input yields an empty string rather than null.
    if (text.isNullOrEmpty()) {
        return ""
    }
    val configList: ArrayList<PropertyConfig> = ArrayList()
    // Counts the characters removed so far. The matcher runs on the original text while the buffer
    // shrinks, so an original offset minus insertCount gives the buffer offset. Example: "ab{x
    // color=#FFF}cd" matches at 2..16 and "x" replaces it. The buffer becomes "abxcd", insertCount
    // grows by 16-2-1 = 13, and the item covers 2..3.
    var insertCount = 0
    val buffer = StringBuffer(text)
    val matcher = BRACE_PATTERN.matcher(text)
    while (matcher.find()) {
        //匹配到对包括括号在内字符串对
        val result = matcher.group(1)
        val propertyConfig = parsePropertyConfig(result, defaultPropertyConfig)
        // parsePropertyConfig returns null only for an empty body. So "{}" is neither replaced nor
        // styled, and it stays in the output as typed.
        if (propertyConfig != null) {
            propertyConfig.start = matcher.start() - insertCount
            propertyConfig.end = matcher.end() - insertCount
            if (propertyConfig.text.isNullOrEmpty()) {
                //没有text时置为空串
                propertyConfig.text = ""
            }
            //修改text数据 把括号部分替换为text
            buffer.replace(propertyConfig.start, propertyConfig.end, propertyConfig.text!!)
            insertCount += propertyConfig.end - propertyConfig.start - propertyConfig.text!!.length
            // end is reset to cover only the display text, after insertCount has already used the
            // old end.
            propertyConfig.end = propertyConfig.start + propertyConfig.text!!.length
            configList.add(propertyConfig)
        }
    }
    // This path never scales Chinese characters.
    return buildStyledText(buffer, configList, false)
}

// 车牌号文案, 可对中文做缩放
fun getMultiPropertySpanForCarNum(
    text: String?,
    defaultPropertyConfig: PropertyConfig? = null,
    isScaleChinese: Boolean = false
): CharSequence? {
    if (text.isNullOrEmpty()) {
        return ""
    }
    val configList: ArrayList<PropertyConfig> = ArrayList()
    var insertCount = 0
    val buffer = StringBuffer(text)
    val matcher = BRACE_PATTERN.matcher(text)
    // Same tag parsing and offset shifting as in getMultiPropertySpan.
    while (matcher.find()) {
        val result = matcher.group(1)
        val propertyConfig = parsePropertyConfig(result, defaultPropertyConfig)
        if (propertyConfig != null) {
            propertyConfig.start = matcher.start() - insertCount
            propertyConfig.end = matcher.end() - insertCount
            if (propertyConfig.text.isNullOrEmpty()) {
                propertyConfig.text = ""
            }
            buffer.replace(propertyConfig.start, propertyConfig.end, propertyConfig.text!!)
            insertCount += propertyConfig.end - propertyConfig.start - propertyConfig.text!!.length
            propertyConfig.end = propertyConfig.start + propertyConfig.text!!.length
            configList.add(propertyConfig)
        }
    }
    //检测是否为车牌,仅对车牌类生效
    val isCarPlate = CAR_PLATE_PATTERN.matcher(buffer)
    // The plate test runs on the whole display text after replacement and is anchored at both
    // ends. Example: "{京 size=14}{A12345 size=20}" becomes "京A12345", which matches, so the first
    // item's size 14 is replaced by 20.
    val showPartCarPlate = isCarPlate.matches() && configList.size >= 2
    if (showPartCarPlate) {
        // 第一段与第二段字号保持一致
        configList[0].fontSize = configList[1].fontSize
    }
    // Chinese scaling runs only when the caller asks for it and the text is a plate with at least
    // two tags.
    return buildStyledText(buffer, configList, isScaleChinese && showPartCarPlate)
}

//将文字转换成property模板，根据Ui参数配置字体颜色和样式
fun getMultiPropertySpanOrTypeSpan(uiConfig: Config): CharSequence? {
    val text = uiConfig.text ?: return ""
    val matcher = BRACE_PATTERN.matcher(text)
    // Only the first brace group decides the path. If it is a type tag, the whole text goes to
    // getMultiTypeLabelSpan, and any later braces are read by that path's rules.
    if (matcher.find()) {
        val result = matcher.group(0)
        val typeTagMatcher = TYPE_TAG_PATTERN.matcher(result)
        // 含 {type=x 文本} 时按类型标签处理
        if (typeTagMatcher.find()) {
            return getMultiTypeLabelSpan(uiConfig)
        }
        // 否则按属性模板处理, 以高亮配置作为默认属性
        val propertyConfig = PropertyConfig()
        propertyConfig.text = uiConfig.text
        propertyConfig.color = uiConfig.highlightColorStr
        propertyConfig.fontSize = uiConfig.highlightTextSize
        // The highlight settings become defaults, which a tag's own color, font or size overrides.
        // Bold maps to font code 2, otherwise 1.
        propertyConfig.font = if (uiConfig.highlightNeedBold) 2 else 1
        return getMultiPropertySpan(text, propertyConfig)
    }
    // Text without braces is returned unchanged and has no spans.
    return text
}

/**
 * 文案类型标签解析
 * 如: 等待接驾{type=4 24秒}
 * 括号内: type= 后为类型, 空格后为需要展示文本
 * type说明:
 * 1:黑色普通字体
 * 2:中划线
 * 3:突出显示
 * 4:拼车绿色
 * 5:链接 {type=5 链接 展示文字}, 第一个空格前的为链接, 后面的内容为展示的文字
 *
 */

private val TYPE_TAG_PATTERN: Pattern =
    Pattern.compile("""\{type=(.*?) ([^\}]*)\}""") //类型匹配
/**
 * Link display color, applied in the ClickableSpan's updateDrawState.
 */
private const val TYPE_LINK_URL_TEXT_COLOR = "#FF7F41"

/**
 * Each overload down to the Config version only copies its arguments into a new Config and
 * delegates. Fields it does not set keep whatever Config() starts with.
 */
fun getMultiTypeLabelSpan(text: String?): CharSequence? {
    val config = Config()
    config.text = text
    return getMultiTypeLabelSpan(config)
}

fun getMultiTypeLabelSpan(text: String?, textSize: Int): CharSequence? {
    val config = Config()
    config.text = text
    config.textSize = textSize
    return getMultiTypeLabelSpan(config)
}

fun getMultiTypeLabelSpan(text: String?, needBold: Boolean): CharSequence? {
    val config = Config()
    config.text = text
    config.needBold = needBold
    return getMultiTypeLabelSpan(config)
}

fun getMultiTypeLabelSpan(text: String?, highlightColorStr: String?): CharSequence? {
    val config = Config()
    config.text = text
    config.highlightColorStr = highlightColorStr
    return getMultiTypeLabelSpan(config)
}
fun getMultiTypeLabelSpan(text: String?, textSize: Int, highlightColorStr: String?): CharSequence? {
    val config = Config()
    config.text = text
    config.textSize = textSize
    config.highlightColorStr = highlightColorStr
    return getMultiTypeLabelSpan(config)
}

fun getMultiTypeLabelSpan(
    text: String?,
    textSize: Int = 0,
    needBold: Boolean = false,
    highlightColorStr: String? = "#EA5E1E",
    tv: TextView? = null
): CharSequence? {
    val config = Config()
    config.text = text
    config.textSize = textSize
    config.needBold = needBold
    config.tv = tv
    config.highlightColorStr = highlightColorStr
    return getMultiTypeLabelSpan(config)
}

fun getMultiTypeLabelSpan(
    text: String?,
    textSize: Int = 0,
    needBold: Boolean = false,
    highlightColorStr: String? = "#EA5E1E",
    highlightTextSize: Int = 0,
    tv: TextView? = null
): CharSequence? {
    val config = Config()
    config.text = text
    config.textSize = textSize
    config.needBold = needBold
    config.tv = tv
    config.highlightTextSize = highlightTextSize
    config.highlightColorStr = highlightColorStr
    return getMultiTypeLabelSpan(config)
}

//按类型标签解析文案并设置样式
fun getMultiTypeLabelSpan(uiConfig: Config): CharSequence? {
    val text = uiConfig.text
    // Null returns an empty string. Unlike in the property parsers, an empty string goes on and
    // yields an empty SpannableString.
    if (text == null) {
        return ""
    }

    val configList: ArrayList<SpanConfig> = ArrayList()
    var insertCount = 0
    val buffer = StringBuffer(text)
    val matcher = BRACE_PATTERN.matcher(text)
    while (matcher.find()) {
        //匹配到对包括括号在内字符串对
        val typeConfig = SpanConfig()
        val result = matcher.group(0)
        val typeTagMatcher = TYPE_TAG_PATTERN.matcher(result)
        // A tag like "{type=4 24秒}" gives type 4 and text "24秒". Group 1 stops at the first space,
        // so everything after it is text.
        if (typeTagMatcher.find()) {
            try {
                // A type that is not an integer, such as "{type=x 文本}", falls back to
                // TYPE_HIGHLIGHT.
                typeConfig.type = typeTagMatcher.group(1)!!.toInt()
            } catch (e: Exception) {
                typeConfig.type = TYPE_HIGHLIGHT
            }
            typeConfig.text = typeTagMatcher.group(2)
            if (typeConfig.type == TYPE_LINK_URL) {
                // For "{type=5 url 展示}", the first word becomes linkUrl and the second becomes the
                // text; words after the second are dropped. With only one word, the text stays
                // whole and linkUrl stays unset, so no ClickableSpan is added.
                val linkParams = typeConfig.text?.split(" ")
                if (linkParams != null && linkParams.size > 1) {
                    typeConfig.linkUrl = linkParams[0]
                    typeConfig.text = linkParams[1]
                }
            }
        } else {
            // A brace without a type tag is highlighted, with its whole body as the text. For
            // example, "{12元}" shows "12元".
            typeConfig.type = TYPE_HIGHLIGHT
            typeConfig.text = matcher.group(1)
        }
        // Same offset shifting as in getMultiPropertySpan. Here every brace match produces an
        // item, including "{}", which is removed from the text.
        typeConfig.start = matcher.start() - insertCount
        typeConfig.end = matcher.end() - insertCount
        if (typeConfig.text.isNullOrEmpty()) {
            //没有text时置为空串
            typeConfig.text = ""
        }
        //修改text数据 把括号部分替换为text
        buffer.replace(typeConfig.start, typeConfig.end, typeConfig.text!!)
        insertCount += typeConfig.end - typeConfig.start - typeConfig.text!!.length
        typeConfig.end = typeConfig.start + typeConfig.text!!.length
        configList.add(typeConfig)
    }

    val spannableString = SpannableString(buffer)
    if (configList.isNotEmpty()) {
        val size: Int = configList.size
        for (i in 0 until size) {
            val typeItem: SpanConfig = configList[i]

            // When a custom handler returns true, it takes over this item completely, and none of
            // the default size, bold or type spans below are set.
            if (uiConfig.customDealType?.dealType(typeItem, spannableString, uiConfig) == true) {
                continue
            }
            // 统一字体大小
            if (uiConfig.textSize > 0) {
                // The shared size and bold apply to every tag, whatever its type, before the
                // type-specific span.
                spannableString.setSpan(
                    AbsoluteSizeSpan(uiConfig.textSize, true),
                    typeItem.start,
                    typeItem.end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (uiConfig.needBold) {
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    typeItem.start,
                    typeItem.end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            when (typeItem.type) {
                TYPE_BLACK -> {
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.BLACK),
                        typeItem.start,
                        typeItem.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                TYPE_MIDDLE_LINE -> {
                    // The inclusive start means text inserted at the start of the range is also
                    // struck through.
                    spannableString.setSpan(
                        StrikethroughSpan(),
                        typeItem.start,
                        typeItem.end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                TYPE_HIGHLIGHT -> {
                    // 未配置高亮显示的颜色 默认橙色
                    val color = KotlinUtils.getColorFromString(
                        uiConfig.highlightColorStr,
                        -0x15A1E2
                    )
                    spannableString.setSpan(
                        ForegroundColorSpan(color),
                        typeItem.start,
                        typeItem.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                TYPE_CARPOOL_GREEN -> {
                    // 拼车绿色
                    spannableString.setSpan(
                        ForegroundColorSpan(0xFF62A000.toInt()),
                        typeItem.start,
                        typeItem.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                TYPE_LINK_URL -> {
                    if (!typeItem.linkUrl.isNullOrEmpty()) {
                        // LinkMovementMethod is what lets the TextView pass taps to the
                        // ClickableSpan.
                        uiConfig.tv?.movementMethod = LinkMovementMethod.getInstance()
                        uiConfig.tv?.highlightColor = Color.TRANSPARENT // 设置点击后的颜色为透明，否则会一直出现高亮

                        val clickableSpan: ClickableSpan = object : ClickableSpan() {
                            // Replaces the default link look with TYPE_LINK_URL_TEXT_COLOR and no
                            // underline.
                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = Color.parseColor(TYPE_LINK_URL_TEXT_COLOR)
                                ds.isUnderlineText = false
                            }

                            override fun onClick(widget: View) {
                                // 仅展示链接样式, 点击无操作
                            }
                        }
                        spannableString.setSpan(
                            clickableSpan,
                            typeItem.start,
                            typeItem.end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                TYPE_CARPOOL_RED -> {
                    // 拼车红色
                    spannableString.setSpan(
                        ForegroundColorSpan(0xFFF0653D.toInt()),
                        typeItem.start,
                        typeItem.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                TYPE_LARGE_AND_HIGHLIGHT -> {
                    // 未配置高亮显示的颜色 默认橙色
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            KotlinUtils.getColorFromString(
                                uiConfig.highlightColorStr,
                                -0x15A1E2
                            )
                        ),
                        typeItem.start,
                        typeItem.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Unlike TYPE_HIGHLIGHT, this type also uses highlightNeedBold and
                    // highlightTextSize on top of the shared bold and size.
                    if (uiConfig.highlightNeedBold) {
                        spannableString.setSpan(
                            StyleSpan(Typeface.BOLD),
                            typeItem.start,
                            typeItem.end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    if (uiConfig.highlightTextSize > 0) {
                        spannableString.setSpan(
                            AbsoluteSizeSpan(uiConfig.highlightTextSize, true),
                            typeItem.start,
                            typeItem.end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                TYPE_WAIT_ORANGE -> {
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#EB6F36")),
                        typeItem.start,
                        typeItem.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }
    return spannableString
}

//解析 "text color=x font=x size=x" 形式的属性字符串, 未配置的属性取默认配置
private fun parsePropertyConfig(
    str: String?,
    default: PropertyConfig?
): PropertyConfig? {
    if (str.isNullOrEmpty()) {
        return null
    }
    // Words are split on single spaces. A word containing "=" sets a key to the part after the
    // first "=", up to any next "=". A bare word sets the text, so when there are several bare
    // words the last one wins. Example: "12 color=#FF0000 size=16" gives text "12", color
    // "#FF0000" and size 16.
    val kvStringList = str.split(" ")
    val kvMap = HashMap<String, String>()
    for (kvString in kvStringList) {
        // Skips empty words from repeated spaces, and the literal word "null".
        if (kvString.isEmpty() || kvString == "null") continue
        val kv = kvString.split("=")
        if (kv.size > 1) {
            kvMap[kv[0]] = kv[1]
        } else if (kv.size == 1) {
            kvMap["text"] = kv[0]
        }
    }
    val property = PropertyConfig()
    property.text = kvMap["text"]
    // A missing, empty or "null" color takes the default's color. That color may itself be null,
    // in which case no color span is added.
    property.color = if (kvMap["color"].isNullOrEmpty() || kvMap["color"] == "null") default?.color else kvMap["color"]
    // A missing or non-numeric font or size falls back to the default. If there is none, font
    // becomes 1 (normal) and size becomes 0 (no size span).
    property.font = kvMap["font"]?.toIntOrNull() ?: (default?.font ?: 1)
    property.fontSize = kvMap["size"]?.toIntOrNull() ?: (default?.fontSize ?: 0)
    return property
}
