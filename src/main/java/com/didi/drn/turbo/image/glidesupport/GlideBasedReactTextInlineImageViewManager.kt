package com.didi.drn.turbo.image.glidesupport

import android.view.View
import com.facebook.react.uimanager.BaseViewManager
import com.facebook.react.uimanager.LayoutShadowNode
import com.facebook.react.uimanager.ThemedReactContext

/**
 * The "RCTTextInlineImage" view manager: images inside text are drawn by the text, so this manager
 * creates no view of its own.
 */
class GlideBasedReactTextInlineImageViewManager : BaseViewManager<View, LayoutShadowNode>() {

    override fun getName(): String = REACT_CLASS

    override fun createViewInstance(reactContext: ThemedReactContext): View {
        throw IllegalStateException("RCTTextInlineImage doesn't map into a native view")
    }

    companion object {
        const val REACT_CLASS = "RCTTextInlineImage"
    }
}
