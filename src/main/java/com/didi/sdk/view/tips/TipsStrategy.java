/*
 * Computes the top-left point for drawing a tip next to anchorView. calculatePosition starts from
 * the anchor's offset summed up through each ViewGroup ancestor and adds the pre-measure offsets.
 * It then shifts that point using the vertical and horizontal position codes together with the
 * tip's size. It reads the anchor's size directly, so it needs a non-null anchorView.
 */
package com.didi.sdk.view.tips;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

class TipsStrategy {

    /**
     * Subtracted from the summed top offset only; the left offset has no counterpart.
     */
    private int yOffset;

    private View anchorView;
    /**
     * 设置 tips 的位置
     * <p/>
     *
     * @return 返回左上角坐标
     */
    final Point calculatePosition(int preMeasureWidth, int preMeasureHeight, int tipWidth, int tipHeight, int arrowX,
                                  int vPos, int hPos) {
        int x = (int) (getAbsoluteLeft(anchorView) + preMeasureWidth);
        int y = (int) (getAbsoluteTop(anchorView) + preMeasureHeight);
        // Vertical code 3 has no case and leaves y at the anchor's top.
        switch (vPos) {
            case 0: // 垂直居中
                y += anchorView.getHeight() / 2 - tipHeight / 2;
                break;
            case 1: // 上方
                y -= tipHeight;
                break;
            case 2: // 下方
                y += anchorView.getHeight();
                break;
            case 4: // 底部对齐
                y += anchorView.getHeight() - tipHeight;
                break;
        }

        // arrowX is capped at the anchor width before horizontal codes 3 and 4 use it.
        if (arrowX > anchorView.getWidth()) {
            arrowX = anchorView.getWidth();
        }

        switch (hPos) {
            case 0: // 水平居中
                x += anchorView.getWidth() / 2 - tipWidth / 2;
                break;
            case 1: // 左侧
                x -= tipWidth;
                break;
            case 2: // 右侧
                x += anchorView.getWidth();
                break;
            case 3:
                // The tip's left edge lands arrowX pixels to the right of the anchor's left edge.
                x += arrowX;
                break;
            case 4: // 右对齐
                // Example: with tip width 200, anchor width 80 and arrowX 30, x moves left by 150.
                // The tip's right edge then sits arrowX to the left of the anchor's right edge.
                x -= tipWidth - anchorView.getWidth() + arrowX;
                break;
        }
        return new Point(x, y);
    }

    /**
     * 获取到根布局左边的距离
     *
     * @param view view
     * @return float
     */
    private float getAbsoluteLeft(View view) {
        // Adds getLeft of the view and of each ViewGroup ancestor, giving its offset inside the
        // top-most ViewGroup. A null view gives 0.
        return view != null ? view.getLeft() + getParentLeftSum(view.getParent()) : 0;
    }

    private float getParentLeftSum(ViewParent view) {
        // The recursion stops at the first parent that is not a ViewGroup. Scroll offsets and
        // translations are not counted.
        return view != null && view instanceof ViewGroup
               ? ((ViewGroup) view).getLeft() + getParentLeftSum(view.getParent()) : 0;
    }

    /**
     * 获取距离根布局上面的距离
     *
     * @param view view
     * @return float
     */
    private float getAbsoluteTop(View view) {
        return view != null ? view.getTop() + getParentTopSum(view.getParent()) - yOffset : 0;
    }

    private float getParentTopSum(ViewParent view) {
        return view != null && view instanceof ViewGroup
               ? ((ViewGroup) view).getTop() + getParentTopSum(view.getParent()) : 0;
    }
}
