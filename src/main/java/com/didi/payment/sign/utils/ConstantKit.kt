
/*
 * Kotlin extension helpers for the sign screens: resource lookups on a nullable Context, Glide
 * image loading, text highlighting and gradients, and layout-param edits on views. The Context
 * helpers return 0, null or an empty string, or do nothing, when the context is null. The resource
 * and image helpers also catch Throwable or Exception and fall back the same way. The view helpers
 * read the current layoutParams, change them and assign them back so the new size or margin is
 * applied.
 */
package com.didi.payment.sign.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.Target

@ColorInt
fun Context?.asColor(@ColorRes colorId: Int): Int {
    if (this == null) return 0
    return try {
        ContextCompat.getColor(this, colorId)
    } catch (e: Throwable) {
        // Any Throwable, such as one from a missing resource id, yields 0, which is also the
        // result for a null context.
        0
    }
}

fun Context?.asDrawable(@DrawableRes drawableId: Int): Drawable? {
    if (this == null) return null
    return try {
        ContextCompat.getDrawable(this, drawableId)
    } catch (e: Throwable) {
        null
    }
}

fun Context?.asString(@StringRes strId: Int): String {
    if (this == null) return ""
    return try {
        getString(strId)
    } catch (e: Throwable) {
        ""
    }
}

fun Context?.getBarlowFont(): Typeface? = this?.let {
    // A new Typeface is created from the asset on every call; a null context returns null.
    Typeface.createFromAsset(this.assets,
        "fonts/BarlowSemiCondensed-Medium.ttf")
}

fun TextView.highLight(input: CharSequence?,
                       @ColorInt color: Int = Color.parseColor("#FE01A2"),
                       dp: Int = 0,
                       font: Typeface? = null,
                       isBold: Boolean = false,
                       secondPart: HighlightUtil.HighlightRange? = null,
                       emptyAction: ((TextView) -> Unit)? = null): Boolean {
    if (input.isNullOrBlank()){
        // invoke returns Unit, which is never null, so the GONE fallback runs only when no
        // emptyAction is given.
        emptyAction?.invoke(this) ?: run {
            visibility = View.GONE
        }
        return false
    }
    // HighlightUtil builds the styled text, and the view is made visible again in case an earlier
    // blank call hid it.
    text = HighlightUtil.highlightWithTextSize(input.toString(), dp, color, font, isBold, secondPart)
    visibility = View.VISIBLE

    return true
}

/**
 * 是否以 http 开头
 */
fun String?.isHttpUrl(): Boolean {
    return this?.lowercase()?.startsWith("http") ?: false
}

/**
 * String 不为空且不为 null
 */
fun String?.isNotNullOrEmpty(): Boolean {
    return if (this.isNullOrEmpty()) {
        // The literal text "null" counts as empty: "null" gives false, while " " gives true.
        false
    } else this != "null"
}

/**
 * load image with the placeholder and [Drawable] as the target
 */
fun Context?.loadImage(url: String?,
                       @DrawableRes placeholder: Int = 0,
                       target: Target<Drawable>) {
    this ?: return
    try {
        // The placeholder also serves as the error image, and any Exception thrown by Glide is
        // dropped.
        Glide.with(this).load(url).placeholder(placeholder).error(placeholder).into(target)
    } catch (e: java.lang.Exception) {
    }
}

/**
 * set the text view's color with gradient
 */
fun TextView.setGradientColor(startColor: Int, endColor: Int) {
    val startX = 0f
    val startY = 0f

    // The gradient width is estimated as text size times character count. For example, 40 px text
    // with 5 characters ends the gradient at x=200, and CLAMP repeats the end colors beyond that
    // point.
    val endX = paint.textSize * text.length
    val endY = paint.textSize

    val lg = LinearGradient(startX,
        startY,
        endX,
        endY,
        startColor,
        endColor,
        Shader.TileMode.CLAMP)
    paint?.shader = lg
}

/**
 * set the view's height
 */
fun View.setHeight(px: Int) {
    // Assumes the view already has layout params; assigning them back makes the view lay out again
    // with the new height.
    val layoutParams = layoutParams
    layoutParams.height = px
    setLayoutParams(layoutParams)
}

/**
 * 设置 margin 大小
 */
fun View.setMargin(startPx: Int = Int.MIN_VALUE,
                   topPx: Int = Int.MIN_VALUE,
                   endPx: Int = Int.MIN_VALUE,
                   bottomPx: Int = Int.MIN_VALUE) {
    // Views whose params are not MarginLayoutParams are left untouched.
    val params = layoutParams as? ViewGroup.MarginLayoutParams
    if (params != null) {
        // Int.MIN_VALUE marks a side to leave unchanged, so setMargin(topPx = 8) alters only the
        // top margin.
        if (startPx > Int.MIN_VALUE) {
            params.marginStart = startPx
        }
        if (topPx > Int.MIN_VALUE) {
            params.topMargin = topPx
        }
        if (endPx > Int.MIN_VALUE) {
            params.marginEnd = endPx
        }
        if (bottomPx > Int.MIN_VALUE) {
            params.bottomMargin = bottomPx
        }

        layoutParams = params
    }
}

/**
 * 对于 [ViewGroup.MarginLayoutParams] 设置 [marginStart] 属性大小
 */
fun View.setMarginStart(px: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams
    if (params != null) {
        params.marginStart = px
        layoutParams = params
    }
}

/**
 * 更改 view 的尺寸大小（单位为 px）
 */
fun View.setSize(widthPx: Int, heightPx: Int) {
    val layoutParams = layoutParams
    layoutParams.width = widthPx
    layoutParams.height = heightPx
    setLayoutParams(layoutParams)
}

/**
 * set the view's width
 */
fun View.setWidth(px: Int) {
    val layoutParams = layoutParams
    layoutParams.width = px
    setLayoutParams(layoutParams)
}

/**
 * get the glide request manager if the context is still valid
 */
fun Context?.validGlide(): RequestManager? {
    val validGlide =
        this?.let {
            // A non-Activity context always gets a RequestManager, while a destroyed Activity gets
            // null so that no load is started on it.
            if (this !is Activity || !this.isDestroyed) {
                Glide.with(this)
            } else null
        }
    return validGlide
}

/**
 * load image with the placeholder and [ImageView] as the target
 */
fun Context?.loadImage(url: String?,
                       placeholder: Int = 0,
                       imageView: ImageView) {
    this ?: return
    try {
        Glide.with(this).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    } catch (e: java.lang.Exception) {
    }
}

fun Context?.loadImage(url: String?,
                       imageView: ImageView) {
    this ?: return
    try {
        // Loads with no placeholder or error image, and any Exception from Glide is dropped.
        Glide.with(this).load(url).into(imageView)
    } catch (e: java.lang.Exception) {
    }
}

fun Context?.loadImage(@DrawableRes drawable: Int = 0,
                       imageView: ImageView) {
    this ?: return
    try {
        Glide.with(this).load(drawable).into(imageView)
    } catch (e: java.lang.Exception) {
    }
}

fun String?.highLight(@ColorInt color: Int = 0,
                      dp: Int = 0,
                      font: Typeface? = null,
                      isBold: Boolean = false): CharSequence? {
    if (this == null) return null
    // Unlike the TextView variant, blank text is still highlighted here; only null returns null,
    // and the default color is 0.
    return HighlightUtil.highlightWithTextSize(this, dp, color, font, isBold, null)
}
