/*
 * Image view that rounds selected corners. Each draw renders the normal view into an offscreen
 * ARGB bitmap, erases the area outside each enabled corner's arc with a DST_OUT paint, and then
 * copies the bitmap onto the real canvas. Corner radii and the choice of corners come from XML
 * attributes. When the view is built without attributes, all four corners stay square and the
 * default radius is scaled by density.
 */
package com.kf.universal.pay.onecar.view.onecar;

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

import androidx.appcompat.widget.AppCompatImageView;

import com.zenvinia.passenger.R;

public class RoundImageView extends AppCompatImageView {

    private Paint paint;
    private Paint clearPaint;
    /**
     * With attributes, 12 is the pixel default for a missing radius; built in code, it is
     * multiplied by the screen density.
     */
    private int cornerRadiusX = 12;
    private int cornerRadiusY = 12;
    private boolean roundTopLeft = false;
    private boolean roundBottomLeft = false;
    private boolean roundTopRight = false;
    private boolean roundBottomRight = false;

    public RoundImageView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.RoundImageView);
            // Indices 0 to 5 map to radius X, radius Y, top-left, bottom-left, top-right and
            // bottom-right, in that order.
            cornerRadiusX = array.getDimensionPixelSize(
                    0, cornerRadiusX);
            cornerRadiusY = array.getDimensionPixelSize(
                    1, cornerRadiusY);
            roundBottomLeft = array.getBoolean(
                    3, roundBottomLeft);
            roundTopLeft = array.getBoolean(
                    2, roundTopLeft);
            roundTopRight = array.getBoolean(
                    4, roundTopRight);
            roundBottomRight = array.getBoolean(
                    5, roundBottomRight);
            array.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            // The compound assignment casts back to int and truncates, e.g. density 2.625 gives
            // 31.
            cornerRadiusX *= density;
            cornerRadiusY *= density;
        }

        paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setAntiAlias(true);
        // DST_OUT removes the destination wherever this opaque paint draws, leaving those pixels
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        clearPaint = new Paint();
        // Copies the offscreen bitmap as it is, with no blending mode.
        clearPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // A bitmap cannot be created at zero size, so the view draws normally until it is laid
        // out.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }

        // A fresh bitmap is allocated on every draw and recycled once it has been copied.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas tmpCanvas = new Canvas(bitmap);

        super.draw(tmpCanvas);

        if (roundTopLeft) {
            drawTopLeftCorner(tmpCanvas);
        }
        if (roundBottomLeft) {
            drawBottomLeftCorner(tmpCanvas);
        }
        if (roundBottomRight) {
            drawBottomRightCorner(tmpCanvas);
        }
        if (roundTopRight) {
            drawTopRightCorner(tmpCanvas);
        }
        // The erased corners are transparent, so whatever lies behind the view shows through them.
        canvas.drawBitmap(bitmap, 0, 0, clearPaint);
        bitmap.recycle();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        // Wedge between the corner and the quarter arc: up the left edge to the corner, along the
        // top, then an arc from the top point (-90°) back to the left point (-180°).
        path.moveTo(0, cornerRadiusY);
        path.lineTo(0, 0);
        path.lineTo(cornerRadiusX, 0);
        path.arcTo(new RectF(0, 0,
                        cornerRadiusX * 2, cornerRadiusY * 2),
                -90, -90);
        path.close();

        canvas.drawPath(path, paint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        // Same wedge mirrored: the arc runs from the bottom point (90°) to the left point (180°).
        path.moveTo(0, getHeight() - cornerRadiusY);
        path.lineTo(0, getHeight());
        path.lineTo(cornerRadiusX, getHeight());
        path.arcTo(new RectF(0, getHeight() - cornerRadiusY * 2,
                cornerRadiusX * 2, getHeight()), 90, 90);
        path.close();

        canvas.drawPath(path, paint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        // The arc sweeps from the right point (0°) to the bottom point (90°).
        path.moveTo(getWidth() - cornerRadiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerRadiusY);
        path.arcTo(new RectF(getWidth() - cornerRadiusX * 2,
                getHeight() - cornerRadiusY * 2,
                getWidth(), getHeight()), 0, 90);
        path.close();

        canvas.drawPath(path, paint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        // The arc sweeps from the top point (-90°) to the right point (0°).
        path.moveTo(getWidth(), cornerRadiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerRadiusX, 0);
        path.arcTo(new RectF(getWidth() - cornerRadiusX * 2, 0,
                getWidth(), cornerRadiusY * 2 + 0), -90, 90);
        path.close();

        canvas.drawPath(path, paint);
    }

}
