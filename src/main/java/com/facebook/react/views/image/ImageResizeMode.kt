// Stands in for React Native's ImageResizeMode (no JavaScript engine runs here): maps the JS resizeMode
// prop to a scale type and a tile mode.
package com.facebook.react.views.image

import android.graphics.Shader
import android.widget.ImageView

object ImageResizeMode {

  @JvmStatic
  fun toScaleType(resizeModeValue: String?): ImageView.ScaleType =
      when (resizeModeValue) {
        "contain" -> ImageView.ScaleType.FIT_CENTER
        "cover" -> ImageView.ScaleType.CENTER_CROP
        "stretch" -> ImageView.ScaleType.FIT_XY
        "center" -> ImageView.ScaleType.CENTER_INSIDE
        // Repeat keeps the image at its size; the tiling is done by the tile mode.
        "repeat" -> ImageView.ScaleType.FIT_XY
        else -> defaultScaleType()
      }

  @JvmStatic
  fun toTileMode(resizeModeValue: String?): Shader.TileMode =
      if (resizeModeValue == "repeat") Shader.TileMode.REPEAT else defaultTileMode()

  @JvmStatic fun defaultScaleType(): ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP

  @JvmStatic fun defaultTileMode(): Shader.TileMode = Shader.TileMode.CLAMP
}
