/*
 * Circular loading drawable that hands drawing and animation to a delegate created on the first
 * start. It shares its paint and circle bounds with the delegate, which recolors the paint and
 * calls invalidateSafely on every animation frame. Drawing happens only while running is set, so
 * stop blanks the view on the next frame.
 */
package com.kf.universal.pay.onecar.view.loadingview.loadingbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PayLoadingDrawable extends Drawable implements Animatable {

    private Paint paint;
    private PayLoadingDelegate delegate;
    private PayLoadingOptions options;
    private boolean running;
    private Context context;

    private RectF bounds;

    /**
     * Creates the paint once and reuses it; each call resets the style, stroke width, cap and
     * color, taking the first entry of the options' color array.
     */
    public final Paint configurePaint(PayLoadingOptions options) {
        if (paint == null) {
            paint = new Paint();
        }

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        float strokeWidth = options.c;
        paint.setStrokeWidth(strokeWidth);

        // A value of exactly 1 selects round stroke ends; any other value gives butt ends.
        Paint.Cap cap = options.j == 1 ? Paint.Cap.ROUND : Paint.Cap.BUTT;

        paint.setStrokeCap(cap);

        int[] colors = options.d;
        paint.setColor(colors[0]);

        return paint;
    }

    @Override
    public void draw(Canvas c) {
        if (isRunning()) {
            delegate.draw(c, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // The stroke is centered on the arc path, so insetting every side by the full stroke width
        // keeps the drawn ring inside the drawable's rectangle.
        float strokeInset = options.c;
        this.bounds.left = bounds.left + strokeInset;
        this.bounds.right = bounds.right - strokeInset;
        this.bounds.top = bounds.top + strokeInset;
        this.bounds.bottom = bounds.bottom - strokeInset;

    }

    @Override
    public void start() {
        // The delegate is built once and reused by later starts; running is set after the delegate
        // starts, so draw forwards from the next frame.
        ensureDelegate();

        delegate.start();
        running = true;

        invalidateSelf();
    }

    private void ensureDelegate() {
        if (delegate == null) {
            delegate = new PayLoadingBaseDelegate(context, this, options);
        }
    }

    @Override
    public void stop() {
        // 停止动画
        running = false;
        delegate.stop();
        invalidateSelf();
    }

    public final void invalidateSafely() {
        // With no callback the drawable is not attached to a view, so the animation is stopped
        // before invalidating.
        if (getCallback() == null) {
            stop();
        }

        // Invalidation happens directly on the main thread and is posted there from any other
        // thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidateSelf();
        } else {
            PayThreadUtil.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    invalidateSelf();
                }
            });
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public final Paint getPaint() {
        return paint;
    }

    public final RectF getCircleBounds() {
        return bounds;
    }

    /**
     * Animation style.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
    }


    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        // Translucent because only the ring and circle are painted, leaving the rest of the bounds
        // see-through.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * A Callback for when this Drawable's end has fully finished playing.
     */
    public static interface OnEndListener {
        /**
         * Called when the animation has completed.
         * The drawable stop will be called prior to this method.
         *
         * @param drawable that has animated.
         */
        void onEnd(PayLoadingDrawable drawable);
    }

    public static class Builder {

        private static final Interpolator payFoSiInterpolator = new PayFoSiInterpolator();
        private static final Interpolator linearInterpolator = new LinearInterpolator();



    }

}
