package com.github.ixtevan.rntextsize

import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import kotlin.math.ceil

/**
 * Measures text the way a Text view would lay it out, so JS can size views before rendering.
 * Sizes go in and come out in points.
 */
class RNTextSizeModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = NAME

  private val density: Float
    get() = reactApplicationContext.resources.displayMetrics.density

  private val scaledDensity: Float
    get() = reactApplicationContext.resources.displayMetrics.scaledDensity

  /**
   * Resolves {width, height, lineCount, lastLineWidth} of specs.text; with no width the text is
   * laid out on unbounded lines.
   */
  @ReactMethod
  fun measure(specs: ReadableMap?, promise: Promise) {
    if (specs == null || !specs.hasKey("text") || specs.isNull("text")) {
      promise.reject(E_MISSING_TEXT, "Missing required text.")
      return
    }
    val text = specs.getString("text") ?: ""
    val layout = buildLayout(specs, text)
    val result = Arguments.createMap()
    var maxWidth = 0f
    for (line in 0 until layout.lineCount) {
      maxWidth = maxOf(maxWidth, layout.getLineWidth(line))
    }
    val lastLine = layout.lineCount - 1
    result.putDouble("width", (maxWidth / density).toDouble())
    result.putDouble("height", (layout.height / density).toDouble())
    result.putInt("lineCount", layout.lineCount)
    result.putDouble(
        "lastLineWidth", if (lastLine >= 0) (layout.getLineWidth(lastLine) / density).toDouble() else 0.0)
    promise.resolve(result)
  }

  /** Resolves the height of each string of specs.text laid out with the same style and width. */
  @ReactMethod
  fun flatHeights(specs: ReadableMap?, promise: Promise) {
    val texts = if (specs != null && specs.hasKey("text")) specs.getArray("text") else null
    if (specs == null || texts == null) {
      promise.reject(E_MISSING_TEXT, "Missing required text, must be an array.")
      return
    }
    val heights = Arguments.createArray()
    for (i in 0 until texts.size()) {
      val text = texts.getString(i) ?: ""
      heights.pushDouble((buildLayout(specs, text).height / density).toDouble())
    }
    promise.resolve(heights)
  }

  /** Resolves font details (size, ascender, descender, leading...) for specs' font. */
  @ReactMethod
  fun fontFromSpecs(specs: ReadableMap?, promise: Promise) {
    val paint = buildPaint(specs)
    val metrics = paint.fontMetrics
    val result = Arguments.createMap()
    result.putString("fontFamily", familyOf(specs) ?: "sans-serif")
    result.putDouble("fontSize", (paint.textSize / scaledDensityFor(specs)).toDouble())
    result.putString("fontWeight", if (isBold(specs)) "bold" else "normal")
    result.putString("fontStyle", if (isItalic(specs)) "italic" else "normal")
    result.putDouble("ascender", (-metrics.ascent / density).toDouble())
    result.putDouble("descender", (metrics.descent / density).toDouble())
    result.putDouble("top", (-metrics.top / density).toDouble())
    result.putDouble("bottom", (metrics.bottom / density).toDouble())
    result.putDouble("leading", (metrics.leading / density).toDouble())
    result.putDouble("lineHeight", ((metrics.descent - metrics.ascent) / density).toDouble())
    promise.resolve(result)
  }

  @ReactMethod
  fun specsForTextStyles(promise: Promise) {
    val styles = Arguments.createMap()
    for ((name, size) in TEXT_STYLE_SIZES) {
      val style = Arguments.createMap()
      style.putString("fontFamily", "sans-serif")
      style.putDouble("fontSize", size)
      styles.putMap(name, style)
    }
    promise.resolve(styles)
  }

  /** The generic families every Android device has. */
  @ReactMethod
  fun fontFamilyNames(promise: Promise) {
    val names = Arguments.createArray()
    for (name in SYSTEM_FAMILIES) {
      names.pushString(name)
    }
    promise.resolve(names)
  }

  /** Android has no per-family font name list; the family itself is the only name. */
  @ReactMethod
  fun fontNamesForFamilyName(fontFamily: String?, promise: Promise) {
    val names = Arguments.createArray()
    if (fontFamily != null) {
      names.pushString(fontFamily)
    }
    promise.resolve(names)
  }

  private fun buildLayout(specs: ReadableMap, text: String): Layout {
    val paint = buildPaint(specs)
    val width =
        if (specs.hasKey("width") && !specs.isNull("width")) {
          (specs.getDouble("width") * density).toInt()
        } else {
          ceil(Layout.getDesiredWidth(text, paint).toDouble()).toInt()
        }
    val includeFontPadding =
        !specs.hasKey("includeFontPadding") || specs.isNull("includeFontPadding") ||
            specs.getBoolean("includeFontPadding")
    @Suppress("DEPRECATION")
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      StaticLayout.Builder.obtain(text, 0, text.length, paint, maxOf(width, 0))
          .setIncludePad(includeFontPadding)
          .build()
    } else {
      StaticLayout(text, paint, maxOf(width, 0), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, includeFontPadding)
    }
  }

  private fun buildPaint(specs: ReadableMap?): TextPaint {
    val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    val fontSize =
        if (specs != null && specs.hasKey("fontSize") && !specs.isNull("fontSize")) {
          specs.getDouble("fontSize").toFloat()
        } else {
          DEFAULT_FONT_SIZE
        }
    paint.textSize = fontSize * scaledDensityFor(specs)
    val style =
        when {
          isBold(specs) && isItalic(specs) -> Typeface.BOLD_ITALIC
          isBold(specs) -> Typeface.BOLD
          isItalic(specs) -> Typeface.ITALIC
          else -> Typeface.NORMAL
        }
    paint.typeface = Typeface.create(familyOf(specs), style)
    if (specs != null && specs.hasKey("letterSpacing") && !specs.isNull("letterSpacing")) {
      paint.letterSpacing = specs.getDouble("letterSpacing").toFloat() * density / paint.textSize
    }
    return paint
  }

  /** allowFontScaling (default true) picks the user's font scale over the plain density. */
  private fun scaledDensityFor(specs: ReadableMap?): Float =
      if (specs != null && specs.hasKey("allowFontScaling") && !specs.isNull("allowFontScaling") &&
          !specs.getBoolean("allowFontScaling")) {
        density
      } else {
        scaledDensity
      }

  private fun familyOf(specs: ReadableMap?): String? =
      if (specs != null && specs.hasKey("fontFamily") && !specs.isNull("fontFamily")) specs.getString("fontFamily")
      else null

  private fun isBold(specs: ReadableMap?): Boolean {
    if (specs == null || !specs.hasKey("fontWeight") || specs.isNull("fontWeight")) return false
    val weight = specs.getString("fontWeight") ?: return false
    return weight == "bold" || (weight.toIntOrNull() ?: 400) >= 600
  }

  private fun isItalic(specs: ReadableMap?): Boolean =
      specs != null && specs.hasKey("fontStyle") && !specs.isNull("fontStyle") &&
          specs.getString("fontStyle") == "italic"

  companion object {
    const val NAME = "RNTextSize"
    private const val E_MISSING_TEXT = "E_MISSING_TEXT"
    private const val DEFAULT_FONT_SIZE = 14f
    private val SYSTEM_FAMILIES = listOf("sans-serif", "sans-serif-condensed", "sans-serif-medium", "serif", "monospace")
    /** Material type scale, in points. */
    private val TEXT_STYLE_SIZES =
        linkedMapOf(
            "h1" to 96.0, "h2" to 60.0, "h3" to 48.0, "h4" to 34.0, "h5" to 24.0, "h6" to 20.0,
            "subtitle1" to 16.0, "subtitle2" to 14.0, "body1" to 16.0, "body2" to 14.0,
            "button" to 14.0, "caption" to 12.0, "overline" to 10.0)
  }
}
