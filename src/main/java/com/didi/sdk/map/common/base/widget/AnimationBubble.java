/*
 * A custom view that paints one filled shape made of two circles and a rectangle between them. The
 * shape is either a pill of contentWidth by contentHeight with half-height round ends, or a dot of
 * radius arrowSize resting on the bottom edge. Callers set the content width and height and call
 * init to derive the view size and starting geometry. startInAnim then morphs the pill into the
 * dot, and startOutAnim morphs the dot back into the pill. Each ValueAnimator frame rewrites the
 * shared geometry fields and invalidates, and onDraw paints whatever they hold. Running and done
 * flags decide when onDraw forces the pill and whether listeners get end callbacks.
 */
package com.didi.sdk.map.common.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;

public class AnimationBubble extends View{

    /**
     * Created in init, and onDraw draws with it, so init must run before the view is drawn.
     */
    public Paint paint;

    //弹窗的高 宽等信息
    public int contentHeight;
    public int contentWidth;
    public int measuredHeight;
    public int measuredWidth;

    //底部对齐的三角弹窗 三角的底部距离底线的距离是三角以外Rectangle的top到bottom的距离的一半
    public int arrowSize;
    //基准位置（弹窗最底部距离 底线的距离）
    public int baseY;
    //距离父容器左边缘竖直中线的距离
    public int centerX;

    /**
     * This color is copied into paint only in init, so calling setBubbleBgColor after init does
     * not change the drawn color.
     */
    public int bubbleBgColor = Color.parseColor("#149F81");
    public int animationDuration = 600;

    /**
     * Geometry read by onDraw and written by init, by onDraw's pill reset and by every frame of
     * both animators.
     */
    public float leftCircleX;
    public float rightCircleX;
    public float leftCircleY;
    public float rightCircleY;
    public float leftCircleRadius;
    public float rightCircleRadius;

    public float rectLeft;
    public float rectTop;
    public float rectRight;
    public float rectBottom;

    public ValueAnimator inAnimator;
    public ValueAnimator outAnimator;
    public IBubbleAnimationListener inListener;
    public IBubbleAnimationListener outListener;
    /**
     * Set true by the first in-animation frame rather than by startInAnim, and cleared on end or
     * cancel.
     */
    public volatile boolean inAnimationRunning = false;
    public boolean outAnimationRunning = false;
    //进场动画是否完成
    public boolean inAnimationDone = false;

    public AnimationBubble(Context context) {
        super(context);
    }

    public AnimationBubble(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationBubble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 需要在setHeight setWidth 之后 在调用此方法进行默认弹窗的初始化
     */
    public void init() {
        // Example with contentWidth 100, contentHeight 40 and arrowSize 10 px. The measured size
        // is 140 by 40, because the width adds a half-height cap on each side. centerX is 70 and
        // baseY is 30. Both circles sit at (70, 30) with radius 10 and the rectangle has zero
        // width, so init leaves a dot touching the bottom edge.
        arrowSize = CommonPoiSelectUtil.dip2px(getContext(), 11);
        measuredWidth = contentWidth + contentHeight;
        measuredHeight = contentHeight;
        centerX = measuredWidth / 2;

        baseY = contentHeight - arrowSize;

        leftCircleX = centerX;
        leftCircleY = baseY;
        leftCircleRadius = arrowSize;

        rightCircleX = centerX;
        rightCircleY = baseY;
        rightCircleRadius = arrowSize;

        rectLeft = centerX;
        rectTop = contentHeight - arrowSize * 2;
        rectRight = centerX;
        rectBottom = contentHeight;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(bubbleBgColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(30);
    }

    public boolean isInAnimationRunning() {
        return inAnimationRunning;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only update listeners are removed before cancel, so no later frame rewrites the
        // geometry. cancel still delivers onAnimationCancel and onAnimationEnd while inListener
        // and outListener are set, and they are nulled only afterwards.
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

        inListener = null;
        outListener = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until an in animation has ended, any idle draw forces the full pill. With the example
        // sizes, that is circles of radius 20 at (20, 20) and (120, 20) and a rectangle from x 20
        // to 120 over the full height. Once inAnimationDone is true the reset stops, so the last
        // animated frame stays on screen.
        if (!inAnimationRunning && !outAnimationRunning && !inAnimationDone) {
            leftCircleX = centerX - (float) contentWidth / 2;
            leftCircleY = (float) contentHeight / 2;
            leftCircleRadius = (float) contentHeight / 2;

            rightCircleX = centerX + (float) contentWidth / 2;
            rightCircleY = (float) contentHeight / 2;
            rightCircleRadius = (float) contentHeight / 2;

            rectLeft = centerX - (float) contentWidth / 2;
            rectTop = 0;
            rectRight = centerX + (float) contentWidth / 2;
            rectBottom = contentHeight;
        }

        // The circles and the rectangle share one paint and overlap into a single filled outline.
        canvas.drawCircle(leftCircleX, leftCircleY, leftCircleRadius, paint);
        canvas.drawCircle(rightCircleX, rightCircleY, rightCircleRadius, paint);
        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored in favor of the sizes from init, which are zero
        // before init runs.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setAnimationDuration(int animationDuration) {
        // Negative values are ignored and zero is accepted. The duration is read when an animation
        // starts, so it does not change one already running.
        if (animationDuration < 0) {
            return;
        }
        this.animationDuration = animationDuration;
    }

    public void setBubbleBgColor(int bubbleBgColor) {
        this.bubbleBgColor = bubbleBgColor;
    }

    public void setBubbleContentHeight(int bubbleContentHeight) {
        this.contentHeight = bubbleContentHeight;
    }

    public void setBubbleContentWidth(int bubbleContentWidth) {
        this.contentWidth = bubbleContentWidth;
    }

    public void setInAnimationListener(IBubbleAnimationListener listener) {
        this.inListener = listener;
    }

    public void setOutAnimationListener(IBubbleAnimationListener listener) {
        this.outListener = listener;
    }

    public void startInAnim() {
        // This guard holds only once a frame has set inAnimationRunning. A running out animation
        // is cancelled so its frames stop writing geometry.
        if (inAnimationRunning) {
            return;
        }
        if (outAnimator != null && outAnimator.isRunning()) {
            outAnimator.cancel();
        }
        final float startX = centerX - contentWidth / 2;
        final float startY = (float) contentHeight / 2;
        final float endX = centerX + contentWidth / 2;
        // The left circle's x animates from its current position to centerX, so a start from a
        // partial shape continues from where the shape is.
        inAnimator = ValueAnimator.ofFloat(leftCircleX, centerX);
        inAnimator.setDuration(animationDuration);
        inAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animX = (float) animation.getAnimatedValue();
                float deltaX = animX - startX;
                float left = animX;

                // Progress p = deltaX / (contentWidth / 2) runs from 0 to 1. Over it, y drops by
                // p*(contentHeight/2 - arrowSize) and the radius shrinks by the same amount. With
                // the example sizes, p 0.5 gives y 25, radius 15, left x 45, right x 95 and
                // rectangle top 10; p 1 matches init's dot.
                float deltaY = (deltaX / ((float) contentWidth / 2)) * ((float) contentHeight / 2 - arrowSize);
                float fY = startY + deltaY;

                float radius = (float) contentHeight / 2 - (deltaX / ((float) contentWidth / 2)) * ((float) contentHeight / 2 - arrowSize);
                leftCircleRadius = radius;
                leftCircleX = animX;
                leftCircleY = fY;
                rightCircleRadius = radius;
                rightCircleX = endX - deltaX;
                rightCircleY = fY;

                rectLeft = left;
                rectRight = endX - deltaX;
                //top rectBottom的差值就是左边缘框体的高度
                rectTop = (float) contentHeight - radius * 2;
                rectBottom = contentHeight;

                inAnimationRunning = true;
                invalidate();
            }
        });
        inAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                inAnimationRunning = false;
                inAnimationDone = true;
                // Android calls onAnimationEnd after onAnimationCancel, so inAnimationDone becomes
                // true even for a cancelled run. The end callback is skipped while an out
                // animation is producing frames.
                if (inListener != null && !outAnimationRunning) {
                    inListener.onInAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                inAnimationRunning = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Both registered listeners receive onInAnimationStart, so an out listener also
                // learns that the in animation began.
                if (outListener != null) {
                    outListener.onInAnimationStart();
                }
                if (inListener != null) {
                    inListener.onInAnimationStart();
                }
            }
        });
        inAnimator.start();
    }

    public void startOutAnim() {
        //最好把进场取消
        if (inAnimator != null && inAnimator.isRunning()) {
            inAnimator.cancel();
        }
        final float startX = centerX;
        // x runs from centerX back to the left pill edge, so the out animation always begins from
        // the dot geometry, even when the in animation was cancelled partway.
        final float endX = centerX - contentWidth / 2;
        if (outAnimator != null) {
            // Listeners are removed before cancel, so the replaced animator's cancel and end
            // callbacks neither clear outAnimationRunning nor call outListener.
            outAnimator.removeAllUpdateListeners();
            outAnimator.removeAllListeners();
            outAnimator.cancel();
        }
        outAnimator = ValueAnimator.ofFloat(startX, endX);

        outAnimator.setDuration(animationDuration);
        outAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animX = (float) animation.getAnimatedValue();
                float deltaX = centerX - animX;

                float deltaY = (deltaX / ((float) contentWidth / 2)) * ((float) contentHeight / 2 - arrowSize);
                float fY = baseY - deltaY;

                // This mirrors the in formula. With the example sizes, animX 45 gives deltaX 25, y
                // 25 and radius 15. At animX 20 the radius is 20, y is 20 and the rectangle top is
                // 0, the full pill again.
                float radius = arrowSize + (deltaX / (contentWidth / 2)) * ((float) contentHeight / 2 - arrowSize);
                leftCircleRadius = radius;
                leftCircleX = animX;
                leftCircleY = fY;
                rightCircleRadius = radius;
                rightCircleX = centerX + deltaX;
                rightCircleY = fY;

                rectLeft = animX;
                rectRight = centerX + deltaX;

                rectTop = (float) contentHeight - radius * 2;
                rectBottom = contentHeight;

                outAnimationRunning = true;
                invalidate();
            }
        });
        outAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                outAnimationRunning = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                outAnimationRunning = false;

                // The end callback is skipped if an in animation has meanwhile started producing
                // frames.
                if (outListener != null && !inAnimationRunning) {
                    outListener.onOutAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (outListener != null) {
                    outListener.onOutAnimationStart();
                }
            }
        });
        outAnimator.start();
    }

    /**
     * Callbacks for both animations. A listener registered for either direction also receives
     * onInAnimationStart from startInAnim.
     */
    public interface IBubbleAnimationListener {
        // 自定义类可能需要实现的方法
        void onInAnimationStart();

        // 自定义类可能需要实现的方法
        void onInAnimationEnd();

        // 自定义类可能需要实现的方法
        void onOutAnimationStart();

        // 自定义类可能需要实现的方法
        void onOutAnimationEnd();
    }

    /**
     * A no-op implementation, so callers override only the callbacks they need.
     */
    public static class MBubbleAnimListenerAdapter implements IBubbleAnimationListener {

        @Override
        public void onInAnimationStart() {
            //empty impl
        }

        // 自定义类可能需要实现的方法
        @Override
        public void onInAnimationEnd() {
            //empty impl
        }

        // 自定义类可能需要实现的方法
        @Override
        public void onOutAnimationStart() {
            //empty impl
        }

        // 自定义类可能需要实现的方法
        @Override
        public void onOutAnimationEnd() {
            //empty impl
        }
    }


}
