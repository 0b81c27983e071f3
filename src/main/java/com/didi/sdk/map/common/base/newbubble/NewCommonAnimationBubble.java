/*
 * Draws a white rounded bubble whose rectangle and corner radius are interpolated by
 * animationProgress. A progress of 1 gives the full content rectangle above the arrow area, and 0
 * gives a narrow strip centred horizontally. startInAnim drives the progress from 1 to 0 with an
 * overshoot, and startOutAnim drives it from 0 to 1. Each start cancels the other animation and
 * reports start, update, cancel and end to the two listener fields. The running and finished flags
 * decide what progress onDraw uses when no animator is active. init() must run before the first
 * draw because it creates the fill paint.
 */
package com.didi.sdk.map.common.base.newbubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Nullable;

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;

/**
 * 展示poi信息气泡view
 */
public class NewCommonAnimationBubble extends View {
    /**
     * Recreated on each start call and released in onDetachedFromWindow.
     */
    public ValueAnimator inAnimator;
    public ValueAnimator outAnimator;
    public ValueAnimator tagAnimator;
    public IBubbleAnimationListener inAnimationListener;
    public IBubbleAnimationListener outAnimationListener;

    public static class MBubbleAnimListenerAdapter implements IBubbleAnimationListener {
        @Override
        public void onInAnimationUpdate(float animationProgress) {

        }

        @Override
        public void onOutAnimationUpdate(float animationProgress) {

        }

        @Override
        public void onInAnimationStart() {

        }

        @Override
        public void onInAnimationEnd() {

        }

        @Override
        public void onOutAnimationStart() {

        }

        @Override
        public void onOutAnimationEnd() {

        }

        @Override
        public void onInAnimationCancel() {

        }

        @Override
        public void onOutAnimationCancel() {

        }
    }

    public interface IBubbleAnimationListener {
        void onInAnimationUpdate(float animationProgress);

        void onOutAnimationUpdate(float animationProgress);

        void onInAnimationStart();

        void onInAnimationEnd();

        void onOutAnimationStart();

        void onOutAnimationEnd();

        void onInAnimationCancel();

        void onOutAnimationCancel();
    }

    /**
     * Set true before the animator starts, so the guard in startInAnim also covers the start
     * delay. It is cleared on cancel or end.
     */
    public volatile boolean inAnimationRunning = false;
    public boolean outAnimationRunning = false;
    /**
     * Set only when an in-animation ends, including one ended by cancel, because Animator.cancel
     * also calls onAnimationEnd. From then on onDraw keeps the last animated progress instead of
     * forcing 1.
     */
    public boolean inAnimationFinished = false;
    public boolean hasTopTag = false;

    /**
     * Both sizes must be set before layout, because onMeasure reports them as the view's size and
     * onDraw derives the bubble rectangle from them.
     */
    public int bubbleContentWidth;
    public int bubbleContentHeight;

    // 0：初始状态； 1：展开状态
    public float animationProgress = 0;
    /**
     * Set to 13.5dp in init(). At full progress the rectangle's bottom sits arrowHeight minus 3dp
     * above the content bottom.
     */
    public float arrowHeight = 0;

    public Paint fillPaint;
    public Paint blurPaint;

    public final Path bubblePath = new Path();
    public final RectF bubbleRect = new RectF();
    public int cornerRadius = 0;
    /**
     * Eight values as x,y pairs for the top-left, top-right, bottom-right and bottom-left corners,
     * the layout Path.addRoundRect expects. The array is overwritten on every draw.
     */
    public final float[] cornerRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    private final static int DEFAULT_DURATION = 600;
    public int animationDuration = DEFAULT_DURATION;

    public NewCommonAnimationBubble(Context context) {
        super(context);
    }

    public NewCommonAnimationBubble(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewCommonAnimationBubble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void clearAnimation() {
        // Cancelling fires each animator's cancel and end callbacks, which reset the running flags
        // and notify the listeners.
        super.clearAnimation();

        if (outAnimator != null) {
            outAnimator.cancel();
        }

        if (inAnimator != null) {
            inAnimator.cancel();
        }
    }

    public ValueAnimator getTagAnimator() {
        return tagAnimator;
    }

    public void init() {
        // No constructor calls this, and onDraw draws with fillPaint, so init() has to run before
        // the view is drawn.
        arrowHeight = CommonPoiSelectUtil.dip2px(getContext(), 13.5f);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(30);

        blurPaint = new Paint();
        blurPaint.setAntiAlias(true);
        blurPaint.setAlpha(40);
        blurPaint.setStyle(Paint.Style.FILL);
        blurPaint.setColor(Color.parseColor("#29405D79"));
        blurPaint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
    }

    public boolean isInAnimationRunning() {
        return inAnimationRunning;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Update listeners are removed first, but cancelling still fires the cancel and end
        // callbacks. Those callbacks reach the listener fields, which are cleared only afterwards.
        if (inAnimator != null) {
            inAnimator.removeAllUpdateListeners();
            if (inAnimator.isRunning()) {
                inAnimator.cancel();
            }
            inAnimator = null;
        }

        if (outAnimator != null) {
            outAnimator.removeAllUpdateListeners();
            if (outAnimator.isRunning()) {
                outAnimator.cancel();
            }
            outAnimator = null;
        }
        inAnimationListener = null;
        outAnimationListener = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // If no in-animation has ever finished and nothing is running, the bubble is drawn at full
        // size.
        if (!inAnimationRunning && !outAnimationRunning && !inAnimationFinished) {
            animationProgress = 1f;
        }

        // 圆角随进度变化，最大不超过 9dp
        cornerRadius = (int) ((bubbleContentHeight * 0.5f - CommonPoiSelectUtil.dip2px(getContext(), 9)) * animationProgress
                + CommonPoiSelectUtil.dip2px(getContext(), 9));
        // Worked example with 9dp = 27px: a 100px content height gives 50 at progress 1, which the
        // cap cuts to 27. A 40px height gives 20, half the height. Progress below 0 from the
        // overshoot shrinks the radius further, for example 24 at -0.1 with the 100px height.
        cornerRadius = Math.min(cornerRadius, CommonPoiSelectUtil.dip2px(getContext(), 9));
        bubblePath.reset();

        // At progress 1 the rectangle spans the full width from the top. At 0 it narrows to 6dp,
        // centred; with a 200px width and 3dp = 9px it runs from 91 to 109.
        bubbleRect.left = (bubbleContentWidth * 0.5f - CommonPoiSelectUtil.dip2px(getContext(), 3)) * (1 - animationProgress);
        bubbleRect.top = (bubbleContentHeight - arrowHeight - CommonPoiSelectUtil.dip2px(getContext(), 3)) * (1 - animationProgress);

        bubbleRect.right = bubbleContentWidth
                - (bubbleContentWidth * 0.5f - CommonPoiSelectUtil.dip2px(getContext(), 3)) * (1 - animationProgress);
        // At progress 1 the bottom is the content height minus arrowHeight plus 3dp. At 0 it is
        // arrowHeight plus 3dp from the top.
        bubbleRect.bottom = (bubbleContentHeight - arrowHeight + CommonPoiSelectUtil.dip2px(getContext(), 3)) * animationProgress +
                (arrowHeight + CommonPoiSelectUtil.dip2px(getContext(), 3)) * (1 - animationProgress);

        // With a top tag, the top-left corner (indices 0 and 1) is held to at most 2dp; every
        // other corner uses cornerRadius.
        if (hasTopTag) {
            cornerRadii[0] = Math.min(cornerRadius, CommonPoiSelectUtil.dip2px(getContext(), 2));
            cornerRadii[1] = Math.min(cornerRadius, CommonPoiSelectUtil.dip2px(getContext(), 2));
        } else {
            cornerRadii[0] = cornerRadii[1] = cornerRadius;
        }
        cornerRadii[2] = cornerRadius;
        cornerRadii[3] = cornerRadius;
        cornerRadii[4] = cornerRadius;
        cornerRadii[5] = cornerRadius;
        cornerRadii[6] = cornerRadius;
        cornerRadii[7] = cornerRadius;
        bubblePath.addRoundRect(bubbleRect, cornerRadii, Path.Direction.CW);
        canvas.drawPath(bubblePath, fillPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size computed by super with the content size, ignoring the parent's measure
        // spec.
        setMeasuredDimension(bubbleContentWidth, bubbleContentHeight);
    }

    public void setAnimationDuration(int duration) {
        // Negative durations are ignored and 0 is accepted. The new value applies from the next
        // start call, since each animator reads it when it is created.
        if (duration < 0) {
            return;
        }
        this.animationDuration = duration;
    }

    public void setBubbleContentHeight(int bubbleContentHeight) {
        this.bubbleContentHeight = bubbleContentHeight;
    }

    public void setBubbleContentWidth(int bubbleContentWidth) {
        this.bubbleContentWidth = bubbleContentWidth;
    }

    public void setHasTopTag(boolean hasTopTag) {
        this.hasTopTag = hasTopTag;
    }

    public void setInAnimationListener(IBubbleAnimationListener inAnimationListener) {
        this.inAnimationListener = inAnimationListener;
    }

    public void setOutAnimationListener(IBubbleAnimationListener outAnimationListener) {
        this.outAnimationListener = outAnimationListener;
    }

    /**
     * Only stores the animator and returns it for chaining; nothing in this class starts or
     * cancels it.
     */
    public ValueAnimator setTagAnimator(ValueAnimator tagAnimator) {
        this.tagAnimator = tagAnimator;
        return tagAnimator;
    }

    public void startInAnim(boolean withAnimation) {
        // A repeat call is ignored while an in-animation is running or still waiting out its start
        // delay.
        if (inAnimationRunning) {
            return;
        }
        // Cancelling fires the out-animator's cancel callbacks, which clear outAnimationRunning
        // before the new run starts.
        if (outAnimator != null && outAnimator.isStarted()) {
            outAnimator.cancel();
        }

        inAnimationRunning = true;

        inAnimator = ValueAnimator.ofFloat(1f, 0f);
        inAnimator.setDuration(animationDuration);
        inAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationProgress = (float) animation.getAnimatedValue();
                // Both listeners receive in-animation progress, the out listener first.
                if (outAnimationListener != null) {
                    outAnimationListener.onInAnimationUpdate(animationProgress);
                }
                if (inAnimationListener != null) {
                    inAnimationListener.onInAnimationUpdate(animationProgress);
                }
                inAnimationRunning = true;
                invalidate();
            }
        });
        inAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                if (outAnimationListener != null) {
                    outAnimationListener.onInAnimationStart();
                }
                if (inAnimationListener != null) {
                    inAnimationListener.onInAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                inAnimationRunning = false;
                if (inAnimationListener != null) {
                    inAnimationListener.onInAnimationCancel();
                }
                if (outAnimationListener != null) {
                    outAnimationListener.onInAnimationCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                inAnimationRunning = false;
                inAnimationFinished = true;
                // The end is reported only to the in listener, and only when no out-animation is
                // running.
                if (inAnimationListener != null && !outAnimationRunning) {
                    inAnimationListener.onInAnimationEnd();
                }
            }
        });
        // A tension of 2 carries the value below 0 near the end before it settles on 0.
        inAnimator.setInterpolator(new OvershootInterpolator(2));
        // withAnimation only chooses the start delay, 100ms or none; the duration is
        // animationDuration either way.
        inAnimator.setStartDelay(withAnimation ? 100 : 0);
        inAnimator.start();
    }

    public void startOutAnim(boolean withAnimation) {
        // There is no running guard here, so a second call restarts the out-animation. Cancelling
        // the in-animator also fires its end callback, which sets inAnimationFinished.
        if (inAnimator != null && inAnimator.isStarted()) {
            inAnimator.cancel();
        }
        if (outAnimator != null && outAnimator.isStarted()) {
            outAnimator.cancel();
        }
        outAnimationRunning = true;

        outAnimator = ValueAnimator.ofFloat(0f, 1f);
        outAnimator.setDuration(animationDuration);
        outAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationProgress = (float) animation.getAnimatedValue();
                // Only the out listener receives out-animation progress; the in listener hears
                // only about out-animation cancels.
                if (outAnimationListener != null) {
                    outAnimationListener.onOutAnimationUpdate(animationProgress);
                }
                outAnimationRunning = true;
                invalidate();
            }
        });
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (outAnimationListener != null) {
                    outAnimationListener.onOutAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                outAnimationRunning = false;
                if (outAnimationListener != null) {
                    outAnimationListener.onOutAnimationCancel();
                }
                if (inAnimationListener != null) {
                    inAnimationListener.onOutAnimationCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                outAnimationRunning = false;
                // The end is reported only when no in-animation is running at that point.
                if (outAnimationListener != null && !inAnimationRunning) {
                    outAnimationListener.onOutAnimationEnd();
                }
            }
        });
        outAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The out-animation waits 300ms when withAnimation is set, compared with 100ms for the
        // in-animation.
        outAnimator.setStartDelay(withAnimation ? 300 : 0);
        outAnimator.start();
    }
}
