package com.didi.sdk.map.mapbusiness.departure.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The departure pin: a round head on a stick over a shadow dot. It hops while the departure is
 * being looked up, and jumps once (then tells its listener) when it settles on a point.
 */
public class DepartureMarkerView extends View {

    /** Told when a jump of the pin has ended. */
    public interface AnimationFinishListener {
        void onAnimationFinish();
    }

    private static final int HOP_DURATION = 400;

    private final Paint headPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /** How far the pin is lifted, 0 (on the ground) to 1 (top of a hop). */
    private float lift;
    private ValueAnimator animator;

    public DepartureMarkerView(Context context) {
        this(context, null);
    }

    public DepartureMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        headPaint.setColor(Color.parseColor("#FF219E81"));
        stickPaint.setColor(Color.parseColor("#FF305EB3"));
        stickPaint.setStrokeWidth(2 * density);
        shadowPaint.setColor(Color.parseColor("#40000000"));
    }

    public void setColors(int headColor, int stickColor) {
        headPaint.setColor(headColor);
        stickPaint.setColor(stickColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (24 * density), (int) (56 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float bottom = getHeight() - 2 * density;
        float hop = 12 * density * lift;
        float radius = 9 * density;
        canvas.drawCircle(cx, bottom, 2 * density, shadowPaint);
        float headY = bottom - 28 * density - hop;
        canvas.drawLine(cx, headY, cx, bottom - hop, stickPaint);
        canvas.drawCircle(cx, headY, radius, headPaint);
    }

    /** Hops until {@link #stopLoading()}. */
    public void startLoading() {
        stopAnimator();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(HOP_DURATION);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lift = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Stops hopping and puts the pin back on the ground. */
    public void stopLoading() {
        stopAnimator();
        lift = 0f;
        invalidate();
    }

    /** Jumps once; the listener (may be null) is told when the pin is back on the ground. */
    public void startJump(final AnimationFinishListener listener) {
        stopAnimator();
        animator = ValueAnimator.ofFloat(0f, 1f, 0f);
        animator.setDuration(HOP_DURATION * 2L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lift = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lift = 0f;
                invalidate();
                if (listener != null) {
                    listener.onAnimationFinish();
                }
            }
        });
        animator.start();
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }
}
