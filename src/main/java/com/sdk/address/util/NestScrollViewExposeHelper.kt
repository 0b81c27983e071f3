/*
 * Fires each registered listener's onExposed once when its view becomes fully visible inside a
 * NestedScrollView, and re-arms it after the view leaves full visibility. Attached as both scroll
 * and global-layout listener, the helper runs checkExposure on every scroll and layout pass,
 * keeping per-view exposed state in the view's expose_tag.
 */
package com.sdk.address.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import com.sdk.address.R
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 该类用于监听可以曝光的纯展示组件，
 * 传入 nestScollView 即可以实现对界面相关元素实现曝光
 */
class NestScrollViewExposeHelper : NestedScrollView.OnScrollChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    interface OnExposeListener {
        fun onExposed()
        val view: View
    }

    /**
     * Copy-on-write, so registering or unregistering during checkExposure's loop does not disturb
     * the iteration.
     */
    val exposeListeners = CopyOnWriteArrayList<OnExposeListener>()
    fun setScrollListener(nestedScrollView: NestedScrollView) {
        nestedScrollView.setOnScrollChangeListener(this)
    }

    fun setGlobalLayoutListener(nestedScrollView: NestedScrollView) {
        nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun checkExposure() {
        for (exposeListener in exposeListeners) {
            val view = exposeListener.view
            if (view.isAttachedToWindow) {
                val rect = Rect()
                view.getLocalVisibleRect(rect)
                // 完全可见时只曝光一次，离开可见区域后重置
                if (rect.top == 0 && rect.bottom == view.height) {
                    if (view.getTag(R.id.expose_tag) != true) {
                        exposeListener.onExposed()
                        view.setTag(R.id.expose_tag, true)
                    }
                } else {
                    view.setTag(R.id.expose_tag, false)
                }
            }
        }
    }

    override fun onGlobalLayout() {
        checkExposure()
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        checkExposure()
    }

    fun registListener(listener: OnExposeListener) {
        if (!exposeListeners.contains(listener)) {
            exposeListeners.add(listener)
            // Every newly added view starts unexposed, so its first full visibility fires
            // onExposed.
            listener.view.setTag(R.id.expose_tag, false)
        }
    }

    fun unregistListener(listener: OnExposeListener) {
        exposeListeners.remove(listener)
    }

}
