package com.didi.android.kfpanel

import android.view.View

/**
 * A bottom panel over the page (the map): its content sheet rests in one of three states and can
 * be dragged between them. Listeners hear state changes, slides and background-dim changes.
 */
interface IKFPanel {

    enum class State { PEEK, HALF_EXPAND, WHOLE_EXPAND }

    /** Panel events; callers override the ones they need (several names are the same event). */
    interface EventListener {
        /** New resting state; fitContent = the whole content is shown. */
        fun onStateChange(state: State, fitContent: Boolean) {}

        /** New resting state; dragging = it was reached by a drag. */
        fun onStateChanged(state: State, isDragging: Boolean) {}

        fun onPanelStateChanged(state: State, fromPanelDrag: Boolean) {}

        /** Content top (in the panel) and the height of content shown. */
        fun onSlide(topOffset: Int, contentShownHeight: Int) {}

        /** Content view, height left above it, height of content shown. */
        fun onSlide(panel: View, mapHeight: Int, panelHeight: Int) {}

        fun onContentViewChanged(bottomSheet: View, topOffset: Int, contentViewHeight: Int) {}

        /** Content top and the space it takes from the bottom. */
        fun onPositionChanged(top: Int, bottomSpace: Int) {}

        fun onBackgroundAlphaChange(factor: Float) {}
    }

    /** Dim factor of the page behind: 0 at half expanded or lower, 1 at whole expanded. */
    interface BackgroundAlphaChangeListener {
        fun onBackgroundAlphaChange(alpha: Float)
    }

    fun moveToState(state: State)

    fun moveToState(state: State, animate: Boolean) = setState(state, animate)

    fun a(state: State) = moveToState(state)

    fun setState(state: State) = setState(state, false)

    fun setState(state: State, animate: Boolean)

    fun setPanelState(state: State, animate: Boolean) = setState(state, animate)

    fun addEventListener(listener: EventListener)

    fun addPanelEventListener(listener: EventListener) = addEventListener(listener)

    fun setEventListener(listener: EventListener) = addEventListener(listener)

    fun removeEventListener(listener: EventListener)

    fun setBackgroundAlphaChangeListener(listener: BackgroundAlphaChangeListener?)

    fun setPeekHeight(height: Int)

    fun setExpandedTopOffset(offset: Int)

    fun setEnableHalfExpandHeight(enable: Boolean)

    fun setContentBackground(resId: Int)

    fun setContentView(view: View)
}
