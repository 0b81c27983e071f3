/*
 * Lays out one address row and draws a thin divider along its bottom edge, inset 12dp on each
 * side. setDrawLine and setAddressType choose when the line is drawn. Type 2 rows and rows with
 * drawing turned off draw none. The setters only store values, so a change shows on the next draw.
 */
package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenvinia.rider.R;
import com.sdk.address.util.WayPointUtil;

public class WayPointCityAndAddressLinerLayout extends LinearLayout {

    private boolean drawLine = true;

    private Paint linePaint = null;

    private int dividerMargin = 0;

    private int addressType; // 1-from 2-to 5-via

    public WayPointCityAndAddressLinerLayout(Context context) {
        super(context);
        dividerMargin = WayPointUtil.dipToPx(getContext(), 12.0f);
        initPaint();
    }

    public WayPointCityAndAddressLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dividerMargin = WayPointUtil.dipToPx(getContext(), 12.0f);
        initPaint();
    }

    public WayPointCityAndAddressLinerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dividerMargin = WayPointUtil.dipToPx(getContext(), 12.0f);
        initPaint();
    }

    public void setDrawLine(boolean line) {
        drawLine = line;
    }

    public void setAddressType(int type) {
        addressType = type;
    }

    /**
     * initialize paint
     */
    private void initPaint() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(getResources().getColor(R.color.way_point_address_item_divide_color));
        // LinearLayout skips onDraw unless this is cleared, and without it the divider would never
        // appear.
        this.setWillNotDraw(false);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!drawLine || addressType == 2) {
            //no divider line under the destination item
            return;
        }
        // Draws on the last pixel row. For example, with a width of 300px and a 36px margin (12dp
        // at density 3), the line runs from x=36 to x=264.
        canvas.drawLine(dividerMargin, getHeight() - 1, getWidth() - dividerMargin,
                getHeight() - 1, linePaint);
    }
}
