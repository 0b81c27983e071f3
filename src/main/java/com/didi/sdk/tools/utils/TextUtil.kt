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

fun SpannableString.applyBoldStyle(startIndex: Int, endIndex: Int): SpannableString {
    // With INCLUSIVE_EXCLUSIVE, text inserted at startIndex takes the style and text inserted at
    // endIndex does not.
    setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableString.applyFontSizeStyle(
    startIndex: Int,
    endIndex: Int,
    symbolFontSize: Int,
    isDp: Boolean = false
): SpannableString {
    // When isDp is false, symbolFontSize is in pixels.
    setSpan(AbsoluteSizeSpan(symbolFontSize, isDp), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableString.applyHighLightStyle(startIndex: Int, endIndex: Int, @ColorInt color: Int): SpannableString {
    setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * Size is relative to the surrounding text, so a scale of 1.5 renders 1.5 times as large.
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

fun CharSequence?.isNullOrEmpty(): Boolean {
    return TextUtil.isEmpty(this)
}
