/*
 * Reports, after a delay, whether a view is effectively visible: the view is VISIBLE, its window
 * has focus, and its top lies above the bottom of the window's visible frame. Layout and
 * window-focus listeners are registered when the view attaches and call updateVisibleState. That
 * method stores the new state and, only when it changes, reposts a delayed message; the
 * main-thread handler then passes the stored state to the listener. Detaching cancels pending
 * messages and unregisters all three listeners.
 */
package com.sdk.address.report

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver

import com.didi.sdk.apm.SystemUtils

/**
 * 页面"真正有效的可见性"判断
 * a.onViewAttachedToWindow()后监听GlobalLayout和WindowFocus的变化
 * b.判断view（包含父容器）是否可见
 * c.为了避免频繁调用onVisibleCharged()，内部做了延迟处理
 */
class EnterVisibleHelper(private val mTargetView: View) {

    companion object {
        private const val MESSAGE_TYPE_VISIBLE_CHANGE = 1
        private val DEBUG = false
    }

    interface IVisibleChargedListener {
        /**
         * 当真正有效的可见性发生变化的时候回调
         *
         * @param visible view和父容器是否可见
         */
        fun onVisibleCharged(visible: Boolean);
    }

    /**
     * Starts false, so a view that never becomes visible never triggers a callback.
     */
    private var visible = false; // 是否有效可见，包含：view和父容器可见 && WindowFocus
    private var listener: IVisibleChargedListener? = null;

    /**
     * Reads the field when the message is delivered, so the listener gets the latest state, not
     * the one that queued the message.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        if (it.what == MESSAGE_TYPE_VISIBLE_CHANGE) {
            if (DEBUG) {
                SystemUtils.log(4, "EnterVisibleHelper", "handleMessage() 真正有效的可见性 mVisible== $visible", null);
            }
            listener?.onVisibleCharged(visible);
            true;
        } else {
            false;
        }
    }

    /**
     * ViewTreeObserver.OnGlobalLayoutListener 监听view树的布局变化，来有效的判断view是否可见
     */
    private val mGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateVisibleState() }

    /**
     * 监听窗口焦点变化，重新判断view是否可见
     */
    private val mWindowFocusChangeListener = ViewTreeObserver.OnWindowFocusChangeListener { updateVisibleState() }

    init {
        mTargetView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (DEBUG) {
                    SystemUtils.log(4, "EnterVisibleHelper", "onViewAttachedToWindow() ", null);
                }
                // 当观察的view被添加到窗体上的时候
                mTargetView.viewTreeObserver.addOnGlobalLayoutListener(mGlobalLayoutListener);
                mTargetView.viewTreeObserver.addOnWindowFocusChangeListener(mWindowFocusChangeListener);
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (DEBUG) {
                    SystemUtils.log(4, "EnterVisibleHelper", "onViewDetachedFromWindow() ", null);
                }
                // 当观察的view被移出窗体的时候
                handler.removeMessages(MESSAGE_TYPE_VISIBLE_CHANGE);
                // Because the attach listener is removed as well, a later re-attach does not
                // restart observation.
                mTargetView.removeOnAttachStateChangeListener(this);
                mTargetView.viewTreeObserver.removeOnGlobalLayoutListener(mGlobalLayoutListener);
                mTargetView.viewTreeObserver.removeOnWindowFocusChangeListener(mWindowFocusChangeListener);
            }

        })
    }

    private fun updateVisibleState() {
        // 状态判断
        val visible = mTargetView.visibility == View.VISIBLE // 首先自己必须是VISIBLE
                && mTargetView.hasWindowFocus() // view所在窗口必须有焦点
                && run {
            // 最后目标view必须在窗口的可见区域内
            val currentRect = Rect()
            val windowRect = Rect()
            mTargetView.getGlobalVisibleRect(currentRect)
            mTargetView.getWindowVisibleDisplayFrame(windowRect)
            // Example: a frame bottom of 1920 and a view top of 2000 give -80, so a view pushed
            // below the visible frame counts as hidden.
            windowRect.bottom - currentRect.top > 0
        }
        if (visible == this.visible) {
            return;
        }
        this.visible = visible;

        // 延迟通知，避免频繁回调
        handler.removeMessages(MESSAGE_TYPE_VISIBLE_CHANGE);
        handler.sendEmptyMessageDelayed(MESSAGE_TYPE_VISIBLE_CHANGE, 600);
    }

    fun setOnVisibleChargedListener(listener: IVisibleChargedListener) {
        this.listener = listener
    }
}
