/*
 * Turns strings with brace-delimited markup into styled Android text. Each {...} group is removed,
 * only its inner text is kept, and spans are attached over the range that text now occupies. Two
 * markup styles are parsed: key=value groups such as {color=.. font=.. size=.. text=..}, which
 * parsePropertyConfig reads and applySpans styles, and {type=N text} tags, which the Config-based
 * getMultiTypeLabelSpan styles. Each parser walks the bracePattern matches over the original
 * string and keeps count of the characters earlier replacements removed, so offsets stay valid in
 * the shrinking StringBuffer. getMultiPropertySpanOrTypeSpan chooses between the two paths, and
 * the other getMultiTypeLabelSpan overloads only fill a Config.
 */
@file:JvmName("UISpanUtilKt")

package com.lorretro.sfcar.common.util

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.Typeface.BOLD
import android.graphics.Typeface.NORMAL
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

import com.zenvinia.sdk.util.KotlinUtils

import java.util.ArrayList
import java.util.HashMap
import com.zenvinia.onecar.kit.ComponentKit.Range
import java.util.Stack
import java.util.regex.Pattern

/**
 * 匹配可变字段 {xxx}
 */
private val bracePattern = Pattern.compile("\\{([^}]*)\\}")

/**
 * 匹配可变字段
 *  * {type=1 文字} => 文字（黑色）
 *    * {type=2 文字} => 文字（中划线）
 *    * {type=3 文字} => 文字（橙色高亮文字）
 *    * {type=4 文字} => 文字（绿色高亮文字）
 *    * {type=5 文字} => 文字（橙黄色可点击）
 *    * {type=6 文字} => 文字（红色字体）
 *    * {type=7 文字} => 文字（高亮色，可加粗、可设置字号）
 */
private val typeTagPattern = Pattern.compile("\\{type=(.*?) ([^\\}]*)\\}")

/***
 * 匹配汉字
 */
const val REGEX_CHINESE: String = "[\\u4e00-\\u9fa5]"

/*
* {type=1} => 黑色
* */
const val TYPE_BLACK = 1

/*
* {type=2} => 中划线
* */
const val TYPE_MIDDLE_LINE = 2

/*
* {type=3} => 橙色
* */
const val TYPE_HIGHLIGHT = 3

/*
* {type=4} =>绿色
* */
const val TYPE_CARPOOL_GREEN = 4

/*
* {type=5} => 橙黄色, 可点击
* */
const val TYPE_LINK_URL = 5

/*
* {type=6} => 红色
* */
const val TYPE_CARPOOL_RED = 6

/*
* {type=7} => 高亮色，可加粗、可设置字号
* */
const val TYPE_LARGE_AND_HIGHLIGHT = 7

/**
 * {type=8} => 橙色
 * */
const val TYPE_WAIT_ORANGE = 8

/**
 * 组装SpannableString
 */
private fun applySpans(
    buffer: StringBuffer,
    mutableList: ArrayList<PropertyConfig>,
    isScaleChinese: Boolean
): SpannableString {
    // Configs are styled in list order. Their start and end must already be offsets into buffer
    // after every brace group was replaced. A config whose text is null or empty gets no span at
    // all.
    val spannableString = SpannableString(buffer)
    if (mutableList.size > 0) {
        for (config in mutableList) {
            val text = config.text

            // 1.如果没有匹配到任何文字，不做处理
            if (text.isNullOrEmpty()) {
                continue
            }

            // 2.设置颜色
            val colorStr = config.color
            if (!colorStr.isNullOrEmpty()) {
                val color = KotlinUtils.asColorWithDefault(colorStr, -0x15a1e2)
                val colorSpan = ForegroundColorSpan(color)
                spannableString.setSpan(
                    colorSpan,
                    config.start,
                    config.end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // 根据传入的变量值，决定是否需要作中文字体大小显示缩放
            if (isScaleChinese) {
                // 设置中文字体大小显示 缩放比例
                val castSpanList = Stack<Range>()
                // REGEX_CHINESE matches one character of the basic CJK ideograph range. So each
                // such character in the whole buffer, not only in this config's range, gets its
                // own 0.8 scale span, and this runs again for every config in the list.
                var cs = Pattern.compile(REGEX_CHINESE).matcher(buffer)
                while (cs.find()) {
                    castSpanList.push(Range(cs.start(), cs.end()))
                }
                while (castSpanList.size > 0) {
                    val castSpan = castSpanList.pop()
                    val sizeSpan = CHScaleSpan(0.8f)
                    sizeSpan.setTextAlignment(TextAlignment.ALIGNMENT_BOTTOM)
                    spannableString.setSpan(
                        /*what = */sizeSpan,
                        /*start = */castSpan.start,
                        /*end = */castSpan.end,
                        /*flags = */Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }

            // 3.设置字体 style
            if (config.font > 0) {
                val styles = ArrayList<Any>()
                // Font values 2, 3 and 6 add bold, and 1 and 4 add an explicit normal style. Any
                // other positive value, such as 5, adds nothing. parsePropertyConfig sets font to
                // 1 when neither the group nor the default config gives one.
                when (config.font) {
                    2, 3 -> styles.add(StyleSpan(BOLD))
                    6 -> styles.add(StyleSpan(BOLD))
                    1, 4 -> styles.add(StyleSpan(NORMAL))
                }
                styles.forEach {
                    spannableString.setSpan(
                        it,
                        config.start,
                        config.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            // 4.设置字体大小
            if (config.fontSize > 0) {
                // The size is in dip because the second AbsoluteSizeSpan argument is true. The
                // parser's default of 0 adds no size span, so the inherited size is kept.
                spannableString.setSpan(
                    /*what =*/AbsoluteSizeSpan(/*fontSize =*/config.fontSize, /*dip =*/true),
                    /*start =*/config.start,
                    /*end =*/config.end,
                    /*flags =*/Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
    return spannableString
}

/**
 * 解析：{color=#FF0000 font=2 size=14 text=文Z字内ab容c}
 */
private fun parsePropertyConfig(src: String?, defaultConfig: PropertyConfig?): PropertyConfig? {
    // Returning null here makes the callers leave that brace group in the text unchanged, so {}
    // stays as literal text.
    if (src.isNullOrEmpty()) {
        return null
    }
    val map = HashMap<String, String>()
    // Tokens are split on single spaces, so a value cannot itself contain a space. Empty tokens
    // from repeated spaces and the literal token null are skipped.
    val list = src.split(" ")
    list.forEach {
        if (it.isNullOrEmpty() || it == "null") {
            return@forEach
        }
        // Only the parts before the first and second '=' are used, so text=a=b gives the text a. A
        // token with no '=' becomes the text, and a later token overwrites an earlier one with the
        // same key.
        val itemList = it.split("=")
        if (itemList.size > 1) {
            //eg: color=#FF0000
            map[itemList[0]] = itemList[1]
        } else if (itemList.size == 1) {
            //eg: text=xxxxx
            map["text"] = itemList[0]
        }
    }
    val config = PropertyConfig()
    config.text = map["text"]
    val color = map["color"]
    // A missing, empty or literal null color falls back to the default config's color. That color
    // may itself be null, and then applySpans adds no color span.
    config.color = if (color.isNullOrEmpty() || color == "null") {
        defaultConfig?.color
    } else {
        color
    }
    // Precedence is the group's value, then the default config, then 1 for font and 0 for size. A
    // non-numeric value counts as missing.
    config.font = map["font"]?.toIntOrNull() ?: defaultConfig?.font ?: 1
    config.fontSize = map["size"]?.toIntOrNull() ?: defaultConfig?.fontSize ?: 0
    return config
}

/**
 * 根据配置获取内容
 *
 * @param text   {color=#FF0000 font=2 size=14 text=文Z字内ab容c}这类的文本
 * @param defaultPropertyConfig 需要设置的默认样式
 * @return 返回真实需要展示的文字
 */
fun getMultiPropertySpan(
    text: String?,
    defaultPropertyConfig: PropertyConfig? = null
): CharSequence? {
    // Null or empty input yields an empty string rather than null, even though the return type is
    // nullable.
    if (text.isNullOrEmpty()) {
        return ""
    }
    val mutableList = ArrayList<PropertyConfig>()
    val buffer = StringBuffer(text)
    val cs = bracePattern.matcher(text)
    // length counts the characters removed by earlier replacements. Matcher offsets refer to the
    // original text, so subtracting length maps them into buffer. Example: in ab{color=#F00
    // text=xy}c the group spans 2..22 and becomes xy at 2..4, so length grows by 18 for the next
    // group.
    var length = 0
    while (cs.find()) {
        val propertyConfig = parsePropertyConfig(cs.group(1), defaultPropertyConfig)
        if (propertyConfig != null) {
            propertyConfig.start = cs.start() - length
            propertyConfig.end = cs.end() - length
            if (propertyConfig.text.isNullOrEmpty()) {
                propertyConfig.text = ""
            }
            buffer.replace(propertyConfig.start, propertyConfig.end, propertyConfig.text!!)
            length += (propertyConfig.end - propertyConfig.start) - propertyConfig.text!!.length
            // end is recomputed after the replacement so the span covers exactly the inserted
            // text.
            propertyConfig.end = propertyConfig.start + propertyConfig.text!!.length
            mutableList.add(propertyConfig)
        }
    }
    // Chinese scaling is never applied on this path.
    return applySpans(buffer, mutableList, false)
}

/**
 * 根据配置获取内容
 *
 * @param text   {color=#FF0000 font=2 size=14 text=文Z字内ab容c}这类的文本
 * @param defaultPropertyConfig 需要设置的默认样式
 * @return 返回真实需要展示的文字
 */
fun getMultiPropertySpanForCarNum(
    text: String?,
    defaultPropertyConfig: PropertyConfig? = null,
    isScaleChinese: Boolean = false
): CharSequence? {
    if (text.isNullOrEmpty()) {
        return ""
    }
    // 1.使用 "{}"包裹的 正则识别 可以对汉字和数字字母设置不同大小的 一个变量名
    // 取第一个和第二个 做 对比他们的font-size
    val mutableList = ArrayList<PropertyConfig>()
    val buffer = StringBuffer(text)
    val cs = bracePattern.matcher(text)
    var length = 0
    // The brace replacement and offset bookkeeping here are the same as in getMultiPropertySpan.
    while (cs.find()) {
        val propertyConfig = parsePropertyConfig(cs.group(1), defaultPropertyConfig)
        if (propertyConfig != null) {
            propertyConfig.start = cs.start() - length
            propertyConfig.end = cs.end() - length
            if (propertyConfig.text.isNullOrEmpty()) {
                propertyConfig.text = ""
            }
            buffer.replace(propertyConfig.start, propertyConfig.end, propertyConfig.text!!)
            length += (propertyConfig.end - propertyConfig.start) - propertyConfig.text!!.length
            propertyConfig.end = propertyConfig.start + propertyConfig.text!!.length
            mutableList.add(propertyConfig)
        }
    }
    // 2.增加对车牌格式规则的前置识别
    val matcher = carNumPattern.matcher(buffer)
    // matches() requires the whole text left after every replacement to fit carNumPattern. Any
    // extra characters outside the groups therefore disable the size alignment and the Chinese
    // scaling.
    val match = matcher.matches()
    var scale = false
    // With at least two groups, the second group's size overwrites the first's, so both parts
    // render at one size. If the second size is 0, the first group gets no size span. Chinese
    // scaling runs only when the caller asks for it and this branch ran.
    if (match && mutableList.size >= 2) {
        scale = true
        // 3. 设置中文和 数字字母 显示的大小都为对应的大小
        val propertyConfig0 = mutableList[0]
        val propertyConfig1 = mutableList[1]
        propertyConfig0.fontSize = propertyConfig1.fontSize
        mutableList[0] = propertyConfig0
    }
    // 4.组装SpannableString
    return applySpans(buffer, mutableList, isScaleChinese = isScaleChinese && scale)
}


/**
 * 车牌的格式规则
 */
private val carNumPattern =
    Pattern.compile("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z][A-Z]([a-z]|[A-Z]|\\d){5,6}\$")

/**
 * 从带标签 {type=xxx xxx} 和 { xxx} 的通用字符串获取通用SpannableString
 */
fun getMultiPropertySpanOrTypeSpan(uiConfig: Config): CharSequence? {
    // Null text yields an empty string. Text without any brace group is returned unchanged and
    // unstyled.
    val tempText = uiConfig.text?: return ""
    val cs0 = bracePattern.matcher(tempText)
    if (cs0.find()) {
        // Only the first brace group decides the path. If the first group is plain, later {type=3
        // abc} groups go through the property parser, which ignores the type key and uses abc as
        // the text.
        return if (typeTagPattern.matcher(cs0.group(0)).find()) {
            // 1.带{type=xxx xxx}
            getMultiTypeLabelSpan(uiConfig)
        } else {
            // 2.带{xxx}
            val tempConfig = PropertyConfig()
            // These fields are not the group's own values. They are the defaults that
            // parsePropertyConfig uses for every group, so the highlight color, size and weight
            // apply unless a group names its own.
            tempConfig.text = uiConfig.text
            //设置高亮色
            tempConfig.color = uiConfig.highlightColorStr
            tempConfig.fontSize = uiConfig.highlightTextSize
            // applySpans turns font 2 into bold and font 1 into normal style.
            tempConfig.font = if (uiConfig.highlightNeedBold) {
                2//高亮文本
            } else {
                1//普通非高亮文本
            }
            getMultiPropertySpan(uiConfig.text, tempConfig)
        }
    }

    // This is reached only when no brace pair is found.
    return tempText
}

/**
 * 获取通用SpannableString
 * - type = 1 文字（黑色）
 * - type = 2 文字（中划线）
 * - type = 3 文字（橙色）
 * - type = 4 文字（绿色）
 * - type = 6 标签 （红色高亮）
 */
fun getMultiTypeLabelSpan(text: String?): CharSequence? {
    // The overloads that take a text only copy their arguments into a fresh Config. None of them
    // sets customDealType or highlightNeedBold.
    val uiConfig = Config()
    uiConfig.text = text
    return getMultiTypeLabelSpan(uiConfig)
}

/**
 * 封装 getMultiTypeLabelSpan
 */
fun getMultiTypeLabelSpan(text: String?, textSize: Int): CharSequence? {
    val uiConfig = Config()
    uiConfig.text = text
    uiConfig.textSize = textSize
    return getMultiTypeLabelSpan(uiConfig)
}

/**
 * 封装 getMultiTypeLabelSpan
 */
fun getMultiTypeLabelSpan(text: String?, needBold: Boolean): CharSequence? {
    val uiConfig = Config()
    uiConfig.text = text
    uiConfig.needBold = needBold
    return getMultiTypeLabelSpan(uiConfig)
}

/**
 * 封装 getMultiTypeLabelSpan
 */
fun getMultiTypeLabelSpan(text: String?, highlightColorStr: String?): CharSequence? {
    val uiConfig = Config()
    uiConfig.text = text
    uiConfig.highlightColorStr = highlightColorStr
    return getMultiTypeLabelSpan(uiConfig)
}

/**
 * 封装 getMultiTypeLabelSpan
 */
fun getMultiTypeLabelSpan(
    text: String?,
    textSize: Int,
    highlightColorStr: String?
): CharSequence? {
    val uiConfig = Config()
    uiConfig.text = text
    uiConfig.textSize = textSize
    uiConfig.highlightColorStr = highlightColorStr
    return getMultiTypeLabelSpan(uiConfig)
}

/**
 * 封装 getMultiTypeLabelSpan
 */
fun getMultiTypeLabelSpan(
    text: String?,
    textSize: Int = 0,
    needBold: Boolean = false,
    highlightColorStr: String? = "#EA5E1E",
    tv: TextView? = null
): CharSequence? {
    val uiConfig = Config()
    uiConfig.text = text
    uiConfig.textSize = textSize
    uiConfig.needBold = needBold
    uiConfig.tv = tv
    uiConfig.highlightColorStr = highlightColorStr
    return getMultiTypeLabelSpan(uiConfig)
}

/**
 * 判断传入的字符串 是否包含 { }
 */
fun String?.hasBracks(): Boolean {
    // Both characters only need to occur somewhere, in any order, so }a{ also returns true.
    return if (this.isNullOrEmpty() || !this.contains("{") || !this.contains(
            "}"
        )
    ) {
        // 1.没有 { }
        false
    } else {
        // 2.有 { }
        true
    }
}

/**
 * 判断传入的字符串 是否包含 属性数值
 */
fun String?.hasNumber(): Boolean {
    // A single ASCII digit anywhere is enough. The lazy quantifier does not change whether find()
    // succeeds.
    return if (this.isNullOrEmpty()) {
        // 1.没有 数值
        false
    } else {
        // 2.有 数值
        Pattern.compile("[0-9]+?").matcher(this).find()
    }
}

/**
 * 封装 getMultiTypeLabelSpan
 */
fun getMultiTypeLabelSpan(
    text: String?,
    textSize: Int = 0,
    needBold: Boolean = false,
    highlightColorStr: String? = "#EA5E1E",
    highlightTextSize: Int = 0,
    tv: TextView? = null
): CharSequence? {
    // Unlike the five-parameter overload, this one also sets highlightTextSize, which
    // getMultiTypeLabelSpan reads only for type 7 groups.
    val uiConfig = Config()
    uiConfig.text = text
    uiConfig.textSize = textSize
    uiConfig.needBold = needBold
    uiConfig.tv = tv
    uiConfig.highlightTextSize = highlightTextSize
    uiConfig.highlightColorStr = highlightColorStr
    return getMultiTypeLabelSpan(uiConfig)
}

/**
 * 获取通用SpannableString
 * - type = 1 文字（黑色）
 * - type = 2 文字（中划线）
 * - type = 3 文字（橙色）
 * - type = 4 文字（绿色）
 * - type = 6 标签 （红色高亮）
 */
fun getMultiTypeLabelSpan(uiConfig: Config): CharSequence? {
    // Null text yields an empty string.
    val text = uiConfig.text?: return ""
    val mutableList = mutableListOf<SpanConfig>()
    val buffer = StringBuffer(text)
    val cs = bracePattern.matcher(text)
    // The offset bookkeeping is the same as in getMultiPropertySpan, except that every brace group
    // is replaced. Empty groups such as {} therefore vanish from the output.
    var length = 0
    while (cs.find()) {
        val spanConfig = SpanConfig()
        val groupText = cs.group(0)
        val typeCs = typeTagPattern.matcher(groupText)
        if (typeCs.find()) {
            // A type value that is not an integer falls back to TYPE_HIGHLIGHT. The type is read
            // up to the first space, and the rest of the group is the text.
            spanConfig.type = try {
                typeCs.group(1).toInt()
            } catch (e: Exception) {
                TYPE_HIGHLIGHT
            }
            spanConfig.text = typeCs.group(2)
            // For type 5 the text is split on spaces. With two or more parts, the first becomes
            // linkUrl, the second becomes the visible text, and any further parts are dropped. A
            // single word stays as the text with no link.
            if (spanConfig.type == TYPE_LINK_URL) {
                spanConfig.text?.split(" ")?.apply {
                    if(this.size > 1){
                        spanConfig.linkUrl = this[0]
                        spanConfig.text = this[1]
                    }
                }
            }
        } else {
            // A plain {xxx} group without a type tag is styled as TYPE_HIGHLIGHT with its inner
            // text.
            spanConfig.type = TYPE_HIGHLIGHT
            spanConfig.text = cs.group(1)
        }
        spanConfig.start = cs.start() - length
        spanConfig.end = cs.end() - length
        if (spanConfig.text.isNullOrEmpty()) {
            spanConfig.text = ""
        }
        buffer.replace(spanConfig.start, spanConfig.end, spanConfig.text!!)
        length += (spanConfig.end - spanConfig.start) - spanConfig.text!!.length
        spanConfig.end = spanConfig.start + spanConfig.text!!.length
        mutableList.add(spanConfig)
    }
    val spannableString = SpannableString(buffer)
    if (mutableList.size > 0) {
        loop@ for (config in mutableList) {
            //交给外部处理
            val flag =
                uiConfig.customDealType?.dealType(config, spannableString, uiConfig) ?: false
            // When the external handler returns true, it owns the segment, and none of the size,
            // bold or type styling below is applied. With no handler, false lets styling proceed.
            if (flag) {
                continue@loop
            }

            //设置子元素字体大小
            if (uiConfig.textSize > 0) {
                // textSize and needBold apply to every segment whatever its type, including types
                // the when below does not list.
                spannableString.setSpan(
                    /*what =*/AbsoluteSizeSpan(/*fontSize =*/uiConfig.textSize, /*dip =*/true),
                    /*start =*/config.start,
                    /*end =*/config.end,
                    /*flags =*/Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            //设置子元素加粗
            if (uiConfig.needBold) {
                spannableString.setSpan(
                    StyleSpan(BOLD),
                    config.start,
                    config.end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            //设置子元素颜色,字体等
            when (config.type) {
                // Types without a branch here, such as 9, keep only the size and bold set above.
                TYPE_BLACK -> {
                    val sp = ForegroundColorSpan(-0x1000000)
                    spannableString.setSpan(
                        sp,
                        config.start,
                        config.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                TYPE_MIDDLE_LINE -> {
                    val sp = StrikethroughSpan()
                    spannableString.setSpan(
                        sp,
                        config.start,
                        config.end,
                        Spanned.SPAN_MARK_MARK
                    )
                }
                TYPE_HIGHLIGHT -> {
                    val sp = ForegroundColorSpan(
                        KotlinUtils.getColorFromString(uiConfig.highlightColorStr, -0x15a1e2)
                    )
                    spannableString.setSpan(
                        sp,
                        config.start,
                        config.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                TYPE_CARPOOL_GREEN -> {
                    val sp = ForegroundColorSpan(-0x9d6000)
                    spannableString.setSpan(
                        sp,
                        config.start,
                        config.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                TYPE_LINK_URL -> {
                    // Without a linkUrl nothing is applied here, so the segment keeps only the
                    // size and bold set above.
                    if (!config.linkUrl.isNullOrEmpty()) {
                        // LinkMovementMethod is what delivers touches to a ClickableSpan, and the
                        // transparent highlight color hides the press highlight. Both settings
                        // change the passed TextView itself and happen only when tv is set.
                        uiConfig.tv?.apply {
                            movementMethod = LinkMovementMethod.getInstance()
                            highlightColor = Color.TRANSPARENT
                        }
                        spannableString.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    // 点击不做处理
                                }

                                // The color and the absence of underline are set here because a
                                // ClickableSpan otherwise draws in the link color with an
                                // underline.
                                override fun updateDrawState(ds: TextPaint) {
                                    ds.color = Color.parseColor("#FF7F41")
                                    ds.isUnderlineText = false
                                }
                            },
                            config.start,
                            config.end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                TYPE_CARPOOL_RED -> {
                    val sp = ForegroundColorSpan(-0xf9ac3)
                    spannableString.setSpan(
                        sp,
                        config.start,
                        config.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Type 7 uses the same highlight color as type 3. Bold and a dip size come only
                // from the highlight fields of Config, on top of any textSize or needBold styling
                // above.
                TYPE_LARGE_AND_HIGHLIGHT -> {
                    // 高亮色
                    val sp = ForegroundColorSpan(
                        KotlinUtils.getColorFromString(uiConfig.highlightColorStr, -0x15a1e2)
                    )
                    spannableString.setSpan(
                        sp,
                        config.start,
                        config.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    if (uiConfig.highlightNeedBold) {
                        // 加粗字体
                        spannableString.setSpan(
                            StyleSpan(Typeface.BOLD),
                            config.start,
                            config.end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    //设置高亮子元素字体大小
                    if (uiConfig.highlightTextSize > 0) {
                        spannableString.setSpan(
                            /*what =*/AbsoluteSizeSpan(
                            /*fontSize =*/uiConfig.highlightTextSize,
                            /*dip =*/true
                        ),
                            /*start =*/config.start,
                            /*end =*/config.end,
                            /*flags =*/Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                // Type 8 ignores highlightColorStr and always uses its fixed color.
                TYPE_WAIT_ORANGE -> {
                    // 高亮色
                    val sp = ForegroundColorSpan(
                        Color.parseColor("#EB6F36")
                    )
                    spannableString.setSpan(
                        sp,
                        config.start,
                        config.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }
    return spannableString
}
