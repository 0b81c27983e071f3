// Stands in for React Native's PixelUtil (no JavaScript engine runs here): converts between density
// independent points and pixels with the screen's density.
package com.facebook.react.uimanager

import android.content.res.Resources

object PixelUtil {

  private val density: Float
    get() = Resources.getSystem().displayMetrics.density

  @JvmStatic fun toPixelFromDIP(value: Float): Float = value * density

  @JvmStatic fun toPixelFromDIP(value: Double): Float = toPixelFromDIP(value.toFloat())

  @JvmStatic fun toDIPFromPixel(value: Float): Float = value / density

  @JvmStatic fun dpToPx(value: Float): Float = toPixelFromDIP(value)

  @JvmStatic fun pxToDp(value: Float): Float = toDIPFromPixel(value)
}
