/*
 * Keyboard assistant that saves the window's soft input mode and replaces it with ADJUST_NOTHING
 * on Android 12 (API 31) and later, or ADJUST_RESIZE below that. detach restores the saved mode,
 * requests a layout of the content's first child and drops the reference; getAssistState reports
 * the flag that assist sets and detach clears.
 */
package com.didi.drn.util

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicBoolean

class GlobalLayoutUtilsV2(private val activity: Activity, isImmersed: Boolean = true) : IWindowConfigAssistant {
    private val TAG = "GlobalLayoutUtilsV2"
    private var contentChild: View? = null

    // 是否已辅助
    private val assisted = AtomicBoolean(false)


    private var originSoftInputMode: Int = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
    /**
     * 主动开启辅助键盘
     */
    override fun assist() {
        Logger.log(TAG, "assist() called")

        assisted.set(true)

        val content = activity.findViewById<View>(android.R.id.content)
        // Throws ClassCastException if the content view is not a FrameLayout; contentChild is null
        // if it has no children.
        contentChild = (content as FrameLayout).getChildAt(0)

        // 12.0 Android 12 (API 级别 31)
        val attributes = activity.window.attributes
        // Read before the override, so detach restores the mode in effect when assist ran.
        originSoftInputMode = attributes.softInputMode

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else {
            activity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE // 用于控制软件盘弹出时是否改变布局，即当前界面需不需要随着软键盘的弹出而做布局大小的调整
            )
        }

    }

    /**
     * 恢复原状态
     */
    override fun detach() {
        // A detach without a preceding assist, or a repeated one, returns here without touching
        // the window.
        if (!assisted.get()) return
        assisted.set(false)

        // 还原窗口的 softInputMode
        activity.window.setSoftInputMode(originSoftInputMode)

        contentChild?.requestLayout()
        // 用本地变量先拿到 View，以便智能转换
        val cc = contentChild
        if (cc != null) {
            Logger.log(TAG, "detach() called with: removeOnGlobalLayoutListener")
            contentChild = null
        }
    }

    override fun getAssistState(): Boolean = assisted.get()
}
