/*
 * Covers the screen with a solid mask color except for a circular hole, and strokes a ring of the
 * same color around that hole. initLayout fixes the circle's size and position once, at
 * construction, from screen metrics and dp constants. onDraw fills two paths, one above and one
 * below the circle's horizontal diameter, and each path cuts out half of the circle. It then
 * strokes the ring inside arcRect. setMaskBackground changes the color used for both the fill and
 * the ring.
 */
package com.didi.security.diaudio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.safety.onesdk.util.DisplayUtils;

/**
 * 中间带圆形镂空的遮罩
 */
public class AudioRoundMask extends View {
    // 背景圆
    public int screenWidth;
    public int screenHeight;
    public int radius; // 半径
    public int circleTop;  // 圆的顶部Y
    public int circleLeft; // 圆的左侧X
    public int strokeWidth; // 圆环的宽度
    public final Context context;
    /**
     * Screen coordinates of the circle center; the array is allocated once and reused if
     * initLayout runs again.
     */
    public int[] center;
    public Paint paint;
    public int maskColor = Color.WHITE;

    // 圆环区域
    public RectF arcRect;

    /**
     * Static, so once initLayout switches it to 95 on a short screen, every later instance in the
     * process also uses 95.
     */
    public static int topOffsetDp = 145; //圆顶部偏移

    public AudioRoundMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    public AudioRoundMask(@NonNull Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public final void initLayout() {
        // 获取屏幕的宽度、高度
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        if (DisplayUtils.isShortScreen(context)) {
            topOffsetDp = 95;
        }
        radius = DisplayUtils.dip2px(getContext(), 125);
        strokeWidth = DisplayUtils.dip2px(getContext(), 6);
        // The circle is centered on the full screen width, not on this view's own width.
        circleLeft = (screenWidth / 2) - radius;
        // The top is the dp offset in px minus the status bar height. For example, at density 3
        // with a 72 px status bar, 145 dp gives 435 - 72 = 363.
        circleTop = DisplayUtils.dip2px(getContext(), topOffsetDp) - DisplayUtils.getStatusBar(context);
        if (center == null) {
            center = new int[2];
        }
        center[0] = circleLeft + radius;
        center[1] = circleTop + radius;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);


        // The ring oval is inset by half the stroke so the ring lies inside the circle's edge,
        // then widened by 1 px on every side; with an 18 px stroke the net inset is 9 - 1 = 8 px.
        arcRect = new RectF(circleLeft + strokeWidth / 2 - 1,
                circleTop + strokeWidth / 2 - 1, circleLeft + radius * 2 - strokeWidth / 2 + 1,
                circleTop + radius * 2 - strokeWidth / 2 + 1);

    }

    /**
     * Truncates the float top of the ring oval to an int.
     */
    public int getArcTop() {
        return (int) arcRect.top;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 用RectF定义区域,用来记录圆的位置
        RectF rect = new RectF(circleLeft, circleTop, circleLeft + radius * 2, circleTop + radius * 2);

        // With no moveTo, the path starts at (0,0), runs across the top and down the right side to
        // the diameter, then sweeps -180 degrees over the upper semicircle from its right end to
        // its left end, leaving the upper half of the hole unfilled.
        Path pathTop = new Path();
        pathTop.lineTo(screenWidth, 0);
        pathTop.lineTo(screenWidth, circleTop + radius);
        // screenWidth - circleLeft equals circleLeft + 2 * radius, the right end of the diameter,
        // because the circle is centered on the screen width.
        pathTop.lineTo(screenWidth - circleLeft, circleTop + radius);
        pathTop.arcTo(rect, 0, -180);
        pathTop.lineTo(0, circleTop + radius);
        pathTop.lineTo(0, 0);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawPath(pathTop, paint);

        // Mirrors the top path, using a +180-degree sweep through the lower semicircle and filling
        // down to 100 px past screenHeight.
        Path pathBottom = new Path();
        pathBottom.moveTo(screenWidth, circleTop + radius);
        pathBottom.lineTo(screenWidth - circleLeft, circleTop + radius);
        pathBottom.arcTo(rect, 0, 180);
        pathBottom.lineTo(circleLeft, circleTop + radius);
        pathBottom.lineTo(0, circleTop + radius);
        pathBottom.lineTo(0, screenHeight + 100);
        pathBottom.lineTo(screenWidth, screenHeight + 100);
        pathBottom.lineTo(screenWidth, circleTop + radius);
        canvas.drawPath(pathBottom, paint);

        // 绘制圆环
        paint.setColor(maskColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // A 360-degree sweep draws the whole ring; the 90-degree start only sets the point where
        // it begins.
        canvas.drawArc(arcRect, 90, 360, false, paint);

        // reset() also clears the anti-alias flag set at construction, so it is set again here
        // for later draws.
        paint.reset();
        paint.setAntiAlias(true);
    }

    public void setMaskBackground(int color) {
        maskColor = color;
        // postInvalidate, unlike invalidate, can be called from a thread other than the UI thread.
        postInvalidate();
    }
}
