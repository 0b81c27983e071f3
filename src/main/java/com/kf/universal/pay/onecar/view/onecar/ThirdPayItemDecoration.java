/*
 * Adds spacing around RecyclerView items and draws a horizontal divider under each visible child
 * except the last, inset 40 px inside the padding on each side. setDivider must be called before
 * the first onDraw, since drawDividers uses the drawable directly.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvinia.rider.R;

public class ThirdPayItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 1dp converted to pixels and truncated; each item gets this spacing on the top, right and
        // bottom, but none on the left.
        int dimension = (int) view.getContext().getResources().getDimension(R.dimen.dp_1);

        outRect.left = 0;
        outRect.right = dimension;
        outRect.top = dimension;
        outRect.bottom = dimension;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            return;
        }

        drawDividers(c, parent);
    }

    public final void setDivider(@NonNull Drawable drawable) {
        // Rejects null at runtime as well, since the annotation alone does not stop a null
        // argument.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }

        divider = drawable;
    }

    private void drawDividers(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft() + 40;
        final int right = parent.getWidth() - parent.getPaddingRight() - 40;

        final int childCount = parent.getChildCount();

        // Stops before the last visible child, so no divider follows the final row on screen;
        // dividers follow the visible children, not adapter positions.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child
                    .getLayoutParams();
            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

}
