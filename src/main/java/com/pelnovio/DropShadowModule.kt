package com.pelnovio

import android.graphics.Color
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp

/**
 * The "RNDropShadow" view manager: a container that draws a blurred, tinted copy of its children
 * behind them.
 */
class DropShadowModule : ViewGroupManager<DropShadowView>() {

    override fun getName(): String = REACT_CLASS

    override fun createViewInstance(reactContext: ThemedReactContext): DropShadowView =
        DropShadowView(reactContext)

    @ReactProp(name = "shadowColor", customType = "Color")
    fun setShadowColor(view: DropShadowView, color: Int?) {
        view.setShadowColor(color ?: Color.BLACK)
    }

    /** Offsets arrive in points as {width, height}. */
    @ReactProp(name = "shadowOffset")
    fun setShadowOffset(view: DropShadowView, offset: ReadableMap?) {
        if (offset == null) {
            view.setShadowOffset(0f, 0f)
            return
        }
        val dx = if (offset.hasKey("width")) offset.getDouble("width").toFloat() else 0f
        val dy = if (offset.hasKey("height")) offset.getDouble("height").toFloat() else 0f
        view.setShadowOffset(PixelUtil.toPixelFromDIP(dx), PixelUtil.toPixelFromDIP(dy))
    }

    @ReactProp(name = "shadowOpacity")
    fun setShadowOpacity(view: DropShadowView, opacity: Float) {
        view.setShadowOpacity(opacity)
    }

    @ReactProp(name = "shadowRadius")
    fun setShadowRadius(view: DropShadowView, radius: Float) {
        view.setShadowRadius(PixelUtil.toPixelFromDIP(radius))
    }

    companion object {
        const val REACT_CLASS = "RNDropShadow"
    }
}
