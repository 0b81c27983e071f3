/*
 * Turns strings with inline brace tags such as {text=... color=... font=... size=... icon=...}
 * into styled Android text. parsePropertyConfig turns each tag into a PropertyConfig. The tag is
 * then replaced in a StringBuffer by its text, and its range is recorded in the coordinates of the
 * shortened string before any span is set. getMultiPropertySpan returns its result at once.
 * renderRichTextUiStyle also loads icons through Glide and hands the builder to a callback once
 * every icon and text tag is finished. renderUnderLineSpan underlines the part of a TextView's
 * text between the first '{' and the last '}'.
 */
package com.zenvinia.onecar.utils

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.TextView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.payment.sign.utils.ConstantKit
import com.didi.sdk.app.initialize.track.DimenUtils
import com.zenvinia.onecar.base.GlobalContext
import com.zenvinia.onecar.lorretro.utils.ConstantKit as KFConstantKit
import com.zenvinia.sdk.util.KotlinUtils

import java.util.regex.Pattern

const val REGEX_CHINESE = "[\\u4e00-\\u9fa5]"
const val TYPE_RICH = "rich"
/**
 * renderRichTextUiStyle takes the text as rich only when the first word captured after "type="
 * equals TYPE_RICH.
 */
val mTypePattern by lazy(LazyThreadSafetyMode.NONE) { Pattern.compile("type=(\\w+)") }
/**
 * This pattern and the one below are only tested for presence in renderRichTextUiStyle; their
 * captured groups are never read.
 */
val mIconPattern by lazy(LazyThreadSafetyMode.NONE) { Pattern.compile("icon=([^\\s]+)") }
val mTextPattern by lazy(LazyThreadSafetyMode.NONE) { Pattern.compile("text=([^\\}]+)") }
/**
 * Captures the inner content of a brace tag that has no '}' inside it; "{}" gives an empty group.
 */
private val propertyTagPattern: Pattern = Pattern.compile("\\{([^}]*)\\}")
private val plateRegex: Pattern = Pattern.compile("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z][A-Z]([a-z]|[A-Z]|\\d){5,6}\$")
/**
 * A value runs lazily up to the first point followed by optional spaces and then another word=,
 * the end of input or '}'. For example, "text=hello world color=#fff" gives text="hello world" and
 * color="#fff". A value cannot contain braces.
 */
val CONFIG_REGEX by lazy(LazyThreadSafetyMode.NONE) { Regex("(\\w+)=([^\\{\\}]+?)(?=\\s*(?:\\w+=|$|\\}))") }

/**
 * 解析类似 text=xxx color=#xxx 格式的标签内容为 PropertyConfig
 *
 * @param configString 需要解析的标签内容字符串
 * @return 解析后的 PropertyConfig 对象，如果输入为空则返回 null
 */
fun parsePropertyConfig(configString: String?, default: PropertyConfig?): PropertyConfig? {
    // A null result makes both tag loops leave the tag unreplaced in the output, as happens with
    // "{}".
    if (configString.isNullOrEmpty()) {
        return null
    }
    val properties = mutableMapOf<String, String>()

    // When a key appears more than once, the later match overwrites the earlier one.
    for (matchResult in CONFIG_REGEX.findAll(configString)) {
        val key = matchResult.groupValues[1]
        val value = matchResult.groupValues[2]
        properties[key] = value
    }

    return PropertyConfig().apply {
        // 根据提供的属性名更新对应字段
        text = properties["text"]
        color = properties["color"] ?: default?.color
        // The font falls back to the default's font and then to 1, so an unstyled tag still gets
        // code 1, which is a normal StyleSpan.
        font = properties["font"]?.toIntOrNull() ?: default?.font ?: 1
        // The "size" key is parsed as a float and truncated, so "14.7" becomes 14. A value of 0
        // means that no size span is set.
        fontSize = properties["size"]?.toFloatOrNull()?.toInt() ?: default?.fontSize ?: 0
        icon = properties["icon"] ?: default?.icon
        width = properties["width"]?.toFloatOrNull()?.toInt() ?: default?.width ?: 0
        height = properties["height"]?.toFloatOrNull()?.toInt() ?: default?.height ?: 0
    }
}



/**
 * Returns colorDefault when ConstantKit treats the receiver as empty or when Color.parseColor
 * throws on an unknown format.
 */
fun String?.asColorWithDefault(colorDefault: Int): Int {
   var colorRes = colorDefault
    if (ConstantKit.isNotNullOrEmpty(this)) {
        try {
            colorRes = Color.parseColor(this)
        } catch (ignore: Exception) {
        }
    }
   return colorRes
}

fun getMultiPropertySpan(text: String?, defaultPropertyConfig: PropertyConfig? = null): CharSequence {
    if (text.isNullOrEmpty()) return ""
    val propertyConfigs = mutableListOf<PropertyConfig>()
    var matchStartIndex = 0
    // The buffer is edited while the matcher keeps scanning the unchanged text, which is why
    // positions are shifted by matchStartIndex.
    val stringBuffer = StringBuffer(text)
    val matcher = propertyTagPattern.matcher(text)
    // 每次得到的是不带 {} 的中间内容
    while (matcher.find()) {
        val config = parsePropertyConfig(matcher.group(1), defaultPropertyConfig)?.apply {
            // matchStartIndex is the total number of characters removed by earlier tags. For "Pay
            // {text=12 color=#FF0000} now {text=ok}", the first tag spans 4..27 and shrinks by 21,
            // so the second tag at 32..41 maps to 11..20 and its text "ok" ends up at 11..13.
            start = matcher.start() - matchStartIndex
            end = matcher.end() - matchStartIndex
            if (this.text.isNullOrEmpty()) {
                this.text = ""
            }
            // The whole tag, braces included, is replaced, so a tag without text simply disappears
            // from the output.
            stringBuffer.replace(start, end, this.text)
            val deltaLength = end - start - this.text!!.length
            matchStartIndex += deltaLength
            // end is recomputed so that it covers only the inserted text and no longer the removed
            // tag.
            end = start + this.text!!.length
        }
        if (config != null) {
            propertyConfigs.add(config)
        }
    }

    val result = SpannableString(stringBuffer)


    propertyConfigs.forEach {
        if (!it.text.isNullOrEmpty()) {
            if (!it.color.isNullOrEmpty()) {
                // An unparseable color falls back to 0xFFEA5E1E.
                result.setSpan(ForegroundColorSpan(it.color.asColorWithDefault(0xFFEA5E1E.toInt())), it.start, it.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (it.font > 0) {
                val spanList = mutableListOf<Any>()

                // Font codes 1 and 4 give normal style, 2 and 3 give bold, 5 gives the Barlow
                // typeface, 6 gives bold plus Barlow, and 11 gives the getDidiSansProBold
                // typeface. Any other code sets nothing.
                when (it.font) {
                    1, 4 -> spanList.add(StyleSpan(Typeface.NORMAL))
                    2, 3 -> spanList.add(StyleSpan(Typeface.BOLD))
                    5 -> spanList.add(CustomTypefaceSpan("", KFConstantKit.getBarlowFont()))
                    6 -> {
                        spanList.add(StyleSpan(Typeface.BOLD))
                        spanList.add(CustomTypefaceSpan("", KFConstantKit.getBarlowFont()))
                    }
                    11 -> spanList.add(CustomTypefaceSpan("", KFConstantKit.getDidiSansProBold()))
                    else -> {}
                }
                for (any in spanList) {
                    result.setSpan(any, it.start, it.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            if (it.fontSize > 0) {
                // The true flag makes the size count in dp rather than pixels.
                result.setSpan(AbsoluteSizeSpan(it.fontSize, true), it.start, it.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
    return result
}

/**
 * Also counts the literal string "null" as empty.
 */
fun CharSequence?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty() && this != "null"

fun renderRichTextUiStyle(text: String?, color: String? = null, isBold: Boolean? = null,
                          isCenter: Boolean?=null, defaultPropertyConfig: PropertyConfig? = null, callback: ((SpannableStringBuilder?) -> Unit)) {
    // Empty input is answered synchronously with null.
    if (text.isNullOrEmpty()) {
        callback.invoke(null)
        return
    }
    val isRichType = mTypePattern.matcher(text).let {
        if (it.find()) {
            it.group(1) == TYPE_RICH
        } else {
            false
        }
    }

    val iconFind = mIconPattern.matcher(text).find()
    val textFind = mTextPattern.matcher(text).find()

    // When there is no type=rich, icon= or text=, the whole string is styled by HighlightUtil and
    // the callback runs synchronously.
    if (!isRichType && !textFind && !iconFind) {
        // If isBold is true but no color is given, the code falls through to the default-color
        // branch.
        if (isBold == true && color != null) {
            val spannable = HighlightUtil.highLightWithBold(text, color)
            callback.invoke(SpannableStringBuilder(spannable))
        } else if (color != null) {
            // size is non-null whenever defaultPropertyConfig is given, even when its fontSize is
            // 0.
            val size = defaultPropertyConfig?.fontSize
            val spannable = if (size != null) {
                HighlightUtil.applyStyle(text, size, KFSafeOperateUtil.parseColor(color, "#000000"))
            } else {
                HighlightUtil.highlightWithColor(text, KFSafeOperateUtil.parseColor(color, "#000000"))
            }
            callback.invoke(SpannableStringBuilder(spannable))
        } else {
            val spannable =
                HighlightUtil.highlightWithDefaultColor(KotlinUtils.getApplicationContext(), text)
            callback.invoke(SpannableStringBuilder(spannable))
        }
        return
    }
    // Uses the same tag replacement and position shifting as getMultiPropertySpan.
    var matchStartIndex = 0
    var imgCount = 0
    var textCount = 0
    val stringBuffer = StringBuffer(text)
    val propertyConfigs = mutableListOf<PropertyConfig>()
    val matcher = propertyTagPattern.matcher(text)
    // 每次得到的是不带 {} 的中间内容
    while (matcher.find()) {
        val config = parsePropertyConfig(matcher.group(1), defaultPropertyConfig)?.apply {
            start = matcher.start() - matchStartIndex
            end = matcher.end() - matchStartIndex
            if (this.text.isNullOrEmpty()) {
                this.text = ""
            }
            stringBuffer.replace(start, end, this.text)
            val deltaLength = end - start - this.text!!.length
            matchStartIndex += deltaLength
            end = start + this.text!!.length
        }
        if (config != null) {
            propertyConfigs.add(config)
        }
    }
    // 已插入的图片占位符数量，用于修正后续 span 的位置
    var insertedOffset = 0
    // These counts define completion: each icon config adds to imgCount once, on load or on
    // failure, and each text config adds to textCount once. Configs that have neither an icon nor
    // text count toward neither.
    val maxImgCount = propertyConfigs.count { ConstantKit.isNotNullOrEmpty(it.icon) }
    val maxTextCount = propertyConfigs.count { !ConstantKit.isNotNullOrEmpty(it.icon) && !it.text.isNullOrEmpty() }
    var isCallbackFinished = false
    // Rich 类型
    val spannableString = SpannableStringBuilder(stringBuffer)
    propertyConfigs.forEach {
        if (ConstantKit.isNotNullOrEmpty(it.icon)) {
            // A width or height of 0 defaults to 12 before DimenUtils.toPx converts it.
            val width = DimenUtils.toPx((if (it.width == 0) 12 else it.width).toFloat(), 0.5f).toInt()
            val height = DimenUtils.toPx((if (it.height == 0) 12 else it.height).toFloat(), 0.5f).toInt()
            KotlinUtils.validGlide(GlobalContext.getAppContext())?.load(it.icon)?.override(width, height)?.into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // An icon tag keeps its text, and the drawable goes onto a single inserted
                    // space placed before that text. insertedOffset adds the number of spaces
                    // inserted so far to the recorded positions.
                    spannableString.insert(it.start + insertedOffset, " ")
                    resource.setBounds(0, 0, width, height)
                    // When isCenter is true, KFCustomCenterImageSpan is used; otherwise a plain
                    // ImageSpan with center alignment.
                    spannableString.setSpan(if (isCenter == true) {
                        KFCustomCenterImageSpan(resource, DynamicDrawableSpan.ALIGN_CENTER)
                    } else {
                        ImageSpan(resource, DynamicDrawableSpan.ALIGN_CENTER)
                    }, it.start + insertedOffset, it.start + insertedOffset + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    insertedOffset ++
                    imgCount++
                    if (imgCount == maxImgCount && textCount == maxTextCount) {
                        // isCallbackFinished makes sure the callback runs at most once, whichever
                        // path reaches the final count.
                        if (isCallbackFinished) {
                            return
                        }
                        isCallbackFinished = true
                        callback.invoke(spannableString)
                    }
                }
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A failed load inserts no placeholder and leaves insertedOffset unchanged,
                    // but it still counts so the callback can fire.
                    imgCount++
                    if (imgCount == maxImgCount && textCount == maxTextCount && !isCallbackFinished) {
                        isCallbackFinished = true
                        callback.invoke(spannableString)
                    }
                }
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        } else if (!it.text.isNullOrEmpty()) {
            if (!it.color.isNullOrEmpty()) {
                val colorDefault = it.color.asColorWithDefault(0xFFEA5E1E.toInt())
                spannableString.setSpan(ForegroundColorSpan(colorDefault), it.start + insertedOffset,
                    it.end + insertedOffset,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (it.font > 0) {
                val spanList = mutableListOf<Any>()
                when (it.font) {
                    1, 4 -> spanList.add(StyleSpan(Typeface.NORMAL))
                    2, 3 -> spanList.add(StyleSpan(Typeface.BOLD))
                    5 -> spanList.add(CustomTypefaceSpan("", KFConstantKit.getBarlowFont()))
                    6 -> {
                        spanList.add(StyleSpan(Typeface.BOLD))
                        spanList.add(CustomTypefaceSpan("", KFConstantKit.getBarlowFont()))
                    }
                    11 -> spanList.add(CustomTypefaceSpan("", KFConstantKit.getDidiSansProBold()))
                    else -> {}
                }
                for (any in spanList) {
                    spannableString.setSpan(any, it.start + insertedOffset, it.end + insertedOffset,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            if (it.fontSize > 0) {
                spannableString.setSpan(AbsoluteSizeSpan(it.fontSize, true), it.start + insertedOffset,
                    it.end + insertedOffset,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Counted only after its spans are set. With no icons, the callback runs synchronously
            // right after the last text tag.
            textCount++
            if (imgCount == maxImgCount && textCount == maxTextCount) {
                if (isCallbackFinished) {
                    return@forEach
                }
                isCallbackFinished = true
                callback.invoke(spannableString)
            }
        }
    }
}

fun TextView.renderUnderLineSpan(richText: String) {
    var underlineStartIndex = -1
    var underlineEndIndex = -1
    // Takes the first '{' in the string.
    for (i in richText.indices) {
        if (richText[i] == '{') {
            underlineStartIndex = i
            break
        }
    }
    // Takes the last '}', so any braces in between are kept as text.
    for (i in richText.length - 1 downTo 0) {
        if (richText[i] == '}') {
            underlineEndIndex = i
            break
        }
    }
    if (underlineStartIndex in 0 until richText.length
        && underlineEndIndex in 0 until richText.length) {
        // Input such as "}a{" is logged and returns without changing the TextView.
        if (underlineStartIndex >= underlineEndIndex) {
            LogUtil.logErrorWithTag("UISpan", "renderUnderLineSpan error, underlineStartIndex:$underlineStartIndex, underlineEndIndex:$underlineEndIndex")
            return
        }

        val sb = StringBuilder()
        for (i in richText.indices) {
            if (i != underlineStartIndex && i != underlineEndIndex) {
                sb.append(richText[i])
            }
        }
        val finallyText = sb.toString()
        val spannableString = SpannableString(finallyText)
        val underlineSpan = UnderlineSpan()
        // For "ab{cd}e", the start index is 2 and the end index is 5. After both braces are
        // removed the text is "abcde", and the range 2..4 covers "cd".
        spannableString.setSpan(underlineSpan, underlineStartIndex, underlineEndIndex-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text = spannableString
    } else {
        // Without a '{' and '}' pair, the raw text is shown, including any single brace.
        text = richText
    }
}

/** The text with its property markup applied; the receiver form of getMultiPropertySpan. */
@JvmName("getMultiPropertySpanOf")
fun String?.getMultiPropertySpan(defaultPropertyConfig: PropertyConfig? = null): CharSequence =
    getMultiPropertySpan(this, defaultPropertyConfig)
