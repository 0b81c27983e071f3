package com.didi.sdk.tools.utils

/**
 * Static text checks for callers that name the holder directly (TextUtilKt.isNullOrEmpty(text)).
 * The extension functions of TextUtil.kt live in the file class TextUtilExtKt.
 */
object TextUtilKt {
    /** True for null or a zero-length text, like CharSequence?.isNullOrEmpty() of TextUtil.kt. */
    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean {
        return TextUtil.isEmpty(text)
    }
}
