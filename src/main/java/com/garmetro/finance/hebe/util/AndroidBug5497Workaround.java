/*
 * Detects the soft keyboard opening and closing by comparing the bottom of the window's visible
 * frame from one layout pass to the next. checkKeyboard reads the current bottom and compares it
 * with the last recorded one. A move of more than a quarter of the root view height is reported as
 * hidden when the bottom goes down the screen and as shown when it goes up. Smaller moves are only
 * recorded.
 */
package com.garmetro.finance.hebe.util;

import android.graphics.Rect;
import android.view.View;

public class AndroidBug5497Workaround {

    private View contentView;
    /**
     * Zero until the first check, which only records a value, so the first layout never counts as
     * a keyboard change.
     */
    private volatile int lastVisibleBottom;
    private SoftKeyboardListener listener;

    public AndroidBug5497Workaround(View contentView, SoftKeyboardListener listener) {
        this.contentView = contentView;
        this.listener = listener;
    }

    /**
     * Synchronized so that overlapping calls read and update lastVisibleBottom one at a time;
     * KeyboardLayoutListener calls it on every global layout pass.
     */
    final synchronized void checkKeyboard() {
        int currentVisibleBottom = getVisibleBottom();

        // 当前可视区域和上一次的不相等，重新更新数据
        if (currentVisibleBottom != lastVisibleBottom) {
            // 过滤最开始的情况
            if (lastVisibleBottom != 0) {
                int screenHeight = contentView.getRootView().getHeight();
                // 比较高度
                int heightDifference = currentVisibleBottom - lastVisibleBottom;
                // Example: a root height of 2000 gives a threshold of 500; a bottom moving from
                // 1200 to 2000 is +800 and reported hidden, 2000 to 1200 is -800 and reported
                // shown, and a move of 300 is only stored.
                if (heightDifference > (screenHeight / 4)) {
                    listener.onKeyboardHidden(currentVisibleBottom, lastVisibleBottom);
                } else if (-heightDifference > (screenHeight / 4)) {
                    listener.onKeyboardShown(currentVisibleBottom, lastVisibleBottom);
                }
            }
            lastVisibleBottom = currentVisibleBottom;
        }
    }

    /**
     * 获取当前内容区域的底部
     *
     * @return 当前可视区域的坐标系底边
     */
    private int getVisibleBottom() {
        Rect coordinate = new Rect();
        contentView.getWindowVisibleDisplayFrame(coordinate);
        return coordinate.bottom;
    }

    public interface SoftKeyboardListener {

        /**
         * @param visibleBottom 键盘弹起之后可视区域底部
         * @param lastVisibleBottom 键盘弹起之前可视区域的底部
         */
        void onKeyboardShown(int visibleBottom, int lastVisibleBottom);

        /**
         * @param visibleBottom 键盘收起之后可视区域底部
         * @param lastVisibleBottom 键盘收起之前可视区域的底部
         */
        void onKeyboardHidden(int visibleBottom, int lastVisibleBottom);
    }
}
