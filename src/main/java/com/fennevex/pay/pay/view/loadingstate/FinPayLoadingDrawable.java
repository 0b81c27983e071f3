/*
 * Animated progress indicator: a filled circle with a colored arc that spins, grows and shrinks.
 * start() builds the shared FinPayLoadingBaseDelegate if needed, then runs a repeating rotate
 * animator alongside a sweep animator. The end listeners of the sweep and shrink animators start
 * each other, so the arc alternates between growing and shrinking and changes color each cycle.
 * Listeners write angles into the delegate and call postInvalidate, and draw turns those fields
 * into drawArc calls inside bounds. stop() cancels all four animators, and the listeners' cancel
 * checks keep the chain from restarting.
 */
package com.fennevex.pay.pay.view.loadingstate;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.didi.pay.R;
import com.didi.sdk.apm.SystemUtils;
import com.fennevex.pay.pay.util.FinPayThreadUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FinPayLoadingDrawable extends Drawable implements Animatable {

    /**
     * Drawing area: the drawable's rect inset by strokeWidth on every side, set in onBoundsChange.
     */
    public final RectF bounds = new RectF();

    public FinPayLoadingBaseDelegate delegate;

    public final Context context;
    public Paint paint;

    /**
     * Gates draw: nothing is painted while this is false. start sets it and stop clears it.
     */
    public boolean isRunningFlag;

    public final FinpayLoadingOptions options;


    /**
     * initPaint runs before initDelegate, so the first color comes from options.colors[0], and
     * colors needs at least one entry.
     */
    public FinPayLoadingDrawable(Context context, FinpayLoadingOptions options) {
        this.context = context;
        this.options = options;
        initPaint(options);
        initDelegate();
    }

    public final void initDelegate() {
        // Builds the delegate only once; later calls from start reuse the same animators and
        // listener chain.
        if (delegate == null) {
            delegate = new FinPayLoadingBaseDelegate();
            delegate.rotationOffset = 0.0F;
            delegate.rotationAngle = 0.0F;
            delegate.shrinkFraction = 1.0F;
            delegate.context = context;
            delegate.drawable = this;
            delegate.options = options;

            final Interpolator sweepInterpolator = options.sweepInterpolator;
            final Interpolator rotationInterpolator = options.angleInterpolator;
            delegate.colorIndex = 0;
            delegate.colors = options.colors;
            delegate.currentColor = delegate.colors[0];
            delegate.minSweep = options.minSweepAngle;
            delegate.maxSweep = options.maxSweepAngle;
            delegate.fadeColor = options.backgroundColor;

            delegate.rotateAnimator = ValueAnimator.ofFloat(0.0F, 360.0F);
            delegate.rotateAnimator.setInterpolator(rotationInterpolator);
            // The duration is 2000 / rotationSpeed ms, so speed 2 gives 1000 ms. A speed of 0
            // makes the float quotient infinite, which the cast turns into Long.MAX_VALUE.
            delegate.rotateAnimator.setDuration((long)(2000.0F / options.rotationSpeed));
            delegate.rotateAnimator
                    .addUpdateListener(new FinPayLoadingBaseDelegate$1(delegate));
            // -1 is ValueAnimator.INFINITE and mode 1 is RESTART, so rotation loops from 0 to 360
            // forever.
            delegate.rotateAnimator.setRepeatCount(-1);
            delegate.rotateAnimator.setRepeatMode(1);

            // Sweep and shrink both last 1500 / sweepSpeed ms. Their listeners compute angles from
            // play-time fractions, not from these animated values.
            delegate.sweepAnimator = ValueAnimator.ofFloat(delegate.minSweep,
                    delegate.maxSweep);
            delegate.sweepAnimator.setInterpolator(sweepInterpolator);
            delegate.sweepAnimator.setDuration((long)(
                    1500.0F / options.sweepSpeed));
            delegate.sweepAnimator
                    .addUpdateListener(new FinPayLoadingBaseDelegate$2(delegate));
            // This end listener starts shrinkAnimator, whose own end listener starts this animator
            // again, forming the endless grow-and-shrink loop.
            delegate.sweepAnimator.addListener(new FinPayLoadingBaseDelegate$3(delegate));

            delegate.shrinkAnimator = ValueAnimator.ofFloat(delegate.maxSweep,
                    delegate.minSweep);
            delegate.shrinkAnimator.setInterpolator(sweepInterpolator);
            delegate.shrinkAnimator.setDuration((long)(
                    1500.0F / options.sweepSpeed));
            delegate.shrinkAnimator
                    .addUpdateListener(new FinPayLoadingBaseDelegate$4(delegate));
            delegate.shrinkAnimator.addListener(new FinPayLoadingBaseDelegate$5(delegate));

            // Fade runs once over a fixed 200 ms with linear timing; its listener drives
            // shrinkFraction from 1 down to 0.
            delegate.fadeAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
            delegate.fadeAnimator.setInterpolator(FinPayLoadingBaseDelegate.LINEAR_INTERPOLATOR);
            delegate.fadeAnimator.setDuration(200L);
            delegate.fadeAnimator
                    .addUpdateListener(new FinPayLoadingBaseDelegate$6(delegate));
        }
    }

    /**
     * draw calls this each frame to restore the arc stroke, because filling the circle leaves the
     * paint as FILL with width 0. Style 1 gives round stroke ends and any other value gives butt
     * ends. Once the delegate exists, the color is its currentColor.
     */
    public final Paint initPaint(FinpayLoadingOptions options) {
        if (this.paint == null) {
            this.paint = new Paint();
        }
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(options.strokeWidth);

        if (options.style == 1) {
            this.paint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            this.paint.setStrokeCap(Paint.Cap.BUTT);
        }

        this.paint.setColor(delegate != null ? delegate.currentColor : options.colors[0]);
        return this.paint;
    }

    /**
     * With no Callback set, the animators are stopped first, but the invalidation still happens.
     */
    public final void postInvalidate() {
        if (getCallback() == null) {
            stop();
        }
        // Off the main thread, invalidateSelf is wrapped in a Runnable and handed to
        // FinPayThreadUtil.postToMain instead of being called directly.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidateSelf();
        } else {
            FinPayThreadUtil util = FinPayThreadUtil.getInstance();
            Runnable invalidateTask = new Runnable() {
                @Override
                public final void run() {
                    FinPayLoadingDrawable.this.invalidateSelf();
                }
            };
            util.postToMain(invalidateTask);
        }
    }

    /**
     * Paints nothing unless running. Otherwise it fills a background circle, then draws either the
     * delegate's bitmap centred on it or the loading arc.
     */
    @Override
    public final void draw(Canvas canvas) {
        if (isRunningFlag) {
            FinPayLoadingBaseDelegate loadingDelegate = delegate;
            Paint circlePaint = paint;
            FinPayLoadingDrawable drawable = loadingDelegate.drawable;
            RectF rect = drawable.bounds;
            // centerY also uses half the width. For example, bounds of 4..96 on both axes give
            // width 92, center (50, 50) and radius 46.
            float left = rect.left;
            float width = rect.right - left;
            float halfWidth = width / 2.0F;
            int centerX = (int) (left + halfWidth);
            int centerY = (int) (halfWidth + rect.top);
            float radius = (int) width / 2;
            if (!loadingDelegate.isBitmapMode) {
                circlePaint.setColor(loadingDelegate.fadeColor);
            } else {
                circlePaint.setColor(loadingDelegate.fadeEndColor);
            }
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setStrokeWidth(0.0F);
            circlePaint.setAntiAlias(true);
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            // Bitmap mode copies the delegate's bitmap into a new ARGB_8888 bitmap on every draw
            // and centres the copy using integer offsets.
            if (loadingDelegate.isBitmapMode) {
                Bitmap source = loadingDelegate.bitmap;
                int bitmapWidth = source.getWidth();
                int bitmapHeight = source.getHeight();
                Bitmap bitmap = null;
                if ((bitmapWidth > 0) && (bitmapHeight > 0)) {
                    bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    new Canvas(bitmap).drawBitmap(source, 0.0F, 0.0F, null);
                }

                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                canvas.drawBitmap(bitmap, centerX - bitmapWidth / 2, centerY - bitmapHeight / 2, circlePaint);
            } else {
                Paint arcPaint = drawable.initPaint(loadingDelegate.options);
                // Start angle: rotation minus the offsets the chain listeners accumulate. While
                // the arc is shrinking (isSweeping false), the angle is pushed forward by 360 -
                // sweep.
                float cur = loadingDelegate.rotationAngle - loadingDelegate.rotationOffset;
                float sweep = loadingDelegate.sweepStartAngle;
                cur = (!loadingDelegate.isSweeping ? cur + (360.0F - sweep) : cur) % 360.0F;
                float shrinkFraction = loadingDelegate.shrinkFraction;
                float sweepAngle;
                // During the fade, the arc is shortened and cur moves by the removed length, so
                // cur + sweepAngle and therefore curAngle stay fixed and the arc shrinks from its
                // far end. Sweep 120 and fraction 0.5 give sweepAngle 60 and cur + 60.
                if (shrinkFraction < 1.0F) {
                    sweepAngle = shrinkFraction * sweep;
                    cur = (sweep - sweepAngle + cur) % 360.0F;
                } else {
                    sweepAngle = sweep;
                }
                // Mirrors the angle, so a rising rotationAngle moves the arc toward smaller canvas
                // angles. With cur 90 and sweepAngle 120, curAngle is 150 and a single arc spans
                // 150 to 270.
                float curAngle = (360.0F - (cur + sweepAngle) % 360.0F) % 360.0F;
                float endAngle = curAngle + sweepAngle;
                RectF arcBounds = drawable.bounds;
                // An arc passing 360 is split in two: cur 300 and sweep 100 give curAngle 320 and
                // endAngle 420, drawn as 320 to 360 and 0 to 60.
                if (endAngle > 360.0F) {
                    canvas.drawArc(arcBounds, curAngle, 360.0F - curAngle, false, arcPaint);
                    canvas.drawArc(arcBounds, 0.0F, endAngle - 360.0F, false, arcPaint);
                } else {
                    canvas.drawArc(arcBounds, curAngle, sweepAngle, false, arcPaint);
                }
            }
        }
    }

    /**
     * -3 is PixelFormat.TRANSLUCENT written as a literal, which is why the WrongConstant check is
     * suppressed.
     */
    @Override
    @SuppressLint("WrongConstant")
    public final int getOpacity() {
        return -3;
    }

    @Override
    public final boolean isRunning() {
        return this.isRunningFlag;
    }

    /**
     * Insets by the full stroke width so the stroke, centred on the arc path, stays inside the
     * drawable's rect.
     */
    @Override
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);

        float strokeWidth = options.strokeWidth;
        bounds.left = rect.left + strokeWidth;
        bounds.right = rect.right - strokeWidth;
        bounds.top = rect.top + strokeWidth;
        bounds.bottom = rect.bottom - strokeWidth;
    }

    /**
     * Alpha and color filter both go to the single paint used for the circle and the arc.
     */
    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Restarts from a full arc: cancels any fade, sets isRotating so the first sweep grows from 0,
     * resets shrinkFraction and color, then starts rotation and sweep together.
     */
    @Override
    public final void start() {
        initDelegate();

        FinPayLoadingBaseDelegate loadingDelegate = delegate;
        loadingDelegate.fadeAnimator.cancel();
        loadingDelegate.isRotating = true;
        loadingDelegate.shrinkFraction = 1.0F;
        Paint arcPaint = loadingDelegate.drawable.paint;
        arcPaint.setColor(loadingDelegate.currentColor);
        loadingDelegate.rotateAnimator.start();
        loadingDelegate.sweepAnimator.start();

        isRunningFlag = true;
        invalidateSelf();
    }

    /**
     * Clears the flag first so the next draw paints nothing. Cancelling sets each chain listener's
     * isCancelled, so no end callback starts the next animator.
     */
    @Override
    public final void stop() {
        isRunningFlag = false;
        FinPayLoadingBaseDelegate loadingDelegate = delegate;
        loadingDelegate.rotateAnimator.cancel();
        loadingDelegate.sweepAnimator.cancel();
        loadingDelegate.shrinkAnimator.cancel();
        loadingDelegate.fadeAnimator.cancel();
        invalidateSelf();
    }

    /**
     * Source-retention annotation with no elements, so it is discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {

    }

    public interface OnEndListener {

    }

    /**
     * Collects defaults and passes them positionally to the FinpayLoadingOptions constructor in
     * build. The interpolators and repeatMode are final; the other public fields can be changed
     * before build.
     */
    public static class Builder {
        public final static LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
        public final static Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FinPayFoSiInterpolator();
        public final Context context;
        public final Interpolator interpolator = FAST_OUT_SLOW_IN_INTERPOLATOR;
        public final LinearInterpolator sweepInterpolator = LINEAR_INTERPOLATOR;
        public final int repeatMode;
        public float strokeWidth;
        public float sweepSpeed;
        public float spinSpeed;
        public int[] colors;
        public int startOffset;
        public int duration;
        public int strokeCap;

        /**
         * The flag picks a one-element colors array and startOffset (20 or 0); duration is 300
         * either way, and strokeCap stays 0.
         */
        public Builder(@NonNull Context context,boolean isPayOrPrepay) {
            this.context = context;
            strokeWidth = context.getResources().getDimension(R.dimen.fin_pay_loading_default_stroke_width);
            sweepSpeed = 1.0F;
            spinSpeed = 1.0F;
            if(isPayOrPrepay){
                colors = new int[]{0xFF0000FF};
                startOffset = 20;
                duration = 300;
            }else {

                colors = new int[]{context.getResources().getColor(R.color.color_FC9153)};
                startOffset = 0;
                duration = 300;
            }
            repeatMode = 1;

            PowerManager powerManager = (PowerManager) SystemUtils.getSystemService(context, "power");
        }
        @NonNull
        public final FinPayLoadingDrawable build() {
            return new FinPayLoadingDrawable(context,
                    new FinpayLoadingOptions(sweepInterpolator,
                            interpolator,
                            strokeWidth,
                            colors,
                            sweepSpeed,
                            spinSpeed,
                            startOffset,
                            duration,
                            repeatMode,
                            strokeCap
                    )
            );
        }
    }
}
