package com.zenvinia.onecar.lorretro.utils

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.didi.sdk.app.NimbleApplication

/*
 * Stands in for the missing onecar view/resource helpers: strings and density from the app
 * context, the Barlow number font, a plain toast and TextView setters that hide empty text.
 */

fun asString(@StringRes id: Int): String = NimbleApplication.getAppContext().getString(id)

/** Screen density of the app (pixels per dp). */
fun getDensity(): Float = NimbleApplication.getAppContext().resources.displayMetrics.density

fun getDensity2(): Float = getDensity()

fun screenDensity(): Float = getDensity()

fun asColor(@ColorRes id: Int): Int = ContextCompat.getColor(NimbleApplication.getAppContext(), id)

/** A dimension in pixels, unrounded. */
fun asDimen(@DimenRes id: Int): Float = NimbleApplication.getAppContext().resources.getDimension(id)

/** The app's pink highlight colour. */
fun getKfPinkColor(): Int = Color.parseColor("#FE01A2")

val density2: Float
    @JvmName("density2")
    get() = getDensity()

private var barlowFontCache: Typeface? = null

/** The Barlow font from the app's assets; the default typeface where the asset is missing. */
fun getBarlowFont(): Typeface {
    barlowFontCache?.let { return it }
    val font = try {
        Typeface.createFromAsset(NimbleApplication.getAppContext().assets,
            "fonts/BarlowSemiCondensed-Medium.ttf")
    } catch (e: RuntimeException) {
        Typeface.DEFAULT
    }
    barlowFontCache = font
    return font
}

fun getBarlowFont2(): Typeface = getBarlowFont()

fun showToast(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
    if (text.isNullOrEmpty()) return
    Toast.makeText(NimbleApplication.getAppContext(), text, duration).show()
}

/** Shows the text, or hides the view (GONE) when the text is blank. */
fun TextView?.setTextOrGone(text: CharSequence?) {
    this ?: return
    if (text.isNullOrBlank()) {
        visibility = View.GONE
    } else {
        this.text = text
        visibility = View.VISIBLE
    }
}

fun TextView?.bindText(text: CharSequence?) = setTextOrGone(text)

/**
 * Shows the text (through apply when given, which may style it) or hides the view when blank.
 */
fun TextView?.applyText(text: CharSequence?, apply: ((TextView, String) -> Unit)? = null) {
    this ?: return
    if (text.isNullOrBlank()) {
        visibility = View.GONE
        return
    }
    visibility = View.VISIBLE
    if (apply != null) apply(this, text.toString()) else this.text = text
}
