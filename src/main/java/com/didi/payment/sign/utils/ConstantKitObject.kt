package com.didi.payment.sign.utils

import android.content.Context
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bumptech.glide.RequestManager

/**
 * The helpers of ConstantKit.kt called as ConstantKit.xxx(receiver, ...) (from Kotlin and Java):
 * each one hands over to the extension function of the same name.
 */
object ConstantKit {
    @JvmStatic
    fun isNotNullOrEmpty(s: String?): Boolean = s.isNotNullOrEmpty()

    @JvmStatic
    fun isHttpUrl(s: String?): Boolean = s.isHttpUrl()

    @JvmStatic
    fun asColor(context: Context?, @ColorRes colorId: Int): Int = context.asColor(colorId)

    @JvmStatic
    fun asString(context: Context?, @StringRes strId: Int): String = context.asString(strId)

    @JvmStatic
    fun getBarlowFont(context: Context?): Typeface? = context.getBarlowFont()

    @JvmStatic
    fun validGlide(context: Context?): RequestManager? = context.validGlide()

    @JvmStatic
    fun loadImage(context: Context?, url: String?, imageView: ImageView) = context.loadImage(url, imageView)

    @JvmStatic
    fun loadImage(context: Context?, url: String?, @DrawableRes placeholder: Int, imageView: ImageView) =
        context.loadImage(url, placeholder, imageView)

    @JvmStatic
    fun highLight(textView: TextView, input: CharSequence?): Boolean = textView.highLight(input)

    @JvmStatic
    fun highLight(textView: TextView, input: CharSequence?, color: Int): Boolean = textView.highLight(input, color)
}
