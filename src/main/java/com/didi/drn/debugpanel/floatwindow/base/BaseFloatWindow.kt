/*
 * Manages an overlay view added straight to an activity's WindowManager: subclasses supply the
 * layout params and view, and receive each position change through updateLastPosition. create
 * attaches the view, replacing any earlier one; moveTo repositions it and snapToEdges animates it
 * to the nearer side. wm and lp are set only by attaching.
 */
package com.didi.drn.debugpanel.floatwindow.base

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator

import com.didi.sdk.apm.SystemUtils

/**
 * 自定义悬浮窗口基类
 */
abstract class BaseFloatWindow {

  lateinit var wm: WindowManager
  lateinit var lp: WindowManager.LayoutParams
  protected var floatView: View? = null

  // 获取悬浮窗的初始布局参数
  abstract fun getLayoutParams(activity: Activity): WindowManager.LayoutParams

  // 创建悬浮窗的 View 实例
  abstract fun onCreateView(activity: Activity): View

  // 更新最后已保存的悬浮窗位置
  abstract fun updateLastPosition(x: Int, y: Int)

  /**
   * 显示悬浮窗
   */
  fun create(activity: Activity) {
    // A null token means the decor view is not attached yet, so attaching is posted to run
    // afterwards; the immediate path swallows any exception from adding the view.
    val windowToken = activity.window?.decorView?.windowToken
    if (windowToken == null) {
      activity.window?.decorView?.post {
        attachView(activity)
      }
    } else {
      runCatching {
        attachView(activity)
      }
    }
  }

  private fun attachView(activity: Activity?) {
    if (activity == null) return
    wm = SystemUtils.getSystemService(activity, Context.WINDOW_SERVICE) as WindowManager // 获取WindowManager
    // floatView is non-null only after an earlier attach, so wm is already set when removal runs.
    removeView() // 清除已有悬浮view
    lp = getLayoutParams(activity) // 创建布局参数
    val view = onCreateView(activity) // 创建悬浮view
    wm.addView(view, lp) // 添加悬浮view到WindowManager
    floatView = view
  }

  /**
   * 移除悬浮窗口
   */
  fun removeView() {
    if (floatView != null) {
      wm.removeView(floatView) // 移除悬浮窗口视图
      floatView = null // 置空
    }
  }

  /**
   * 吸附到屏幕左右边缘
   */
  fun snapToEdges(lastX: Int, lastY: Int) {
    val displayMetrics = DisplayMetrics()
    wm.defaultDisplay.getRealMetrics(displayMetrics)
    val screenWidth = displayMetrics.widthPixels
    val floatViewWidth = floatView?.width ?: 0
    // The view's center picks the side: with width 1080 and a 100-pixel view, lp.x 400 gives
    // center 450 < 540 and target 0, while lp.x 600 gives 650 and target 980.
    val targetX = if (lp.x + floatViewWidth / 2 < screenWidth / 2) 0 else screenWidth - floatViewWidth
    val animator = ValueAnimator.ofFloat(0f, 1f).apply {
      duration = 200
      interpolator = LinearInterpolator()
      addUpdateListener { a ->
        val f = a.animatedValue as Float
        this@BaseFloatWindow.moveTo(lastX + (targetX - lastX) * f, lastY.toFloat())
      }
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
          // Ends exactly on the target, since intermediate frames truncate the interpolated float.
          moveTo(targetX.toFloat(), lastY.toFloat())
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
      })
    }
    animator.start()
  }

  /**
   * 移动到指定位置
   */
  fun moveTo(x: Float, y: Float) {
    val lastX = x.toInt()
    val lastY = y.toInt()
    lp.x = lastX
    lp.y = lastY
    wm.updateViewLayout(floatView, lp) // 移动到指定位置
    updateLastPosition(lp.x, lp.y) // 更新上次移动的位置
  }
}
