// Stands in for React Native's BackgroundStyleApplicator (no JavaScript engine runs here): draws a view's
// background color, border and rounded corners with one GradientDrawable, and clips content to them.
package com.facebook.react.uimanager

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.facebook.react.uimanager.style.BorderRadiusProp
import com.facebook.react.uimanager.style.LogicalEdge
import java.util.WeakHashMap

object BackgroundStyleApplicator {

  private class BackgroundState {
    var backgroundColor: Int = 0
    var borderColor: Int? = null
    var borderWidth: Float = 0f
    val radii: MutableMap<BorderRadiusProp, LengthPercentage> = HashMap()
    val drawable = GradientDrawable()
  }

  private val states = WeakHashMap<View, BackgroundState>()

  private fun stateOf(view: View): BackgroundState =
      states.getOrPut(view) {
        val state = BackgroundState()
        view.addOnLayoutChangeListener {
            v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
          if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            state.drawable.cornerRadii = cornerRadii(v, state)
          }
        }
        state
      }

  @JvmStatic
  fun setBackgroundColor(view: View, color: Int?) {
    val state = stateOf(view)
    state.backgroundColor = color ?: 0
    apply(view, state)
  }

  /** Only the whole border is drawn here; other edges are kept as the whole border. */
  @JvmStatic
  fun setBorderColor(view: View, edge: LogicalEdge, color: Int?) {
    val state = stateOf(view)
    state.borderColor = color
    apply(view, state)
  }

  @JvmStatic
  fun setBorderWidth(view: View, edge: LogicalEdge, width: Float?) {
    val state = stateOf(view)
    state.borderWidth = if (width == null || width.isNaN()) 0f else width
    apply(view, state)
  }

  @JvmStatic
  fun setBorderRadius(view: View, corner: BorderRadiusProp, radius: LengthPercentage?) {
    val state = stateOf(view)
    if (radius == null) state.radii.remove(corner) else state.radii[corner] = radius
    apply(view, state)
  }

  /** Clips drawing to the view's padding box, rounded like its background. */
  @JvmStatic
  fun clipToPaddingBox(view: View, canvas: Canvas) {
    val rect =
        RectF(
            view.paddingLeft.toFloat(),
            view.paddingTop.toFloat(),
            (view.width - view.paddingRight).toFloat(),
            (view.height - view.paddingBottom).toFloat())
    val state = states[view]
    if (state == null || state.radii.isEmpty()) {
      canvas.clipRect(rect)
      return
    }
    val path = Path()
    path.addRoundRect(rect, cornerRadii(view, state), Path.Direction.CW)
    canvas.clipPath(path)
  }

  private fun apply(view: View, state: BackgroundState) {
    val drawable = state.drawable
    drawable.setColor(state.backgroundColor)
    val borderColor = state.borderColor
    if (borderColor != null && state.borderWidth > 0f) {
      drawable.setStroke(PixelUtil.toPixelFromDIP(state.borderWidth).toInt(), borderColor)
    } else {
      drawable.setStroke(0, 0)
    }
    drawable.cornerRadii = cornerRadii(view, state)
    if (view.background !== drawable) {
      view.background = drawable
    }
  }

  /** Corner radii in pixels, top-left first and clockwise, each corner as an x and y pair. */
  private fun cornerRadii(view: View, state: BackgroundState): FloatArray {
    val reference = Math.min(view.width, view.height).toFloat() / PixelUtil.toPixelFromDIP(1f)
    fun px(corner: BorderRadiusProp): Float {
      val radius = state.radii[corner] ?: state.radii[BorderRadiusProp.BORDER_RADIUS] ?: return 0f
      return PixelUtil.toPixelFromDIP(radius.resolve(reference))
    }
    val topLeft = px(BorderRadiusProp.BORDER_TOP_LEFT_RADIUS)
    val topRight = px(BorderRadiusProp.BORDER_TOP_RIGHT_RADIUS)
    val bottomRight = px(BorderRadiusProp.BORDER_BOTTOM_RIGHT_RADIUS)
    val bottomLeft = px(BorderRadiusProp.BORDER_BOTTOM_LEFT_RADIUS)
    return floatArrayOf(
        topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
  }
}
