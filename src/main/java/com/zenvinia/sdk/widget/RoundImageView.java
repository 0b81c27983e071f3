/*
 * Rounds chosen corners of an image view. It renders the view into an offscreen bitmap, erases the
 * area outside a quarter-ellipse at each enabled corner, then draws the bitmap onto the real
 * canvas. The radii and the four corner flags come from XML attributes when they are given. Every
 * constructor calls initAttributes, which creates the two paints that draw relies on. Each corner
 * helper fills a closed path, running from the corner to the arc, with the erasing paint.
 */
package com.zenvinia.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenvinia.passenger.R;

/**
 * 圆角的ImageView
 */
public class RoundImageView extends AppCompatImageView {
    private Paint cornerPaint;        // 圆角的画笔
    private Paint bitmapPaint;      // 绘Bitmap的画笔

    // 圆角的半径
    private int cornerRadiusX = 12;
    private int cornerRadiusY = 12;

    /**
     * All four flags start false, so a view with no attributes rounds no corner.
     */
    private boolean roundTopLeft = false;
    private boolean roundBottomLeft = false;
    private boolean roundTopRight = false;
    private boolean roundBottomRight = false;

    public RoundImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            // Attributes are read by position in R.styleable.RoundImageView: indexes 0 and 1 are
            // the x and y radii in pixels, and indexes 2 to 5 are the top-left, bottom-left,
            // top-right and bottom-right flags.
            cornerRadiusX = arr.getDimensionPixelSize(0, cornerRadiusX);
            cornerRadiusY = arr.getDimensionPixelSize(1, cornerRadiusY);

            roundBottomLeft = arr.getBoolean(3, roundBottomLeft);
            roundTopLeft = arr.getBoolean(2, roundTopLeft);
            roundTopRight = arr.getBoolean(4, roundTopRight);
            roundBottomRight = arr.getBoolean(5, roundBottomRight);

            arr.recycle();
        } else {
            // Without attributes the 12 defaults are treated as dp and scaled, so density 3 gives
            // 36 px radii.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            cornerRadiusX = (int) (cornerRadiusX * dm.density);
            cornerRadiusY = (int) (cornerRadiusY * dm.density);
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(0xFFFFFFFF);
        cornerPaint.setAntiAlias(true);
        // 去除绘制色
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        // No transfer mode, so the finished bitmap is drawn with ordinary source-over blending.
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured view draws normally
        // without rounding.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }

        // The corners are erased in this separate ARGB_8888 bitmap, which holds only this view's
        // drawing, so they become transparent there and show what lies beneath once the bitmap is
        // drawn.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        super.draw(bitmapCanvas);

        // The order of the four erasures does not change the result, since each one only clears
        // pixels.
        if (roundTopLeft) {
            drawTopLeftCorner(bitmapCanvas);
        }
        if (roundBottomLeft) {
            drawBottomLeftCorner(bitmapCanvas);
        }
        if (roundBottomRight) {
            drawBottomRightCorner(bitmapCanvas);
        }
        if (roundTopRight) {
            drawTopRightCorner(bitmapCanvas);
        }

        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();
    }

    /**
     * Clears the region between the view's corner and the quarter arc of the ellipse inscribed in
     * a 2*rx by 2*ry box at that corner. For example, rx = ry = 36 clears what lies outside a 36
     * px arc in the top-left 36 by 36 square.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path p = new Path();
        p.moveTo(0, cornerRadiusY);                 // 左侧中部
        p.lineTo(0, 0);                          // 左上角
        p.lineTo(cornerRadiusX, 0);                 // 上部中间
        // 添加一个扇形的路径
        RectF r = new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2);
        // Angles run clockwise from the 3 o'clock position. The start of -90 is the box's top
        // center (rx, 0), where the path already stands, and the sweep of -90 runs
        // counter-clockwise to the left center (0, ry), so close() meets the start point.
        p.arcTo(r, -90, -90);
        p.close();

        canvas.drawPath(p, cornerPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path p = new Path();
        p.moveTo(0, getHeight() - cornerRadiusY);                 // 左侧中部
        p.lineTo(0, getHeight());                          // 左下角
        p.lineTo(cornerRadiusX, getHeight());                 // 下部中间
        // 添加一个扇形的路径
        RectF r = new RectF(0, getHeight() - cornerRadiusY * 2, cornerRadiusX * 2, getHeight());
        // Starts at 90, the bottom center (rx, height) where the path stands, and sweeps clockwise
        // to 180, the left center at the moveTo point.
        p.arcTo(r, 90, 90);
        p.close();

        canvas.drawPath(p, cornerPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path p = new Path();
        p.moveTo(getWidth() - cornerRadiusX, getHeight());          // 下侧中部
        p.lineTo(getWidth(), getHeight());                          // 右下角
        p.lineTo(getWidth(), getHeight() - cornerRadiusY);          // 右侧中部
        // 添加一个扇形的路径
        RectF r = new RectF(getWidth() - cornerRadiusX * 2, getHeight() - cornerRadiusY * 2, getWidth(), getHeight());
        // Runs from 0, the right center where the path stands, clockwise to 90, the bottom center;
        // close() then returns to the moveTo point.
        p.arcTo(r, 0, 90);
        p.close();

        canvas.drawPath(p, cornerPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path p = new Path();
        p.moveTo(getWidth(), cornerRadiusY);                     // 右侧中部
        p.lineTo(getWidth(), 0);                          // 右上角
        p.lineTo(getWidth() - cornerRadiusX, 0);                // 上部中部
        // 添加一个扇形的路径
        RectF r = new RectF(getWidth() - cornerRadiusX * 2, 0, getWidth(), 0 + cornerRadiusY * 2);
        // Runs from -90, the top center at width - rx, clockwise to 0, the right center, which is
        // the path's start point.
        p.arcTo(r, -90, 90);
        p.close();

        canvas.drawPath(p, cornerPaint);
    }
}
