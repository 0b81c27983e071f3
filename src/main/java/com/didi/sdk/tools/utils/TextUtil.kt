/*
 * Builds styled text from plain strings in two ways: HTML tag substitution later parsed by
 * Html.fromHtml, and Spannable spans set over a target range. The apply*Style extensions each set
 * one span and return the same SpannableString. They are passed as lambdas into
 * applyEnclosedInBracketsTxtStyle, which strips a single bracket pair and styles what it enclosed,
 * or into applyTargetTxtStyle, which styles the first occurrence of a given substring. The
 * remaining helpers build HTML strings, parsed HTML or single-span strings in one step. Most
 * helpers judge emptiness with isEmpty, where null, blank text and the literal string "null" all
 * count as empty. Spans are set in place, so helpers that take a SpannableString change and return
 * the caller's object.
 */
@file:JvmName("TextUtilExtKt")

package com.didi.sdk.tools.utils

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt
import com.didi.sdk.tools.utils.textview.VerticalCenterSpan
import android.graphics.Color
import android.text.Html
import android.text.TextUtils

/**
 * Uses SPAN_INCLUSIVE_EXCLUSIVE, as each apply*Style extension here does, so text later inserted
 * at startIndex takes the style and text inserted at endIndex does not; returning the receiver
 * lets calls chain.
 */
fun SpannableString.applyBoldStyle(startIndex: Int, endIndex: Int): SpannableString {
    setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * symbolFontSize is read as pixels unless isDp is true, in which case AbsoluteSizeSpan reads it as
 * density-independent pixels.
 */
fun SpannableString.applyFontSizeStyle(
    startIndex: Int,
    endIndex: Int,
    symbolFontSize: Int,
    isDp: Boolean = false
): SpannableString {
    setSpan(AbsoluteSizeSpan(symbolFontSize, isDp), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableString.applyHighLightStyle(startIndex: Int, endIndex: Int, @ColorInt color: Int): SpannableString {
    setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * scale is relative to the surrounding text size: 0.5f draws the range at half size.
 */
fun SpannableString.applyScaleStyle(startIndex: Int, endIndex: Int, scale: Float): SpannableString {
    setSpan(RelativeSizeSpan(scale), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableString.applyVerticalCenterAlignStyle(
    startIndex: Int,
    endIndex: Int,
    symbolFontSizeInPx: Float,
): SpannableString {
    // 通过span控制垂直居中
    setSpan(VerticalCenterSpan(symbolFontSizeInPx), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * Within this package this extension takes precedence over the standard library's isNullOrEmpty,
 * so the takeIf checks in TextUtil also treat blank text and the literal "null" as empty.
 */
fun CharSequence?.isNullOrEmpty(): Boolean {
    return TextUtil.isEmpty(this)
}

class TextUtil {
    companion object{
        /**
         * 获取字符串中被花括号括起来的部分
         * 如   src:a{b}c   bracketsSymbolStart: '{'   bracketsSymbolEnd: '}'  则返回 b
         * 要求 字符串中花括号出现次数必须各为1次
         * 且 bracketsSymbolStart bracketsSymbolEnd出现顺序 必须先start 后 end
         */
        @JvmStatic fun getEnclosedInBracketsTxt(src : String?, bracketsSymbolStart: Char = '{', bracketsSymbolEnd: Char = '}'): String? {
            // Null, blank or "null" src returns null before any counting.
            val srcNoEmpty = src?.takeIf { !it.isNullOrEmpty() } ?: return null
            var bracketsSymbolStartCount = 0
            srcNoEmpty.forEach{
                if(it == bracketsSymbolStart)
                    bracketsSymbolStartCount++
            }
            var bracketsSymbolEndCount = 0
            srcNoEmpty.forEach{
                if(it == bracketsSymbolEnd)
                    bracketsSymbolEndCount++
            }
            //限制为一对花括号
            if(bracketsSymbolStartCount == 1 && bracketsSymbolEndCount == 1){
                val startIndex = srcNoEmpty.indexOf(bracketsSymbolStart)
                val endIndex = srcNoEmpty.indexOf(bracketsSymbolEnd)
                // Start must come first, so "a}b{c" returns null, and two pairs as in "a{b}c{d}"
                // already fail the count check; "a{}c" gives indices 1 and 2 and returns the empty
                // string.
                if(startIndex < endIndex )
                    return srcNoEmpty.substring(startIndex + 1, endIndex)
            }
            return null
        }

        /**
         * 字符串中花括号转换为 html标识的样式
         * bracketsSymbolStart为标签开始 bracketsSymbolEnd为标签结束
         * 如: a{b}c bracketsSymbolStart为{ bracketsSymbolEnd为} isBold = true  fontColorStr = #5688FF
         * 则返回  a<strong><font color='#5688FF'>b</font></strong>c
         */
        @JvmStatic fun resolveAsHtmlStyle(src : String?, fontColorStr : String? = null, isBold : Boolean = false, bracketsSymbolStart: String = "{", bracketsSymbolEnd: String = "}") : String? {
            // Returns null for null, blank or "null" src; newlines become <br> first, then every
            // occurrence of each bracket string is replaced, so several pairs each get their own
            // tags.
            return src.takeIf {
                !it.isNullOrEmpty()
            }?.run{
                var text = replace("\n", "<br>")
                // Judged by isEmpty, so a blank or "null" color counts as no color.
                val hasColor = !isEmpty(fontColorStr)
                text = when{
                    hasColor && isBold ->  text.replace(bracketsSymbolStart, "<strong><font color='$fontColorStr'>")
                            .replace(bracketsSymbolEnd, "</font></strong>")
                    // Color only: "x{y}" with "#FF0000" gives "x<font color='#FF0000'>y</font>";
                    // with neither option the brackets stay in the text.
                    hasColor ->  text.replace(bracketsSymbolStart, "<font color='$fontColorStr'>")
                            .replace(bracketsSymbolEnd, "</font>")
                    isBold ->  text.replace(bracketsSymbolStart, "<strong>")
                            .replace(bracketsSymbolEnd, "</strong>")
                    else -> text
                }
                text
            }
        }


        /**
         * 字符串中花括号转换为 html标识的样式
         * 默认 { } 用 <font>标签括一下
         */
        @JvmStatic fun getHighlightTxt(s: String?, color: String?): String? {
            // Empty input (null, blank or "null") is returned unchanged rather than as null;
            // braces are replaced wherever they occur, with no count check.
            var s = s
            if (!isEmpty(s)) {
                s = s!!.replace("{", "<font color='$color'>")
                        .replace("}", "</font>")
                        .replace("\n", "<br>")
            }
            return s
        }

        /**
         * 字符串中花括号转换为 html标识的样式
         * 默认 { } 用 <strong><font> 标签括一下
         */
        @JvmStatic fun getHighlightAndBoldTxt(s: String?, color: String?): String? {
            // Same as getHighlightTxt with the font tag nested in strong, so "{a}{b}" yields two
            // bold colored runs.
            var s = s
            if (!isEmpty(s)) {
                s = s!!.replace("{", "<strong><font color='$color'>")
                        .replace("}", "</font></strong>")
                        .replace("\n", "<br>")
            }
            return s
        }

        /**
         * 字符串中{}括起来的部分 转换为css相关style样式（字体颜色）
         * 如 '大色告{小轎车}营而{73号}中油公轎车6.47公里' 转换 color = #FF432B后
         *   则 小轎车 73号 字体颜色变成#FF432B
         */
        @JvmStatic fun getHtmlFormat(str: String?, color: String?): CharSequence? {
            return getHtmlFormat(str, color, false)
        }

        /**
         * 字符串中{}括起来的部分 转换为css相关style样式（加粗 字体颜色）
         * 如 '大色告{小轎车}营而{73号}中油公轎车6.47公里' 转换 color = #FF432B后
         *   则 小轎车 73号 字体颜色变成#FF432B 且加粗
         */
        @JvmStatic fun getHtmlFormat(str: String?, color: String?, isBold : Boolean): CharSequence? {
            // Empty input is returned as given, possibly null or the literal "null", without
            // parsing; otherwise Html.fromHtml turns the tags into spans and the <br> marks into
            // line breaks.
            return if (!isEmpty(str)) {
                if (isBold) Html.fromHtml(getHighlightAndBoldTxt(str, color)) else Html.fromHtml(getHighlightTxt(str, color))
            } else str
        }


        //花括号内文字加粗
        @JvmStatic fun highlightBold(input : String?): CharSequence? = highlight(input, 0, 0, true)

        //input {xxx}  {} bold
        @JvmStatic fun highlight(input : String?, dp : Int, color : Int, bold : Boolean): CharSequence? {
            // Only a null input returns null; blank text fails the brace count and comes back
            // unchanged.
            input ?: return null
            if (input.count {
                        it == '{'
                    } == 1 && input.count { it == '}' } == 1) {
                // For "a{bc}d", start is 1 and end is 4; with both braces removed the text is
                // "abcd" and "bc" runs from 1 up to end - 1 = 3, exclusive.
                val start: Int = input.indexOf('{')
                val end: Int = input.indexOf('}')
                if (start < end) {
                    val output: SpannableString = SpannableString(input.replace("{", "").replace("}", ""))
                    // Color 0 adds no color span and dp of 0 or less adds no size span; dp is read
                    // as density-independent pixels, and within this method only the color span
                    // uses SPAN_INCLUSIVE_INCLUSIVE.
                    if (color != 0)
                        output.setSpan(ForegroundColorSpan(color), start, end - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    if (bold)
                        output.setSpan(StyleSpan(Typeface.BOLD), start, end - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    if (dp > 0)
                        output.setSpan(AbsoluteSizeSpan(dp, true), start, end - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    return output
                }
            }
            // Without exactly one ordered pair, the original String comes back with its braces,
            // not as a SpannableString.
            return input
        }

        //span特殊颜色
        @JvmStatic fun highlightColor(input: String?, color : Int): CharSequence? = highlight(input, 0, color, false)

        /**
         * The "null" match is exact and case-sensitive: "NULL" and " null " count as non-empty,
         * while "", "   " and "null" count as empty.
         */
        @JvmStatic fun isEmpty(str : CharSequence?) : Boolean{
            return str == null || str.isBlank() || "null" == str
        }

        /**
         * Each Char-bracket wrapper passes one apply*Style extension as styleFun to
         * applyEnclosedInBracketsTxtStyle, so null, blank or "null" src yields null and an
         * unusable bracket pattern yields the unstyled text.
         */
        @JvmStatic fun applyEnclosedInBracketsTxtFontSizeStyle(src : String?, symbolFontSize: Int, isDp: Boolean = false, bracketsSymbolStart: Char = '{', bracketsSymbolEnd: Char = '}') : SpannableString? =
                applyEnclosedInBracketsTxtStyle(src, { srcSpanNoEmpty, startPosition, endPosition ->
                    srcSpanNoEmpty.applyFontSizeStyle(startPosition, endPosition, symbolFontSize, isDp)
                }, bracketsSymbolStart, bracketsSymbolEnd)

        /**
         * 字符串中花括号括起来的部分 用SpannableString 设置字体颜色
         * 如: a{b}c bracketsSymbolStart为{ bracketsSymbolEnd为} color = Color.parseColor("#FF8234")
         * 则返回  a<b(字体颜色设为 #FF8234)>c
         */
        @JvmStatic fun applyEnclosedInBracketsTxtHighLightStyle(src : String?, @ColorInt color: Int, bracketsSymbolStart: Char = '{', bracketsSymbolEnd: Char = '}') : SpannableString? =
                applyEnclosedInBracketsTxtStyle(src, { srcSpanNoEmpty, startPosition, endPosition ->
                    srcSpanNoEmpty.applyHighLightStyle(startPosition, endPosition, color)
                }, bracketsSymbolStart, bracketsSymbolEnd)

        /**
         * 字符串中花括号括起来的部分 用SpannableString 设置字体颜色
         * colorStr 为颜色字符串 如 "#FF8234"
         * 颜色解析失败时 返回未设置样式的原文本
         */
        @JvmStatic fun applyEnclosedInBracketsTxtHighLightStyle(src : String?, colorStr: String?, bracketsSymbolStart: Char = '{', bracketsSymbolEnd: Char = '}') : SpannableString?{
            // The try also wraps the styling call, so anything thrown by Color.parseColor on a
            // malformed colorStr, or afterwards, returns src as an unstyled SpannableString with
            // its brackets kept, or null for null src; a blank src thus comes back as a
            // SpannableString on failure but as null on success.
            return try {
                val color = Color.parseColor(colorStr)
                applyEnclosedInBracketsTxtHighLightStyle(src, color, bracketsSymbolStart, bracketsSymbolEnd)
            }catch (t : Throwable){
                src?.let {
                    SpannableString(src)
                }
            }
        }

        @JvmStatic fun applyEnclosedInBracketsTxtScaleStyle(src : String?, symbolScale: Float, bracketsSymbolStart: Char = '{', bracketsSymbolEnd: Char = '}') : SpannableString? =
                applyEnclosedInBracketsTxtStyle(src, { srcSpanNoEmpty, startPosition, endPosition ->
                    srcSpanNoEmpty.applyScaleStyle(startPosition, endPosition, symbolScale)
                }, bracketsSymbolStart, bracketsSymbolEnd)

        /**
         * 字符串中花括号括起来的部分 用SpannableString 加粗
         * 如: a{b}c bracketsSymbolStart为{ bracketsSymbolEnd为}
         * 则返回  a<b(字体加粗)>c
         */
        @JvmStatic fun applyTargetTxtBoldStyle(src : String?, bracketsSymbolStart: Char = '{', bracketsSymbolEnd: Char = '}') : SpannableString? =
                applyEnclosedInBracketsTxtStyle(src, { srcSpanNoEmpty, startPosition, endPosition ->
                    srcSpanNoEmpty.applyBoldStyle(startPosition, endPosition)
                }, bracketsSymbolStart, bracketsSymbolEnd)

        @JvmStatic fun applyTargetTxtVerticalCenterAlignStyle(src : String?, symbolFontSizeInPx: Float, bracketsSymbolStart: Char = '{', bracketsSymbolEnd: Char = '}') : SpannableString? =
                applyEnclosedInBracketsTxtStyle(src, { srcSpanNoEmpty, startPosition, endPosition ->
                    srcSpanNoEmpty.applyVerticalCenterAlignStyle(startPosition, endPosition, symbolFontSizeInPx)
                }, bracketsSymbolStart, bracketsSymbolEnd)

        /**
         * 去掉花括号后 对原先括起来的部分 用 styleFun 设置样式
         * 花括号不是各出现1次 或括起来的部分为空时 返回未设置样式的原文本
         */
        @JvmStatic fun applyEnclosedInBracketsTxtStyle(src : String?, styleFun : (SpannableString, startPosition: Int, endPosition: Int) -> SpannableString, bracketsSymbolStart: Char = '{', bracketsSymbolEnd: Char = '}') : SpannableString?{
            // styleFun receives the bracket-free SpannableString with an inclusive start and an
            // exclusive end in that text; its return value is ignored because setSpan changes
            // spannableString in place.
            val srcNoEmpty = src?.takeIf { !it.isNullOrEmpty() } ?: return null
            val bracketsSymbolStartCount = srcNoEmpty.count { it == bracketsSymbolStart }
            val bracketsSymbolEndCount = srcNoEmpty.count { it == bracketsSymbolEnd }
            //限制为一对花括号
            if(bracketsSymbolStartCount == 1 && bracketsSymbolEndCount == 1){
                val startIndex = srcNoEmpty.indexOf(bracketsSymbolStart)
                //去掉开始符号后 结束位置前移一位
                val endIndex = srcNoEmpty.indexOf(bracketsSymbolEnd) - 1
                // For "a{b}c", start is 1 and end is 3 - 1 = 2, so "abc" is styled over 1..2, the
                // b; for "a{}c" the range would be 1..1, so the check fails.
                if(startIndex < endIndex){
                    // The counts guarantee one of each symbol, so these replaces remove exactly
                    // two characters.
                    val temp = srcNoEmpty.replace(bracketsSymbolStart.toString(), "").replace(bracketsSymbolEnd.toString(), "")
                    val spannableString = SpannableString(temp)
                    styleFun(spannableString, startIndex, endIndex)
                    return spannableString
                }
            }
            // The fallback keeps every original character, brackets included.
            return SpannableString(srcNoEmpty)
        }


        /**
         * These SpannableString overloads route through applyTargetTxtStyle, which styles the
         * first occurrence of symbol and changes the srcSpan passed in.
         */
        @JvmStatic fun applyTargetTxtVerticalCenterAlignStyle(srcSpan : SpannableString?, symbol: String?, symbolFontSizeInPx: Float) : SpannableString? =
                applyTargetTxtStyle(srcSpan, symbol) { srcSpanNoEmpty, startPosition, endPosition ->
                    srcSpanNoEmpty.applyVerticalCenterAlignStyle(startPosition, endPosition, symbolFontSizeInPx)
                }

        @JvmStatic fun applyTargetTxtScaleStyle(srcSpan : SpannableString?, symbol: String?, symbolScale: Float) : SpannableString? =
                applyTargetTxtStyle(srcSpan, symbol) { srcSpanNoEmpty, startPosition, endPosition ->
                    srcSpanNoEmpty.applyScaleStyle(startPosition, endPosition, symbolScale)
                }

        @JvmStatic fun applyTargetTxtBoldStyle(srcSpan : SpannableString?, symbol: String?) : SpannableString? =
                applyTargetTxtStyle(srcSpan, symbol) { srcSpanNoEmpty, startPosition, endPosition ->
                    srcSpanNoEmpty.applyBoldStyle(startPosition, endPosition)
                }

        @JvmStatic fun applyTargetTxtFontSizeStyle(srcSpan : SpannableString?, symbol: String?, symbolFontSize: Int, isDp: Boolean = false) : SpannableString? =
                applyTargetTxtStyle(srcSpan, symbol) { srcSpanNoEmpty, startPosition, endPosition ->
                    srcSpanNoEmpty.applyFontSizeStyle(startPosition, endPosition, symbolFontSize, isDp)
                }

        @JvmStatic fun applyTargetTxtHighLightStyle(srcSpan : SpannableString?, symbol: String?, @ColorInt color: Int) : SpannableString? =
                applyTargetTxtStyle(srcSpan, symbol) { srcSpanNoEmpty, startPosition, endPosition ->
                    srcSpanNoEmpty.applyHighLightStyle(startPosition, endPosition, color)
                }

        @JvmStatic fun applyTargetTxtHighLightStyle(srcSpan : SpannableString?, symbol: String?, colorStr: String?) : SpannableString?{
            // A failed parse returns srcSpan untouched, so a null or blank srcSpan comes back as
            // given here, while the parsed path returns null for blank.
            return try {
                val color = Color.parseColor(colorStr)
                applyTargetTxtHighLightStyle(srcSpan, symbol, color)
            }catch (t : Throwable){
                srcSpan
            }
        }
        /**
         * Indices come from src but the span is set on srcSpan, so both must hold the same text at
         * those positions; the first occurrence of symbol is scaled, and srcSpan is returned with
         * the new span.
         */
        @JvmStatic fun applyTargetSmallTxt(srcSpan : SpannableString?, src: String, symbol: String, symbolScale: Float) : SpannableString? {
            if (srcSpan == null) return null
            if(!isEmpty(src) && !isEmpty(symbol) && src.contains(symbol)){
                val startPosition = src.indexOf(symbol)
                if(startPosition != -1){
                    srcSpan.setSpan(RelativeSizeSpan(symbolScale), startPosition, startPosition + symbol.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            return srcSpan
        }

        /**
         * @param srcSpan 原文本
         * @param symbol 目标文本
         * @param symbolStyleFun 部分符号文本样式回调
         */
        @JvmStatic fun applyTargetTxtStyle(srcSpan : SpannableString?, symbol: String?, symbolStyleFun : (SpannableString, startPosition: Int, endPosition: Int) -> SpannableString) : SpannableString?{
            // Null, blank or "null" srcSpan returns null, while an empty symbol returns srcSpan
            // unstyled.
            val srcSpanNoEmpty = srcSpan?.takeIf {
                !it.isNullOrEmpty()
            } ?: return null

            val symbolNoEmpty = symbol?.takeIf {
                !it.isNullOrEmpty()
            }

            if(symbolNoEmpty != null){

                // Only the first match is styled: symbol "5" in "15.5" gives start 1 and end 2.
                val startPosition = srcSpanNoEmpty.subSequence(0, srcSpanNoEmpty.length).indexOf(symbolNoEmpty)
                if(startPosition != -1){
                    symbolStyleFun(srcSpanNoEmpty, startPosition, startPosition + symbolNoEmpty.length)
                }
            }
            return srcSpanNoEmpty
        }

        /**
         * TextUtils.equals is true when both are null or both hold the same characters in order.
         */
        @JvmStatic fun equals(first: CharSequence?, second: CharSequence?): Boolean = TextUtils.equals(first, second)

        /**
         * Never returns null: when nothing is styled it wraps src, or "" if src is blank or
         * "null".
         */
        @JvmStatic fun getSmallTxt(src: String, symbol: String, symbolScale: Float): SpannableString? {
            return (getSmallTxtOrNull(src, symbol, symbolScale) ?: SpannableString(if(isEmpty(src)) ""else src))
        }

        @JvmStatic fun getSmallTxtOrNull(src: String, symbol: String, symbolScale: Float): SpannableString? {
            if(!isEmpty(src) && !isEmpty(symbol) && src.contains(symbol)){
                val startPosition = src.indexOf(symbol)
                if(startPosition != -1){
                    val spannableString = SpannableString(src)
                    // Scales the text after the symbol through the end, not the symbol itself: for
                    // "12.50" with ".", start is 2 and the span covers 3..5, the digits 50.
                    spannableString.setSpan(RelativeSizeSpan(symbolScale), startPosition + symbol.length, src.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    return spannableString
                }
            }
            return null
        }

        @JvmStatic fun getHighlightTxt(src: String, symbol: String, color: Int): Spannable? {
            if(!isEmpty(src) && !isEmpty(symbol) && src.contains(symbol)){
                val startPosition = src.indexOf(symbol)
                if(startPosition != -1){
                    val spannableString = SpannableString(src)
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge uncolored;
                    // only the first occurrence is colored.
                    spannableString.setSpan(ForegroundColorSpan(color), startPosition, startPosition + symbol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    return spannableString
                }
            }
            // Without a match, src is returned unstyled, or as "" when it is blank or "null".
            return SpannableString(if(isEmpty(src)) ""else src)
        }

        @JvmStatic fun getHighLightScaledTxt(src: String, symbol: String, color: Int, symbolScale: Float): Spannable? {
            if(!isEmpty(src) && !isEmpty(symbol) && src.contains(symbol)){
                val startPosition = src.indexOf(symbol)
                if(startPosition != -1){
                    val spannableString = SpannableString(src)
                    spannableString.setSpan(ForegroundColorSpan(color), startPosition, startPosition + symbol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Both spans cover the same range, e.g. "¥" in "¥30" is colored and scaled
                    // over 0..1.
                    spannableString.setSpan(RelativeSizeSpan(symbolScale), startPosition, startPosition + symbol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    return spannableString
                }
            }
            return SpannableString(if(isEmpty(src)) ""else src)
        }


        /**
         * Same fallback as getSmallTxt, but getTargetSmallTxtOrNull scales the symbol itself.
         */
        @JvmStatic fun getTargetSmallTxt(src: String, symbol: String, symbolScale: Float): SpannableString? {
            return (getTargetSmallTxtOrNull(src, symbol, symbolScale) ?: SpannableString(if(isEmpty(src)) ""else src))
        }

        @JvmStatic fun getTargetSmallTxtOrNull(src: String, symbol: String, symbolScale: Float): SpannableString? {
            if(!isEmpty(src) && !isEmpty(symbol) && src.contains(symbol)){
                val startPosition = src.indexOf(symbol)
                if(startPosition != -1){
                    val spannableString = SpannableString(src)
                    // Unlike getSmallTxtOrNull, the span covers the symbol: "12.50" with "."
                    // scales only index 2.
                    spannableString.setSpan(RelativeSizeSpan(symbolScale), startPosition, startPosition + symbol.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    return spannableString
                }
            }
            return null
        }
    }
}
