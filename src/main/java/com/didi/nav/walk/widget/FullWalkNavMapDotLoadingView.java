/*
 * Three-dot loading indicator that draws the dots on one horizontal line and redraws one at a time
 * at pushRadius instead of normalRadius, stepping left to right every 200 ms. Sizes, radii and
 * color come from the WalkMapLoading attributes. The dot positions are fixed in the constructor,
 * and onMeasure always reports the configured size. startLoading creates a Handler that reposts
 * animationRunnable, which advances phase and requests a redraw, until stopLoading or onDestroy
 * removes it.
 */
package com.didi.nav.walk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.didi.nav.walk.R;
import com.didi.nav.walk.utils.WalkUIUtil;

public class FullWalkNavMapDotLoadingView extends View {

    public float normalRadius;
    public float pushRadius;
    public final Paint normalPaint;
    public final Paint pushPaint;
    /**
     * These initial values survive only if reading the styled attributes throws before they are
     * assigned; otherwise the constructor replaces them.
     */
    public int viewWidth = 120;
    public int viewHeight = 40;
    public int mCircleColor;
    /**
     * 0 draws every dot at normalRadius; 1, 2 and 3 draw the left, middle or right dot at
     * pushRadius.
     */
    public int phase = 0;
    /**
     * 是否正在旋转
     */
    public boolean loading = false;
    /**
     * Set by stopLoading; while it is true, animationRunnable returns without rescheduling.
     */
    public boolean stopped = false;

    public final int leftX;
    public final int centerX;
    public final int rightX;
    public final int centerY;


    public FullWalkNavMapDotLoadingView(Context context) {
        this(context, null);
    }

    public FullWalkNavMapDotLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FullWalkNavMapDotLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.WalkMapLoading);
            normalRadius = typedArray.getDimension(R.styleable.WalkMapLoading_normalRadius, WalkUIUtil.dip(getContext(), 5));
            pushRadius = typedArray.getDimension(R.styleable.WalkMapLoading_pushRadius, WalkUIUtil.dip(getContext(), 4));
            viewWidth = (int) typedArray.getDimension(R.styleable.WalkMapLoading_viewWidth, WalkUIUtil.dip(getContext(), 50));
            viewHeight = (int) typedArray.getDimension(R.styleable.WalkMapLoading_viewHeight, WalkUIUtil.dip(getContext(), 12));
            mCircleColor = typedArray.getColor(R.styleable.WalkMapLoading_circleColor, getResources().getColor(R.color.didi_walk_nav_loading_color));
        } catch (Exception ignored) {
        } finally {
            if (null != typedArray) {
                typedArray.recycle();
            }
        }
        normalPaint = new Paint();
        normalPaint.setColor(mCircleColor);
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL);

        pushPaint = new Paint();
        pushPaint.setColor(mCircleColor);
        pushPaint.setAntiAlias(true);
        pushPaint.setStyle(Paint.Style.FILL);

        leftX = viewWidth / 10;
        centerX = viewWidth / 2;
        // Integer division truncates first: for a width of 105 px, leftX is 10, centerX 52 and
        // rightX 90, roughly 10%, 50% and 90% of the width.
        rightX = 9 * (viewWidth / 10);
        centerY = viewHeight / 2;
    }


    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        switch (phase) {
            case 1:
                canvas.drawCircle(leftX, centerY, pushRadius, pushPaint);
                canvas.drawCircle(centerX, centerY, normalRadius, normalPaint);
                canvas.drawCircle(rightX, centerY, normalRadius, normalPaint);
                break;
            case 2:
                canvas.drawCircle(leftX, centerY, normalRadius, normalPaint);
                canvas.drawCircle(centerX, centerY, pushRadius, pushPaint);
                canvas.drawCircle(rightX, centerY, normalRadius, normalPaint);
                break;
            case 3:
                canvas.drawCircle(leftX, centerY, normalRadius, normalPaint);
                canvas.drawCircle(centerX, centerY, normalRadius, normalPaint);
                canvas.drawCircle(rightX, centerY, pushRadius, pushPaint);
                break;
            case 0:
                canvas.drawCircle(leftX, centerY, normalRadius, normalPaint);
                canvas.drawCircle(centerX, centerY, normalRadius, normalPaint);
                canvas.drawCircle(rightX, centerY, normalRadius, normalPaint);
                break;
        }
    }

    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(animationRunnable);
            handler = null;
        }
        animationRunnable = null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size the parent allowed with the configured pixel size.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * 开始loading
     */
    public void startLoading() {
        if (loading) {
            return;
        }
        // Clears any handler left from an earlier run before a new one is made.
        stopLoading();
        loading = true;
        stopped = false;
        // The Handler binds to the calling thread's Looper, so startLoading must run on the UI
        // thread for the invalidate calls to be valid.
        handler = new Handler();
        //开始loading
        phase = 0;
        // After onDestroy the runnable is null, so nothing is posted and the dots stay still.
        if (null != animationRunnable) {
            handler.removeCallbacks(animationRunnable);
            handler.post(animationRunnable);
        }
    }

    /**
     * 停止loading
     */
    public void stopLoading() {
        loading = false;
        stopped = true;
        phase = 0;
        if (handler != null) {
            handler.removeCallbacks(animationRunnable);
            handler = null;
        }
    }


    public Handler handler;
    public Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            if (null == handler) {
                return;
            }
            if (stopped) {
                return;
            }
            phase = phase;
            // invalidate only schedules onDraw, which runs after this method returns, so each
            // frame shows the already advanced phase: 1, 2, 3, then 1 again.
            invalidate();
            phase++;
            // Cycle the enlarged dot through positions 1..3
            if (phase >= 4) {
                phase = 1;
            }
            handler.postDelayed(animationRunnable, 200);
        }
    };
}
