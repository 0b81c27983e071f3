/*
 * Keyboard assistant that, while active, switches the activity window to ADJUST_RESIZE and later
 * restores the saved soft input mode. assist captures the first child of the content FrameLayout
 * and the original mode; detach undoes both, resets the child's height to originHeight when one
 * was recorded, and drops the view reference. EnterVisibleGlobalLayoutListener takes the keyboard
 * height as screen height minus the visible frame's bottom and calls detach once that height is at
 * or below its threshold.
 */
package com.didi.drn.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class GlobalLayoutUtils(private val activity: Activity, private val isImmersed: Boolean = true) : IWindowConfigAssistant {
    private val TAG = "GlobalLayoutUtils"
    var contentChild: View? = null

    var childLayoutParams: FrameLayout.LayoutParams? = null //父类的LayoutParams

    /**
     * Keyboard height from the previous layout pass; the listener acts only when the new height
     * differs.
     */
    var lastHeight = 0

    private val onGlobalLayoutListener = EnterVisibleGlobalLayoutListener(this)

    // 是否已辅助
    private val assisted = AtomicBoolean(false)
    /**
     * First positive keyboard height the listener saw, 0 until then; detach applies it only when
     * positive.
     */
    val originHeight = AtomicInteger(0)
    // 保存原始 windowSoftInputMode 以便还原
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
        contentChild?.post(ExitCancelListener(this))
        val attributes = activity.window.attributes
        originSoftInputMode = attributes.softInputMode
        // 将 softInputMode 设为 ADJUST_RESIZE
        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    /**
     * 恢复原状态
     */
    override fun detach() {
        // Guarding on the flag makes a repeated detach, or one before assist, a no-op.
        if (!assisted.get()) return
        assisted.set(false)

        // 还原窗口的 softInputMode
        activity.window.setSoftInputMode(originSoftInputMode)

        val height = originHeight.get()
        Logger.log(TAG, "detach() called with :originHeight $height")
        if (height > 0) {
            childLayoutParams?.height = height
            contentChild?.requestLayout()
        }
        // 用本地变量先拿到 View，以便智能转换
        val cc = contentChild
        if (cc != null) {
            Logger.log(TAG, "detach() called with: removeOnGlobalLayoutListener")
            cc.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
            contentChild = null
        }
    }

    override fun getAssistState(): Boolean = assisted.get()
}

internal class EnterVisibleGlobalLayoutListener(private val host: GlobalLayoutUtils) : ViewTreeObserver.OnGlobalLayoutListener {

    // 键盘关闭时结束辅助
    private fun onDismissOrPre() {
        host.detach()
    }
    private val TAG: String = GlobalLayoutUtils::class.java.simpleName

    override fun onGlobalLayout() {

        //键盘不可见时的高度阈值
        val heightInvisible = 780

        val rect = Rect()
        host.contentChild?.getWindowVisibleDisplayFrame(rect)
        //获取完整屏幕高度
        val screenHeight: Int = DisplayManager.getHeight()
        //底部控件的底部到屏幕顶部的距离
        val bottom: Int = rect.bottom
        //键盘的高度
        val height: Int = screenHeight - bottom
        // 当前高度与之前高度有变化，才进行布局
        if (height != host.lastHeight) {
            if (bottom == 0) {
                //bottom=0通常是键盘刚刚弹回的时候，不处理
            } else {
                if (host.originHeight.get() <= 0 && height > 0) host.originHeight.set(height)
                if (height > heightInvisible) {
                    //键盘弹出
                    Logger.log(TAG, "键盘弹出 ")
                } else {
                    //键盘关闭
                    Logger.log(TAG, "键盘关闭 ")

                    onDismissOrPre()
                }
            }
            host.lastHeight = height
        }
    }
}


private class ExitCancelListener(private val host: GlobalLayoutUtils) : Runnable {
    override fun run() {
        val cc = host.contentChild ?: return
    }
}
