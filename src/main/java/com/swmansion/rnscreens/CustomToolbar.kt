/*
 * A Toolbar that reports its size and content insets to its ScreenStackHeaderConfig after each
 * layout whose bounds changed. On Android 10 and below, when the window uses adjust-pan soft
 * input, a layout request also schedules one manual measure and layout on the next frame;
 * layoutPending allows only one such callback at a time and is cleared when it runs.
 */
package com.swmansion.rnscreens

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import com.facebook.react.modules.core.ChoreographerCompat
import com.facebook.react.modules.core.ReactChoreographer
import com.facebook.react.uimanager.ThemedReactContext

@SuppressLint("ViewConstructor")
open class CustomToolbar(context: Context,
                         val config: ScreenStackHeaderConfig)
    : Toolbar(context) {

    private var layoutPending = false

    // 在下一帧手动执行 measure 和 layout
    private val layoutFrameCallback: ChoreographerCompat.FrameCallback? = object : ChoreographerCompat.FrameCallback() {
        override fun doFrame(frameTimeNanos: Long) {
            layoutPending = false
            // AT_MOST specs at the current size stop the toolbar from growing past its present
            // width and height, and layout then reuses the same bounds.
            measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
            layout(left, top, right, bottom)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (!changed) return
        // The start inset reflects the navigation icon: contentInsetStartWithNavigation when one
        // is shown, otherwise contentInsetStart.
        val navWidth = if (navigationIcon != null) contentInsetStartWithNavigation else contentInsetStart
        config.updateHeaderConfigState(r - l, b - t, navWidth, contentInsetEnd)
    }

    override fun requestLayout() {
        super.requestLayout()
        // The context must be a ThemedReactContext; with no current activity nothing is scheduled,
        // though the super call has already run.
        val activity: Activity = (context as ThemedReactContext).currentActivity ?: return
        val softInputMode = activity.window?.attributes?.softInputMode
        // 仅在 Android 10 及以下且软键盘模式为 SOFT_INPUT_ADJUST_PAN 时安排下一帧布局
        if (Build.VERSION.SDK_INT <= 29 && softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                && !layoutPending && layoutFrameCallback != null) {
            layoutPending = true
            val choreographer: ReactChoreographer = ReactChoreographer.getInstance()
            choreographer.postFrameCallback(ReactChoreographer.CallbackType.NATIVE_ANIMATED_MODULE, layoutFrameCallback)
        }
    }
}
