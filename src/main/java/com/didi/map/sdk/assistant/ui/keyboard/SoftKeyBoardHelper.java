package com.didi.map.sdk.assistant.ui.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.didi.map.sdk.assistant.util.NoLeakOnGlobalLayoutListener;

/**
 * Infers keyboard show and hide from changes in the bottom of the root view's visible window
 * frame, checked on each global layout.
 */
public class SoftKeyBoardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public boolean showCheckEnabled = false;

    public SoftKeyBoardHelper() {

    }

    // 是否在首次布局时检查键盘的show事件
    public SoftKeyBoardHelper(boolean showCheckOff) {
        // Passing true makes the first layout report a show when the hidden part exceeds 250 px.
        this.showCheckEnabled = showCheckOff;
    }

    public View rootView;
    public int lastVisibleHeight;
    public OnSoftKeyBoardChangeListener keyBoardListener;
    public final Rect visibleFrame = new Rect();
    /**
     * NoLeakOnGlobalLayoutListener提供内存泄漏保护
     */
    public final NoLeakOnGlobalLayoutListener
            globalLayoutListener = new NoLeakOnGlobalLayoutListener(this);

    public void attachSoftInput(View view, OnSoftKeyBoardChangeListener listener) {
        if (null == view || null == listener) {
            return;
        }
        rootView = view.getRootView();
        if (null == rootView) {
            return;
        }
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        if (null == observer || !observer.isAlive()) {
            return;
        }
        keyBoardListener = listener;
        // The leak-guarding wrapper is registered, not this object, and detach removes that same
        // wrapper.
        observer.addOnGlobalLayoutListener(globalLayoutListener);
    }

    public void detachSoftInput(View view) {
        keyBoardListener = null;
        if (null != rootView) {
            ViewTreeObserver observer = rootView.getViewTreeObserver();
            if (null != observer && observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(globalLayoutListener);
            }
        }
        rootView = null;
    }

    @Override
    public void onGlobalLayout() {
        if (null == rootView) {
            return;
        }

        // visibleFrame will be populated with the coordinates of the window area that is still visible.
        visibleFrame.bottom = 0;
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int bottom = visibleFrame.bottom;
        // A change under 150 px only moves the baseline, and so does one of 150–250 px, with no
        // callback. Only jumps over 250 px notify. A drop from 2000 to 1200 reports a show of
        // height 800, while slow drift never fires.
        if (lastVisibleHeight != bottom) {
            // A value of 0 means there is no baseline yet, so this layout only records one.
            if (0 == lastVisibleHeight) {
                // 记录第一次的可见区域底部
                if (showCheckEnabled) {
                    int height = rootView.getHeight() - bottom;
                    if (height > 250) {
                        keyBoardListener.keyBoardShow(height);
                    }
                }
                lastVisibleHeight = bottom;
                return;
            }
            // 检测布局高度是否有明显变化，变化小于150时只记录，不回调
            if (Math.abs(bottom - lastVisibleHeight) < 150) {
                lastVisibleHeight = bottom;
                return;
            }
            if (lastVisibleHeight - bottom > 150) {
                // 可见区域底部上移超过250时认为键盘显示了
                if (lastVisibleHeight - bottom > 250) {
                    if (keyBoardListener != null) {
                        keyBoardListener.keyBoardShow(lastVisibleHeight - bottom);
                    }
                }
                lastVisibleHeight = bottom;
                return;
            }

            // 现在键盘隐藏了
            if (bottom - lastVisibleHeight > 150) {
                if (bottom - lastVisibleHeight > 250) {
                    if (null != keyBoardListener) {
                        keyBoardListener.keyBoardHide(bottom);
                    }
                }
                lastVisibleHeight = bottom;
            }
        }
    }

    // 重置lastVisibleHeight
    public void resetLastVisibleHeight() {
        // The next layout is then treated as the first.
        this.lastVisibleHeight = 0;
    }
}
