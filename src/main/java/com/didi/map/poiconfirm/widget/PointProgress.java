/*
 * Draws three horizontal dots in a looping wave: in each third of the progress one dot grows and
 * darkens while the one before it shrinks and lightens. The animation is started from the
 * constructor and feeds setProgress on each frame. onLayout derives dot sizes and positions from
 * the view's width, and drawDots reads them together with progress. Until the first layout the
 * sizes are 0.
 */
package com.didi.map.poiconfirm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;

public class PointProgress extends View {
    /**
     * Gray levels for all three RGB channels; the small dot uses maxGray and the large one
     * minGray, so a bigger dot is darker.
     */
    private int maxGray = 238;
    private int minGray = 204;
    private Paint paint = null;
    private int smallRadius = 0;
    private int largeRadius = 0;
    private int dotSpacing = 0;
    private int centerY = 0;

    private float progress = 0f;

    public PointProgress(Context context) {
        this(context, null);
    }

    public PointProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);

        startAnimation(new PointProgressAnimation(this));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Sizes follow a 24-unit grid across the width: radii 2 and 3, spacing 9, so dot centers
        // sit at 3, 12 and 21 units and the last dot ends at 24. With width 48 the factor is 2,
        // giving radii 4 and 6, spacing 18 and centers at 6, 24 and 42. The int casts drop
        // fractions.
        float factor = getWidth() / 24f;
        smallRadius = (int) (2 * factor);
        largeRadius = (int) (3 * factor);
        dotSpacing = (int) (9 * factor);
        centerY = getHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDots(canvas);
    }

    private void drawDots(Canvas canvas) {
        int grayRange = maxGray - minGray;
        int sizeRange = largeRadius - smallRadius;
        // First third: the left dot grows and darkens, the right dot shrinks and lightens, and the
        // middle stays small and light.
        if (progress <= 1 / 3f) {
            float factor = progress / (1 / 3f);

            int leftGray = (int) (maxGray - factor * grayRange);
            paint.setColor(Color.argb(255, leftGray, leftGray, leftGray));
            canvas.drawCircle(largeRadius, centerY, smallRadius + factor * sizeRange, paint);

            paint.setColor(Color.argb(255, maxGray, maxGray, maxGray));
            canvas.drawCircle(largeRadius + dotSpacing, centerY, smallRadius, paint);

            int rightGray = (int) (minGray + factor * grayRange);
            paint.setColor(Color.argb(255, rightGray, rightGray, rightGray));
            canvas.drawCircle(largeRadius + dotSpacing * 2, centerY, largeRadius - factor * sizeRange, paint);
        } else if (progress > 1 / 3f && progress <= 2 / 3f) {
            // Second third moves the large dark dot from left to middle; at progress 0.5 the
            // factor is 0.5, so both dots get gray 204 + 0.5 * 34 = 221 and a radius halfway
            // between small and large.
            float factor = (progress - 1 / 3f) / (1 / 3f);

            int leftGray = (int) (minGray + factor * grayRange);
            paint.setColor(Color.argb(255, leftGray, leftGray, leftGray));
            canvas.drawCircle(largeRadius, centerY, largeRadius - factor * sizeRange, paint);

            int middleGray = (int) (maxGray - factor * grayRange);
            paint.setColor(Color.argb(255, middleGray, middleGray, middleGray));
            canvas.drawCircle(largeRadius + dotSpacing, centerY, smallRadius + factor * sizeRange, paint);

            paint.setColor(Color.argb(255, maxGray, maxGray, maxGray));
            canvas.drawCircle(largeRadius + dotSpacing * 2, centerY, smallRadius, paint);
        } else {
            // Last third moves it from middle to right; at progress 1 the dots match progress 0,
            // so the RESTART repeat loops without a jump.
            float factor = (progress - 2 / 3f) / (1 / 3f);

            paint.setColor(Color.argb(255, maxGray, maxGray, maxGray));
            canvas.drawCircle(largeRadius, centerY, smallRadius, paint);

            int middleGray = (int) (minGray + factor * grayRange);
            paint.setColor(Color.argb(255, middleGray, middleGray, middleGray));
            canvas.drawCircle(largeRadius + dotSpacing, centerY, largeRadius - factor * sizeRange, paint);

            int rightGray = (int) (maxGray - factor * grayRange);
            paint.setColor(Color.argb(255, rightGray, rightGray, rightGray));
            canvas.drawCircle(largeRadius + dotSpacing * 2, centerY, smallRadius + factor * sizeRange, paint);
        }

    }

    /**
     * 设置动画进度
     */
    private void setProgress(float progress) {
        // Called by the animation on each frame with values from 0 to 1.
        this.progress = progress;
        invalidate();
    }

    static class PointProgressAnimation extends Animation {
        /**
         * Holds the view weakly, so frames after the view has been collected are skipped.
         */
        private WeakReference<PointProgress> progressRef = null;
        private static int duration = 600;

        private PointProgressAnimation(PointProgress progress) {
            progressRef = new WeakReference<>(progress);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

            // One loop lasts 600 ms and repeats forever with linear timing; these are set in
            // initialize, when the animation starts on the view.
            setDuration(duration);
            setRepeatCount(Animation.INFINITE);
            setRepeatMode(Animation.RESTART);
            setInterpolator(new LinearInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            PointProgress progress = progressRef.get();
            if (null != progress) {
                progress.setProgress(interpolatedTime);
            }
        }
    }

}
