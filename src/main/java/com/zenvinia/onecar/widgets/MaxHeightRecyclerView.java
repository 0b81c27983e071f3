/*
 * A RecyclerView whose measured height can be capped by a styleable attribute. The cap is read
 * once when the view is inflated with attributes. When it is positive, it replaces the parent's
 * height spec with an AT_MOST spec of that size.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvinia.passenger.R;

/**
 * 可以指定最大高度的 recyclerview
 */
public final class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight = 0;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);

        readStyleable(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readStyleable(context, attrs);
    }

    /**
     * Views created in code skip the attribute read, keep maxHeight at 0 and are not capped.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    private void readStyleable(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Reads index 0 of the MaxHeightRecyclerView styleable. match_parent and wrap_content come
        // back negative, so like the default 0 they leave the cap off.
        maxHeight = t.getLayoutDimension(0, maxHeight);
        t.recycle();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;
        // For example, maxHeight 300 with a parent spec of EXACTLY 500 measures at most 300; the
        // parent's own limit is replaced, not combined.
        if (maxHeight > 0) {
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
