package com.sdk.address.address.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * One row's piece of a vertical timeline: a marker in the middle and a line above it (start) and
 * below it (end). Line type: 0 only row, 1 first row, 2 middle row, 3 last row.
 */
public class TimelineView extends View {
    public static final int LINE_TYPE_ONLY_ONE = 0;
    public static final int LINE_TYPE_START = 1;
    public static final int LINE_TYPE_NORMAL = 2;
    public static final int LINE_TYPE_END = 3;

    private final Paint startPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint endPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable marker;
    private int lineType = LINE_TYPE_NORMAL;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 2 * getResources().getDisplayMetrics().density;
        startPaint.setStrokeWidth(width);
        endPaint.setStrokeWidth(width);
    }

    /** The line type of the row at index in a list of size rows. */
    public static int getTimeLineViewType(int index, int size) {
        if (size <= 1) {
            return LINE_TYPE_ONLY_ONE;
        }
        if (index == 0) {
            return LINE_TYPE_START;
        }
        if (index >= size - 1) {
            return LINE_TYPE_END;
        }
        return LINE_TYPE_NORMAL;
    }

    public void initLine(int lineType) {
        this.lineType = lineType;
        invalidate();
    }

    public void setStartLineColor(int color) {
        startPaint.setColor(color);
        invalidate();
    }

    public void setEndLineColor(int color) {
        endPaint.setColor(color);
        invalidate();
    }

    public void setMarker(Drawable drawable, int tint) {
        marker = drawable.mutate();
        marker.setTint(tint);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int size = Math.min(getWidth(), getHeight() / 3);
        if (lineType == LINE_TYPE_NORMAL || lineType == LINE_TYPE_END) {
            canvas.drawLine(cx, 0, cx, cy - size / 2f, startPaint);
        }
        if (lineType == LINE_TYPE_NORMAL || lineType == LINE_TYPE_START) {
            canvas.drawLine(cx, cy + size / 2f, cx, getHeight(), endPaint);
        }
        if (marker != null) {
            marker.setBounds((int) (cx - size / 2f), (int) (cy - size / 2f), (int) (cx + size / 2f), (int) (cy + size / 2f));
            marker.draw(canvas);
        }
    }
}
