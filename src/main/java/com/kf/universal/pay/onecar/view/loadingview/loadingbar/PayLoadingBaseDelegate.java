/*
 * Animates the loading arc by chaining value animators. A repeating rotation runs alongside
 * alternating grow and shrink sweeps, and each sweep's end listener starts the other only if it
 * finished without being cancelled. Every phase change shifts baseRotation, and each finished
 * shrink moves on to the next color. Animator updates store the rotation, sweep or fade scale and
 * invalidate the drawable; draw then turns those values into arc angles. stop cancels all four
 * animators, which breaks the chain because the cancelled listeners see isActive() as false.
 */
package com.kf.universal.pay.onecar.view.loadingview.loadingbar;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

public class PayLoadingBaseDelegate implements PayLoadingDelegate {

    /**
     * One-shot callback, read and cleared by the fade end handler in PayLoadingBaseDelegate$7.
     */
    PayLoadingDrawable.OnEndListener endListener;
    PayLoadingDrawable drawable;

    private static final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    private int baseColor;
    private static final Interpolator linearInterpolator = new LinearInterpolator();
    private Context context;
    // 旋转角度
    private float baseRotation = 0f;
    // Interpolators
    private Interpolator rotationInterpolator;
    private Interpolator sweepInterpolator;
    private int colorIndex;
    private int[] colors;
    private int currentColor;
    // 旋转速度
    private float rotationSpeed;
    // 扫描速度
    private float sweepSpeed;
    // 最小扫描角度
    private int minAngle;
    // 最大扫描角度
    private int maxAngle;
    private int trackColor;
    ValueAnimator fadeAnimator;
    private float rotation = 0.0f;
    private float sweepAngle;
    /**
     * True during grow and false during shrink; drawSweep uses it to decide which end of the arc
     * stays anchored to the rotation.
     */
    private boolean forward;
    /**
     * Set only by prepareStart, so only the first grow after start sweeps up from zero instead of
     * from minAngle.
     */
    private boolean fullSweepMode;
    private ValueAnimator rotateAnimator;

    private ValueAnimator growAnimator;
    private ValueAnimator shrinkAnimator;
    private float fadeScale = 1f;
    private PayLoadingOptions options;
    /**
     * When true, draw paints the bitmap over the circle instead of the arc, so bitmap must be set
     * first.
     */
    protected boolean drawBitmap;
    protected Bitmap bitmap;
    private static long defaultDuration = 500;

    public PayLoadingBaseDelegate(Context context, @NonNull PayLoadingDrawable drawable, @NonNull PayLoadingOptions options) {
        this.context = context;
        this.drawable = drawable;
        this.options = options;
        sweepInterpolator = options.b;
        rotationInterpolator = options.a;
        colorIndex = 0;
        colors = options.d;
        // Reads the first color, so the options' color array needs at least one entry.
        currentColor = colors[0];
        sweepSpeed = options.e;
        rotationSpeed = options.f;
        minAngle = options.g;
        maxAngle = options.h;
        trackColor = options.i;

        initAnimators();
    }

    private void prepareStart() {
        fullSweepMode = true;
        fadeScale = 1f;
        Paint paint = drawable.getPaint();
        paint.setColor(currentColor);
    }

    @Override
    public final void draw(Canvas c, Paint paint) {
        RectF bounds = drawable.getCircleBounds();

        int centerX = (int) (bounds.left + (bounds.right - bounds.left) / 2);
        int centerY = (int) ((bounds.top + (bounds.right - bounds.left) / 2));

        // draw the background circle
        drawCircle(c, paint, centerX, centerY, (int) (bounds.right - bounds.left) / 2, !drawBitmap);

        if (drawBitmap) {
            drawCenteredBitmap(c, paint, centerX, centerY);
        } else {
            drawSweep(c);
        }
    }

    private void drawCircle(Canvas c, Paint paint, int x, int y, float radius, boolean track) {
        setupPaint(paint, track);
        c.drawCircle(x, y, radius, paint);
    }

    private void drawCenteredBitmap(Canvas c, Paint paint, int centerX, int centerY) {
        // The bitmap is copied into a new ARGB_8888 bitmap on every frame; copyBitmap returns null
        // when either dimension is zero.
        Bitmap bitmap = copyBitmap(this.bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int x = centerX - width / 2;
        int y = centerY - height / 2;
        if (bitmap != null) {
            c.drawBitmap(bitmap, x, y, paint);
        }
    }

    private Bitmap copyBitmap(Bitmap bitmap) {
        Bitmap bmp = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > 0 && height > 0) {
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(bitmap, 0f, 0f, null);
        }
        return bmp;
    }

    /**
     * Example: rotation 100, baseRotation 20, sweep 90, forward: start is 80, the reversed end is
     * 190, and one arc runs from 190 to 280. Collapsing adds 270, so start is 350, the reversed
     * value is 280, and the arc splits into 280 to 360 plus 0 to 10.
     */
    private void drawSweep(Canvas c) {
        Paint paint = drawable.configurePaint(options);
        // angle the sweep will be shifted due to.
        float start = rotation - baseRotation;
        float sweep = sweepAngle;

        // If collapsing, we want sweep to reduce as it gets closer to finished value.
        if (!forward) {
            start += (360 - sweep);
        }

        start %= 360;

        if (fadeScale < 1) {
            // Shrink from the middle as we fade
            float newSweep = sweep * fadeScale;
            start = (start + (sweep - newSweep)) % 360;
            sweep = newSweep;
        }

        // reverseAngle negates the end angle, so the arc is drawn mirrored and turns opposite to
        // the raw rotation.
        start = reverseAngle(start + sweep);

        if (start + sweep > 360f) {
            // draw beginning line segment
            c.drawArc(drawable.getCircleBounds(), start, 360 - start, /* useCenter */ false, paint);

            // draw end line segment
            float remaining = start + sweep - 360f;
            c.drawArc(drawable.getCircleBounds(), 0, remaining, /* useCenter */ false, paint);
        } else {
            c.drawArc(drawable.getCircleBounds(), start, sweep, /* useCenter */ false, paint);
        }
    }

    private void setupPaint(Paint paint, boolean track) {
        if (track) {
            paint.setColor(trackColor);
        } else {
            paint.setColor(baseColor);
        }

        // The disc is filled with no stroke; drawSweep then takes its stroke paint from
        // configurePaint.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0f);
        paint.setAntiAlias(true);

    }


    @Override
    public final void start() {
        // Any running fade is cancelled before prepareStart restores fadeScale to 1; otherwise its
        // next update would lower the scale again.
        fadeAnimator.cancel();

        prepareStart();
        rotateAnimator.start();
        growAnimator.start();

    }

    @Override
    public final void stop() {
        cancelAnimators();
    }

    private void cancelAnimators() {
        // Cancelling fires onAnimationCancel in the chain listeners, so their onEnd sees
        // isActive() as false and starts no further phase.
        rotateAnimator.cancel();
        growAnimator.cancel();
        shrinkAnimator.cancel();

        fadeAnimator.cancel();
    }


    private void beginForwardPhase() {
        forward = true;
        // Shrink ends with the sweep at minAngle and the start pushed forward by 360 minus the
        // sweep; adding minAngle here gives the same arc under forward drawing, so nothing jumps
        // at the switch.
        baseRotation += minAngle;
    }

    private void beginReversePhase() {
        forward = false;
        // At the end of grow the sweep equals maxAngle, and the 360 minus sweep that drawSweep
        // adds while collapsing cancels this increase, so the arc keeps its angles.
        baseRotation += (360 - maxAngle);
    }


    /**
     * Each setter runs once per animation frame and triggers a redraw through invalidateSafely.
     */
    public final void setRotation(float rotation) {
        this.rotation = rotation;
        drawable.invalidateSafely();
    }

    public final void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        drawable.invalidateSafely();
    }

    final void setFadeScale(float fadeScale) {
        this.fadeScale = fadeScale;
        drawable.invalidateSafely();
    }

    @SuppressLint("WrongConstant")
    private void initAnimators() {
        // rotate animator
        rotateAnimator = ValueAnimator.ofFloat(0f, 360f);

        rotateAnimator.setInterpolator(rotationInterpolator);
        // One full turn lasts 2000 ms divided by rotationSpeed, for example 1000 ms at speed 2.
        rotateAnimator.setDuration((long) (2000f / rotationSpeed));
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value comes from play time and the interpolator rather than from the
                // animator's 0 to 360 range, and it is scaled to degrees here.
                float interpolatedTime = getInterpolatedValue(animation);
                float rotation = (360f * interpolatedTime);
                setRotation(rotation);
            }
        });

        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);

        // 扫描中心角增长animator
        growAnimator = ValueAnimator.ofFloat(minAngle, maxAngle);

        growAnimator.setInterpolator(sweepInterpolator);
        // Example: a sweepSpeed of 1.5 gives 1000 ms for each grow, and the same for each shrink
        // below.
        long duration = (long) ((1500f) / sweepSpeed); // 数值用来调节扫描动画的time
        growAnimator.setDuration(duration);
        growAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {


                float interpolatedTime = getInterpolatedValue(animation);
                float swoop;

                // With minAngle 20, maxAngle 300 and an interpolated value of 0.5, the first grow
                // gives 150 and later grows give 160.
                if (fullSweepMode) {
                    swoop = interpolatedTime * maxAngle;
                } else {
                    swoop = minAngle + interpolatedTime * (maxAngle - minAngle);
                }

                setSweepAngle(swoop);

            }
        });

        growAnimator.addListener(new PayLoadingAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                forward = true;
            }

            @Override
            protected final void onEnd(Animator animation) {
                if (isActive()) {
                    fullSweepMode = false;
                    beginReversePhase();

                    // schedule shrink animation
                    shrinkAnimator.start();
                }

            }
        });

        // 扫描中心角减少animator
        shrinkAnimator = ValueAnimator.ofFloat(maxAngle, minAngle);

        shrinkAnimator.setInterpolator(sweepInterpolator); // 缩库动画差值器
        shrinkAnimator.setDuration((long) (1500f / sweepSpeed));
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float interpolatedTime = getInterpolatedValue(animation);

                // The sweep runs from maxAngle down to minAngle as the interpolated time rises.
                setSweepAngle(maxAngle - interpolatedTime * (maxAngle - minAngle));

                // color gradation
                long au = animation.getDuration();
                float playTime = (float) animation.getCurrentPlayTime();
                float fraction = playTime / au;


                // Colors blend only in the last 30% of a shrink and only when there are two or
                // more colors; at fraction 0.85 the paint is halfway to the next color.
                if (colors.length > 1 && fraction > 0.7f) {
                    int startColor = currentColor;
                    int endColor = colors[(colorIndex + 1) % colors.length];
                    float linearFraction = (fraction - 0.7f) / 0.3f;
                    int color = (Integer) argbEvaluator.evaluate(linearFraction, startColor, endColor);
                    Paint paint = drawable.getPaint();
                    paint.setColor(color);
                }

            }
        });

        shrinkAnimator.addListener(new PayLoadingAnimatorListener() {
            @Override
            protected final void onEnd(Animator animation) {
                if (isActive()) {
                    beginForwardPhase();

                    // Moves on cyclically to the color the blend was fading toward, then restarts
                    // grow to continue the loop.
                    colorIndex = (colorIndex + 1) % colors.length;
                    currentColor = colors[colorIndex];
                    Paint paint = drawable.getPaint();
                    paint.setColor(currentColor);


                    // schedule grow animation
                    growAnimator.start();

                }
            }
        });


        fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
        fadeAnimator.setInterpolator(linearInterpolator);
        // The fade runs linearly for 200 ms, and its updates set fadeScale from 1 down to 0.
        fadeAnimator.setDuration(200);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float interpolatedTime = getInterpolatedValue(animation);
                setFadeScale(1 - interpolatedTime);
            }
        });
    }

    private float getInterpolatedValue(ValueAnimator animation) {
        long au = animation.getDuration();
        float playTime = (float) animation.getCurrentPlayTime();
        // The fraction is clamped to 1 and is 0 when the duration is zero; for example, 750 ms
        // into a 1500 ms run gives 0.5 before the interpolator.
        float fraction = au > 0 ? (playTime / au) : 0f;
        fraction = Math.min(fraction, 1f);
        return animation.getInterpolator().getInterpolation(fraction);
    }

    private float reverseAngle(float rawAngle) {
        return (360 - (rawAngle % 360)) % 360;
    }

}
