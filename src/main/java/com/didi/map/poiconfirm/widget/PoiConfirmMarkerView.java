/*
 * Draws a map pin, a filled ball with a ring and a small center dot on top of a vertical stem, and
 * animates it through a small state machine held in state. startLoading runs an endlessly
 * repeating animation that feeds setLoading, and stopLoading runs a one-shot animation that feeds
 * setLoaded. startLoading, stopLoading and reset first clear any running view animation, while
 * setText with non-empty text only switches the state. onDraw picks one draw method per state, and
 * all of them share the paints and dp-derived sizes set in the constructor. While stopping, the
 * view is resized through its layout params, so onMeasure uses the default measure only in that
 * state.
 */
package com.didi.map.poiconfirm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;

import java.lang.ref.WeakReference;

/**
 * 上车点气泡View
 */
public class PoiConfirmMarkerView extends View {

    /**
     * Splits the stop animation's progress: below this value the view stretches taller, above it
     * the stretch is undone, so each phase gets half of the progress range.
     */
    static final float STRETCH_MIN_HEIGHT_RATIO = 0.5f;// 上车点最小拉伸高度，占最大拉伸高度百分比

    /**
     * Values for state; onDraw treats any value it does not list like STATE_IDLE.
     */
    static final int STATE_IDLE = 1;// 空闲
    static final int STATE_LOADING = 2;// 定位中(加载中)
    static final int STATE_STOPPING = 3;// 上车点停靠中
    static final int STATE_SETTLED = 4;// 上车点停靠完成
    static final int STATE_TEXT = 5;// 上车点停靠完成，并显示文字
    int state = STATE_IDLE;

    private int backgroundColor = Color.parseColor("#FFFDFDFD");// 中心小球背景色
    private int pinColor = Color.parseColor("#FFF08250");// 外围大球背景色
    private int ringColor = Color.parseColor("#D37A46");// 外围大球描边色
    private int lineColor = Color.parseColor("#D37945");// 底部小竖线颜色
    private int textColor = Color.parseColor("#FFFFFF");// 外围大球内文字颜色
    private Paint backgroundPaint = null;
    private Paint pinPaint = null;
    private Paint ringPaint = null;
    private Paint linePaint = null;
    private Paint textPaint = null;
    private int innerRadius = 0;// 中心小球半径
    private int outerRadius = 0;// 外围大球半径
    private int ringStrokeWidth = 0;// 外围大球描边的画笔宽度
    private int lineWidth = 0;// 底部小竖线的画笔宽度
    private int stretchHeight = 0;// 上车点view的拉伸高度
    /**
     * How far drawSettled lifts the stem's lower end above the bottom margin.
     */
    private int stopOffset = 0;
    private int textSize = 0;// text大小
    private int bottomMargin = 0;// 底部小竖线离底边距离

    private String text = null;// 外围大球内文字

    private StartLoadingAnimation startAnimation = null;
    private StopLoadingAnimation stopAnimation = null;

    private float loadingProgress = 0f;// 开始loading动画进度
    private float loadedProgress = 0f;// 结束loading动画进度

    /**
     * Cached by the first measure pass outside STATE_STOPPING and reused afterwards; setLoaded
     * builds the stretched height on top of measuredHeight, so it is 0 until such a pass has run.
     */
    private int measuredHeight = 0;
    private int measuredWidth = 0;

    public PoiConfirmMarkerView(Context context) {
        this(context, null);
    }

    public PoiConfirmMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // All sizes are converted from dp once here; the paints below copy lineWidth and textSize,
        // so changing a size later also needs the matching paint updated.
        innerRadius = PoiConfirmCommonUtil.dpToPx(getContext(), 3f);
        outerRadius = PoiConfirmCommonUtil.dpToPx(getContext(), 11f);
        lineWidth = PoiConfirmCommonUtil.dpToPx(getContext(), 2f);
        stretchHeight = PoiConfirmCommonUtil.dpToPx(getContext(), 10f);
        textSize = PoiConfirmCommonUtil.dpToPx(getContext(), 10f);
        stopOffset = PoiConfirmCommonUtil.dpToPx(getContext(), 6f);
        bottomMargin = PoiConfirmCommonUtil.dpToPx(getContext(), 1f);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        pinPaint = new Paint();
        pinPaint.setAntiAlias(true);
        pinPaint.setColor(pinColor);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        // ringStrokeWidth is still 0 at this point, which Paint treats as a one-pixel hairline
        // stroke.
        ringPaint.setStrokeWidth(ringStrokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        // Centered alignment makes the x passed to drawText the middle of the glyph, which
        // drawText relies on to center the letter in the ball.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While stopping, the default measure is used so the parent's spec, which follows the
        // layout params that setLoaded rewrites, decides the size; every other state returns the
        // cached size.
        if (state == STATE_STOPPING) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (measuredHeight == 0) {
                // Ball diameter plus room for the stem to stretch plus the bottom margin; at 11,
                // 10 and 1 dp this is about 22 + 10 + 1 = 33 dp tall and 22 dp wide.
                measuredHeight = (outerRadius * 2 + stretchHeight) + bottomMargin;
            }
            if (measuredWidth == 0) {
                measuredWidth = (outerRadius * 2);
            }

            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    /**
     * 重置
     */
    public final void reset() {
        clearAnimation();// 清理所有view动画

        // The idle look is drawn on the next frame; any earlier text stays in the text field but
        // is not drawn.
        state = STATE_IDLE;
        invalidate();
    }

    /**
     * 设置text
     */
    public void setText( String text) {
        // Null or empty text falls back to reset; otherwise only the first char is kept, so "Abc"
        // shows as "A".
        if (!TextUtils.isEmpty(text)) {
            state = STATE_TEXT;
            this.text = text.substring(0,1);
            invalidate();
        } else {
            reset();
        }
    }

    /**
     * 上车点View--加载动画(即loading动画,loading中...)
     */
    public final void startLoading() {
        clearAnimation();// 清理所有view动画

        state = STATE_LOADING;
        // A new animation object on each call; it sets its own timing in initialize and runs until
        // another call clears it or the view is detached.
        startAnimation = new StartLoadingAnimation(this);
        startAnimation.setAnimationListener(new PoiConfirmMarkerAnimationListener());
        startAnimation(startAnimation);
    }

    /**
     * 设置开始loading动画的进度
     *
     * @param progress [0 ,1]
     */
    private void setLoading(float progress) {
        // Called by the animation on every frame with values in [0, 1]; drawLoading clamps again
        // before use.
        loadingProgress = progress;

        invalidate();
    }

    /**
     * 上车点View--停止Loading
     */
    public final void stopLoading( final AnimationFinishListener listener) {
        clearAnimation();// 清理所有view动画

        // The state must be set before the animation starts, because onMeasure and onDraw both
        // branch on it while setLoaded resizes the view.
        state = STATE_STOPPING;
        stopAnimation = new StopLoadingAnimation(this);
        // The base listener does nothing; this override adds the caller's callback, which may be
        // null, once the one-shot animation ends.
        stopAnimation.setAnimationListener(new PoiConfirmMarkerAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                if (null != listener) {
                    listener.onFinish();
                }
            }
        });
        startAnimation(stopAnimation);
    }

    /**
     * 设置结束loading动画的进度
     */
    void setLoaded( float progress) {
        loadedProgress = progress;

        // Needs the view to have layout params and a cached measuredHeight. Height rises linearly
        // to measuredHeight + stretchHeight at progress 0.5 and falls back after: with
        // measuredHeight 33 and stretchHeight 10, progress 0.25 gives 33 + 0.25 / 0.5 * 10 = 38,
        // progress 0.75 gives 38 again and progress 1 gives 33. Progress outside [0, 1] leaves the
        // params unchanged.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (progress >= 0F && progress < STRETCH_MIN_HEIGHT_RATIO) {
            params.width = measuredWidth;
            params.height = (int) (measuredHeight + progress / STRETCH_MIN_HEIGHT_RATIO * stretchHeight);
        } else if (progress >= STRETCH_MIN_HEIGHT_RATIO && progress <= 1F) {
            params.width = measuredWidth;
            params.height = (int) (measuredHeight + (1f - progress) / STRETCH_MIN_HEIGHT_RATIO * stretchHeight);
        }
        setLayoutParams(params);

        invalidate();
    }

    @Override
    protected void onDraw( final Canvas canvas) {
        super.onDraw(canvas);

        // Exactly one look is drawn per frame; every draw method centers on x = width / 2 and puts
        // the ball center at outerRadius + ringStrokeWidth from the top.
        switch (state) {
            case STATE_LOADING:
                drawLoading(canvas);
                break;
            case STATE_STOPPING:
                drawStopping(canvas);
                break;
            case STATE_SETTLED:
                drawSettled(canvas);
                break;
            case STATE_TEXT:
                drawText(canvas,text);
                break;
            case STATE_IDLE:
            default:
                drawIdle(canvas);
                break;
        }
    }

    /**
     * 空闲状态
     */
    private void drawIdle( final Canvas canvas) {
        // 底部小竖线
        canvas.drawLine(getWidth() / 2f, outerRadius, getWidth() / 2f, getHeight() - bottomMargin, linePaint);

        // 外围大球背景
        pinPaint.setAlpha(255);
        // Drawn after the stem so the ball hides the stem's upper part, which begins at the ball
        // center. Both alphas are set back to 255 because drawLoading leaves the shared paints at
        // partial alpha.
        canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, outerRadius, pinPaint);
        // 外围大球描边
        canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, outerRadius, ringPaint);

        // 中心小球
        backgroundPaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, innerRadius, backgroundPaint);
    }

    /**
     * Loading状态(即loading中...)
     */
    private void drawLoading( final Canvas canvas) {
        // interpolatedTime normally stays in [0, 1]; the clamp keeps the two branches below
        // covering every value.
        if (loadingProgress < 0) {
            loadingProgress = 0f;
        }
        if (loadingProgress > 1f) {
            loadingProgress = 1f;
        }

        // 底部小竖线
        canvas.drawLine(getWidth() / 2f, outerRadius, getWidth() / 2f, getHeight() - bottomMargin, linePaint);

        // 外围大球和内部小球
        if (loadingProgress >= 0F && loadingProgress < 0.5) {
            // 外围大球背景
            pinPaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, outerRadius, pinPaint);

            // 中心小球，由小变大
            backgroundPaint.setAlpha(255);
            // First half: the white disk grows from innerRadius to outerRadius while a pin-colored
            // dot fades in at its center. At progress 0.25 with radii 3 and 11 the disk radius is
            // 3 + 0.5 * 8 = 7 and the dot alpha is (int) (0.25 * 510) = 127.
            float tempRadius1 = (loadingProgress / 0.5f) * (outerRadius - innerRadius);
            canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, innerRadius + tempRadius1, backgroundPaint);

            // 中心大球再画一遍，逐渐出现，形成半透明
            pinPaint.setAlpha((int) (loadingProgress * 255 * 2));
            canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, innerRadius, pinPaint);
        } else if (loadingProgress >= 0.5 && loadingProgress <= 1F) {
            // 中心小球背景
            backgroundPaint.setAlpha(255);
            // Second half swaps roles: a full white disk, a pin disk growing from innerRadius to
            // outerRadius over it, and a white center dot fading in. At progress 1 this matches
            // the look at progress 0, so the RESTART repeat loops without a jump.
            canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, outerRadius, backgroundPaint);

            // 外围大球，由小变大
            pinPaint.setAlpha(255);
            float tempRadius2 = ((loadingProgress - 0.5f) / 0.5f) * (outerRadius - innerRadius);
            canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, innerRadius + tempRadius2, pinPaint);

            // 外围大球背景，半透明逐渐消失
            backgroundPaint.setAlpha((int) ((loadingProgress - 0.5) * 255 * 2));
            canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, innerRadius, backgroundPaint);
        }

        // 外围大球描边
        canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, outerRadius, ringPaint);
    }

    /**
     * stopping状态
     */
    private void drawStopping( final Canvas canvas) {
        if (loadedProgress < 0) {
            loadedProgress = 0f;
        }
        if (loadedProgress > 1f) {
            loadedProgress = 1f;
        }

        // The first half looks like idle; the stretch shows only because setLoaded makes the view
        // taller and the stem's end follows getHeight().
        if (loadedProgress >= 0F && loadedProgress < 0.5) {
            // 底部小竖线
            canvas.drawLine(getWidth() / 2f, outerRadius, getWidth() / 2f, getHeight() - bottomMargin, linePaint);

            // 外围大球背景
            pinPaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, outerRadius, pinPaint);

            // 外围大球描边
            canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, outerRadius, ringPaint);

            // 中心小球
            backgroundPaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, innerRadius, backgroundPaint);
        } else if (loadedProgress >= 0.5 && loadedProgress <= 1F) {
            float lineLength = 0;
            // The lower end of the line is lifted by lineLength, rising from 0 at 0.5 to
            // stretchHeight at 0.75 and falling back to 0 at 1. This adds a bounce on top of the
            // stretch.
            if (loadedProgress >= 0.5 && loadedProgress <= 0.75) {// 小竖线变短
                // At progress 0.625 with stretchHeight 10 the lift is (0.125 / 0.25) * 10 = 5; at
                // 0.875 the else branch also gives (0.125 / 0.25) * 10 = 5.
                lineLength = ((loadedProgress - 0.5f) / 0.25f) * stretchHeight;
            } else {// 小竖线变长
                lineLength = ((1 - loadedProgress) / 0.25f) * stretchHeight;
            }
            // 底部小竖线
            canvas.drawLine(getWidth() / 2f, outerRadius, getWidth() / 2f, getHeight() - bottomMargin - lineLength, linePaint);

            // 外围大球背景
            pinPaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, outerRadius, pinPaint);

            // 外围大球描边
            canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, outerRadius, ringPaint);

            // 中心小球
            backgroundPaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, innerRadius, backgroundPaint);
        }
    }

    /**
     * 上车点已停靠到位状态
     */
    private void drawSettled( final Canvas canvas) {
        // 底部小竖线
        canvas.drawLine(getWidth() / 2f, outerRadius, getWidth() / 2f, getHeight() - bottomMargin - stopOffset, linePaint);

        // 外围大球背景
        pinPaint.setAlpha(255);
        // The stem ends stopOffset higher than in the other looks, and no ring is drawn.
        canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, outerRadius, pinPaint);

        // 中心小球
        backgroundPaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, innerRadius, backgroundPaint);
    }

    /**
     * 上车点显示字体
     */
    private void drawText( Canvas  canvas,String text) {
        // 底部小竖线
        canvas.drawLine(getWidth() / 2f, outerRadius, getWidth() / 2f, getHeight() - bottomMargin, linePaint);

        // 外围大球背景
        pinPaint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, outerRadius, pinPaint);
        // 外围大球描边
        canvas.drawCircle(getWidth() / 2f, outerRadius + ringStrokeWidth, outerRadius, ringPaint);

        // 外围大球内字体
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Puts the middle of the text box at y = outerRadius: with top -12 and bottom 3 the offset
        // is 15 / 2 - 3 = 4.5, so the box spans outerRadius - 7.5 to outerRadius + 7.5.
        float textBaseY = outerRadius + ((fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom);
        canvas.drawText(text, getWidth() / 2f, textBaseY, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 防止了还在loading动画还在执行却被remove，停止动画
        super.onDetachedFromWindow();

        // Both animations are cancelled and dropped when the view leaves the window; the state
        // field is left as it was.
        if (null != startAnimation) {
            startAnimation.cancel();
            startAnimation = null;
        }

        if (null != stopAnimation) {
            stopAnimation.cancel();
            stopAnimation = null;
        }
    }

    /**
     * 开始loading-动画
     */
    static class StartLoadingAnimation extends Animation {
        /**
         * Holds the view weakly, so applyTransformation does nothing once the view has been
         * collected.
         */
        private WeakReference<PoiConfirmMarkerView> viewRef = null;
        /**
         * Shared by every instance; one loop lasts 1000 ms.
         */
        private static int duration = 1000;

        private StartLoadingAnimation( PoiConfirmMarkerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

            // Timing is applied in initialize, when the animation starts on the view, so values
            // set on the object earlier are overwritten; linear timing makes the progress
            // proportional to time within each loop.
            setDuration(duration);
            setRepeatCount(Animation.INFINITE);
            setRepeatMode(Animation.RESTART);
            setInterpolator(new LinearInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            PoiConfirmMarkerView view = viewRef.get();
            if (null != view) {
                view.setLoading(interpolatedTime);// 设置动画进度
            }
        }
    }

    /**
     * 结束loading-动画
     */
    static class StopLoadingAnimation extends Animation {
        /**
         * Same weak hold as the start animation; frames after the view is collected are skipped.
         */
        private WeakReference<PoiConfirmMarkerView> viewRef = null;
        private static int duration = 400;

        private StopLoadingAnimation( PoiConfirmMarkerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

            setDuration(duration);
            setRepeatCount(0);
            // Plays once over 400 ms; with the accelerate curve's default factor the progress is t
            // squared, so 0.5 is reached at about 0.707 of the time, roughly 283 ms, and the
            // collapse phase is faster.
            setInterpolator(new AccelerateInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            PoiConfirmMarkerView view = viewRef.get();
            if (null != view) {
                view.setLoaded(interpolatedTime);// 设置动画进度
            }
        }
    }

    /**
     * Called once the stop animation ends.
     */
    public interface AnimationFinishListener {
        void onFinish();
    }

    /**
     * No-op listener used as a base; stopLoading overrides only onAnimationEnd.
     */
    static class PoiConfirmMarkerAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart( Animation animation) {
        }

        @Override
        public void onAnimationEnd( Animation animation) {
        }

        @Override
        public void onAnimationRepeat( Animation animation) {
        }
    }

}
