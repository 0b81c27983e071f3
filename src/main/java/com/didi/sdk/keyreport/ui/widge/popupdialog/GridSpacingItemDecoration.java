/*
 * Pads RecyclerView grid items so the column gaps, the row gaps and the outer edges all equal
 * spacing.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // 获取View的位置
        // Assumes each item takes one span. With spanCount 3 and spacing 30, columns 0, 1 and 2
        // get left/right 30/10, 20/20 and 10/30, so each gap and both outer edges come to 30.
        int column = position % spanCount;

        // 计算左右间距
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;

        // 计算顶部间距
        if (position < spanCount) {
            // Only the first row gets top spacing; every later row's top gap is the bottom spacing
            // of the row above.
            outRect.top = spacing;
        }

        // 计算底部间距
        outRect.bottom = spacing;
    }
}
