/*
 * Draws a thin bottom border that can switch to one with a small upward notch centered in the
 * view.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.didi.sdk.psgroutechooser.utils.CommonUtils;

public class MTriangleIndicatorView extends View {
    public final Paint paint = new Paint();
    public final Path path = new Path();
    public boolean showTriangle = false;

    public MTriangleIndicatorView(Context context) {
        super(context);
        initPaint();
    }

    public final void initPaint() {
        paint.setColor(Color.parseColor("#1A000000"));
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is half a dp wide, converted to pixels for the screen density.
        paint.setStrokeWidth(CommonUtils.dip2px(getContext(), 0.5f));
        paint.setAntiAlias(true);
    }

    public MTriangleIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showTriangle) {
            // The path runs delta pixels above the bottom edge so the stroke, which is centered on
            // the path, isn't clipped.
            float delta = CommonUtils.dip2px(getContext(), 0.5f);
            path.reset();
            // draw bottom border
            path.moveTo(0, getHeight() - delta);
            // The notch is 20 px wide at its base and its tip sits 14 px above the bottom, in raw
            // pixels rather than dp. A width of 200 gives a base from 90 to 110 with the tip at
            // 100.
            path.lineTo(getWidth() / 2 - 10, getHeight() - delta);
            /***draw triangle*/
            // middle
            path.lineTo(getWidth() / 2, getHeight() - 14);
            // right
            path.lineTo(getWidth() / 2 + 10, getHeight() - delta);
            path.lineTo(getWidth(), getHeight() - delta);
            canvas.drawPath(path, paint);
        } else {
            // Without the notch, a straight line is drawn 2 px above the bottom.
            canvas.drawLine(0, getHeight() - 2, getWidth(), getHeight() - 2, paint);
        }
    }

    public void showTriangleIndicator(boolean flag) {
        showTriangle = flag;
        // invalidate schedules onDraw so the new shape appears.
        invalidate();
    }
}
