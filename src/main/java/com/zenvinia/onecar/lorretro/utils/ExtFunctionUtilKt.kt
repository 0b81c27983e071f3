/*
 * Kotlin extensions that turn numbers and resource ids into pixels, colors, drawables and strings
 * through the application context. They also fetch ViewModels with an optional setup callback and
 * parse color strings with a fallback.
 */
package com.zenvinia.onecar.lorretro.utils

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.annotation.ColorInt
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.didi.sdk.app.NimbleApplication

fun Number.dp2px(): Int {
    // Uses system display metrics and truncates the result: at density 1.5, 3 dp gives 4.5, which
    // is returned as 4.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

@ColorInt
fun Int.getAsColor(): Int {
    // Ids of zero or below yield 0 without a resource lookup.
    if (this <= 0) return 0
    return NimbleApplication.getAppContext().resources.getColor(this)
}

fun Int.getAsDrawable(): Drawable {
    return NimbleApplication.getAppContext().resources.getDrawable(this)
}

fun Int.getAsPixels(): Int {
    return NimbleApplication.getAppContext().resources.getDimensionPixelSize(this)
}

fun Int.getAsString(): String {
    if (this <= 0) return ""
    return NimbleApplication.getAppContext().getString(this)
}

fun Int.getAsString(vararg params: Any): String {
    if (this <= 0) return ""
    return NimbleApplication.getAppContext().resources.getString(this, *params)
}

/**
 * ViewModelProvider returns the same instance per owner and class, but configLiveData runs again
 * on every call.
 */
inline fun <reified T : ViewModel> ViewModelStoreOwner.getSelfViewModel(configLiveData: (T) -> Unit = {}): T {
    val viewModel = ViewModelProvider(this).get(T::class.java)
    configLiveData(viewModel)
    return viewModel
}

inline fun <reified T : ViewModel> getViewModel(owner: ViewModelStoreOwner, configLiveData: (T) -> Unit = {}): T {
    val viewModel = ViewModelProvider(owner).get(T::class.java)
    configLiveData(viewModel)
    return viewModel
}

@ColorInt
fun String?.parseAsColor(@ColorInt defaultColor: Int = 0): Int {
    this ?: return defaultColor
    // Null or unparseable input, such as "#12", falls back to defaultColor.
    return runCatching {
        Color.parseColor(this)
    }.getOrDefault(defaultColor)
}
