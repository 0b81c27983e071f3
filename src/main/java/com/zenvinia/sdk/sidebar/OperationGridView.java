/*
 * Grid view that records whether it is scrolled to its very top; TopOffsetScrollListener sets
 * atTop by comparing getOffset with topOffset.
 */
package com.zenvinia.sdk.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class OperationGridView extends GridView {

    /**
     * Static, so one value is shared by every grid and is what getOffset is compared against.
     */
    static int topOffset;

    boolean atTop;

    public OperationGridView(Context context) {
        super(context);
    }

    public OperationGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OperationGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Vertical spacing multiplied by display density, minus the first child's top: spacing 10 at
     * density 2 with a first-child top of 5 gives 15. With no children it is the scaled spacing
     * alone.
     */
    final int getOffset() {
        int offset = (int) (getVerticalSpacing() * getResources()
                .getDisplayMetrics().density);
        View first = getChildAt(0);
        if (first != null) {
            offset -= first.getTop();
        }
        return offset;
    }

    public final boolean isAtTop() {
        return atTop;
    }
}
