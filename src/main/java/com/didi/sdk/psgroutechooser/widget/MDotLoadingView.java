/*
 * Draws three dots in a row and animates them by shrinking one dot at a time. A Runnable posted on
 * a Handler every 200 ms advances stepIndex and invalidates the view, and onDraw uses stepIndex to
 * pick the dot drawn with the smaller pushRadius. setVisibility starts or stops the loop, and the
 * attach and detach callbacks re-post or remove it. A null handler field marks the loop as
 * stopped. Size, radii and colour come from XML attributes with dp defaults, and dot positions are
 * fixed at construction.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.utils.CommonUtils;

public class MDotLoadingView extends View {
    /**
     * Null while stopped; stepRunnable returns early when it sees null, which is what ends the
     * loop.
     */
    public Handler handler;
    public final Paint normalPaint;
    public final Paint pushPaint;
    public float normalRadius;
    public float pushRadius;
    public final int leftCircleX;
    public final int middleCircleX;
    public final int rightCircleX;
    public final int circleCenterY;
    /**
     * These initial values survive only if reading attributes throws before they are assigned.
     */
    public int viewWidth = 120;
    public int viewHeight = 40;
    public int circleColor;

    public MDotLoadingView(Context context) {
        this(context, null);
    }

    public MDotLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MDotLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.DotLoading);
            this.normalRadius = typedArray.getDimension(R.styleable.DotLoading_normalRadius,
                CommonUtils.dip2px(getContext(), 5.0F));
            this.pushRadius = typedArray.getDimension(R.styleable.DotLoading_pushRadius,
                CommonUtils.dip2px(getContext(), 4.0F));
            this.viewWidth = (int) typedArray.getDimension(R.styleable.DotLoading_viewWidth,
                (int) CommonUtils.dip2px(getContext(), 50.0F));
            this.viewHeight = (int) typedArray.getDimension(R.styleable.DotLoading_viewHeight,
                (int) CommonUtils.dip2px(getContext(), 12.0F));
            this.circleColor = typedArray.getColor(R.styleable.DotLoading_circleColor,
                context.getResources().getColor(R.color.route_chooser_dot_loading_color));
        } catch (Exception ignored) {
        } finally {
            if(typedArray != null)
                typedArray.recycle();
        }
        normalPaint = new Paint();
        normalPaint.setColor(circleColor);
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL);
        pushPaint = new Paint();
        pushPaint.setColor(circleColor);
        pushPaint.setAntiAlias(true);
        pushPaint.setStyle(Paint.Style.FILL);
        // Dot centres sit at 1/10, 1/2 and 9/10 of the width using integer division. Width 150
        // gives x values of 15, 75 and 135, and width 155 gives 15, 77 and 135.
        leftCircleX = viewWidth / 10;
        middleCircleX = viewWidth / 2;
        rightCircleX = leftCircleX * 9;
        circleCenterY = viewHeight / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // Step 0 draws all three dots at normalRadius, and steps 1 to 3 shrink the left, middle or
        // right dot in turn. With the default radii that is 5 dp versus 4 dp.
        switch (stepIndex) {
            case 0:
                canvas.drawCircle(leftCircleX, circleCenterY, normalRadius, normalPaint);
                canvas.drawCircle(middleCircleX, circleCenterY, normalRadius, normalPaint);
                canvas.drawCircle(rightCircleX, circleCenterY, normalRadius, normalPaint);
                break;
            case 1:
                canvas.drawCircle(leftCircleX, circleCenterY, pushRadius, pushPaint);
                canvas.drawCircle(middleCircleX, circleCenterY, normalRadius, normalPaint);
                canvas.drawCircle(rightCircleX, circleCenterY, normalRadius, normalPaint);
                break;
            case 2:
                canvas.drawCircle(leftCircleX, circleCenterY, normalRadius, normalPaint);
                canvas.drawCircle(middleCircleX, circleCenterY, pushRadius, pushPaint);
                canvas.drawCircle(rightCircleX, circleCenterY, normalRadius, normalPaint);
                break;
            case 3:
                canvas.drawCircle(leftCircleX, circleCenterY, normalRadius, normalPaint);
                canvas.drawCircle(middleCircleX, circleCenterY, normalRadius, normalPaint);
                canvas.drawCircle(rightCircleX, circleCenterY, pushRadius, pushPaint);
                break;
            default:
                break;
        }
    }

    /**
     * 改变大小
     *
     * @param widthMeasureSpec  宽度
     * @param heightMeasureSpec 高度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever specs the parent passes, the view reports viewWidth by viewHeight as its
        // measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Ranges from 0 to 3 and is read by onDraw.
     */
    public int stepIndex = 0;

    public final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler == null)
                return;
            // Draws the current step and then advances, giving the order 0, 1, 2, 3, 1, 2, 3 and
            // so on. Step 0 appears again only after startLoading or stopLoading resets the index.
            updateStepView(stepIndex);
            stepIndex++;
            if (stepIndex >= 4) {
                stepIndex = 1;
            }
            // The Runnable re-posts itself, so the loop runs until the handler is nulled or its
            // callbacks are removed.
            handler.postDelayed(stepRunnable, 200);
        }
    };

    @Override
    public void setVisibility(int visibility) {
        // Visibility is what drives the animation, and the loop starts even before the view is
        // attached.
        if (visibility == View.VISIBLE) {
            startLoading();
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            stopLoading();
        }
        super.setVisibility(visibility);
    }

    public void startLoading() {
        if (handler != null)
            handler.removeCallbacks(stepRunnable);
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the UI thread.
        handler = new Handler();
        stepIndex = 0;
        handler.removeCallbacks(stepRunnable);
        handler.post(stepRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        // Re-posts only when a loop was running, so an animation removed by a detach resumes on
        // reattach.
        super.onAttachedToWindow();
        if (handler != null) {
            handler.removeCallbacks(stepRunnable);
            handler.post(stepRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null)
            handler.removeCallbacks(stepRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Resets to step 0 and drops the handler, so a later attach does not restart the loop.
     */
    public void stopLoading() {
        stepIndex = 0;
        if (handler != null) {
            handler.removeCallbacks(stepRunnable);
            handler = null;
        }
    }

    /**
     * Stores the step and invalidates, so the next onDraw shows it.
     */
    public void updateStepView(int stepIndex) {
        this.stepIndex = stepIndex;
        invalidate();
    }
}
