/*
 * Draws a map pin as a custom View: a shadow oval at the bottom, a vertical stick, and a big
 * filled circle with a stroke ring and an inner accent dot. The `type` field picks the drawing
 * mode in onDraw. Each public start or set method calls clearAnimation, sets `type`, and for
 * animated modes attaches an Animation subclass that holds the view weakly. Every frame, that
 * animation writes progress or size fields on the view and requests a redraw or relayout.
 * onMeasure fixes the size from the radii and stick height, except in the loaded and stick-change
 * modes, where the animations resize the view through its layout params.
 */
package com.didi.sdk.map.common.minibus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;

import java.lang.ref.WeakReference;

public class MiniBusPinMarkerView extends View {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_LOADED = 3;
    public static final int TYPE_TEXT = 4;
    public static final int TYPE_STICK_CHANGE = 5;
    public static final int STICK_CHANGE_LONG = 1;
    public static final int STICK_CHANGE_SHORT = 2;
    /**
     * Stick length in pixels used by StickAnimation: STICK_CHANGE_LONG grows the stick from one to
     * two of these, and STICK_CHANGE_SHORT shrinks it from two back to one.
     */
    public final int stickBaseLength;
    /**
     * Holds one of the TYPE_* constants; onDraw and onMeasure branch on it, and any value other
     * than 2, 3 or 4 draws the normal pin.
     */
    public int type = TYPE_NORMAL;
    public int innerRadius;
    public int bigRadius;
    public int strokeWidth;
    public int stickWidth;
    public int stickHeight;
    public int shadowWidth;
    public int shadowHeight;
    public int bigCircleColor = Color.parseColor("#FFFFFF");
    public int stickColor = Color.parseColor("#FFFFFF");
    public String text;
    public Paint accentPaint, bigCirclePaint, bigCircleStrokePaint, stickPaint, textPaint, shadowPaint;
    public StartLoadingAnimation loadingAnimation;
    public StickAnimation stickAnimation;
    public StopLoadingAnimation stopLoadingAnimation;
    /**
     * Fraction of the loading cycle, from 0 to 1; onDraw clamps it to that range before use.
     */
    public float loadingProgress;
    /**
     * Fraction of the jump animation, from 0 to 1; setLoaded uses it to resize the view and onDraw
     * uses it to lift the shadow.
     */
    public float loadedProgress;
    /**
     * Zero means not yet computed; onMeasure fills both base sizes on the first measure in a
     * fixed-size mode and then keeps the cached values.
     */
    public int baseHeight = 0;
    public int baseWidth = 0;
    public AnimationStartListener startListener;
    public AnimationFinishListener finishListener;

    public MiniBusPinMarkerView(Context context) {
        this(context, null);
    }

    /**
     * Path by which StartLoadingAnimation pushes each frame's interpolated time into the view.
     */
    public static void updateLoading(MiniBusPinMarkerView view, float progress) {
        view.setLoading(progress);
    }

    private void setLoading(float progress) {
        this.loadingProgress = progress;
        invalidate();
    }

    /**
     * Converts every dimension from dp to pixels once here, so later drawing works only in pixels.
     * The shadow takes the stick's width, and all six paints are created before any draw can run.
     */
    public MiniBusPinMarkerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int accentColor = Color.parseColor("#33D8FF");
        int bigCircleStorkeColor = Color.parseColor("#FFFFFF");
        int textColor = Color.parseColor("#ffffff");
        int shadowColor = Color.parseColor("#FFFFFF");
        this.stickBaseLength = CommonPoiSelectUtil.dip2px(getContext(), 6.0f);
        this.accentPaint = null;
        this.bigCirclePaint = null;
        this.bigCircleStrokePaint = null;
        this.stickPaint = null;
        this.textPaint = null;
        this.shadowPaint = null;
        this.innerRadius = 0;
        this.bigRadius = 0;
        this.strokeWidth = 0;
        this.stickWidth = 0;
        this.stickHeight = 0;
        this.shadowWidth = 0;
        this.shadowHeight = 0;
        this.text = null;
        this.loadingAnimation = null;
        this.stopLoadingAnimation = null;
        this.stickAnimation = null;
        this.loadingProgress = 0.0f;
        this.loadedProgress = 0.0f;
        this.baseHeight = 0;
        this.baseWidth = 0;
        this.innerRadius = CommonPoiSelectUtil.dip2px(getContext(), 5.0f);
        this.bigRadius = CommonPoiSelectUtil.dip2px(getContext(), 11.0f);
        this.strokeWidth = CommonPoiSelectUtil.dip2px(getContext(), 0.5f);
        this.stickWidth = CommonPoiSelectUtil.dip2px(getContext(), 3.0f);
        this.stickHeight = CommonPoiSelectUtil.dip2px(getContext(), 10.0f);
        int textSize = CommonPoiSelectUtil.dip2px(getContext(), 10.0f);
        CommonPoiSelectUtil.dip2px(getContext(), -15.0f);
        this.shadowWidth = this.stickWidth;
        this.shadowHeight = CommonPoiSelectUtil.dip2px(getContext(), 2.0f);
        this.accentPaint = new Paint();
        this.accentPaint.setAntiAlias(true);
        this.accentPaint.setColor(accentColor);
        this.bigCirclePaint = new Paint();
        this.bigCirclePaint.setAntiAlias(true);
        this.bigCirclePaint.setColor(this.bigCircleColor);
        this.bigCircleStrokePaint = new Paint();
        this.bigCircleStrokePaint.setAntiAlias(true);
        this.bigCircleStrokePaint.setColor(bigCircleStorkeColor);
        this.bigCircleStrokePaint.setStrokeWidth((float) this.strokeWidth);
        this.bigCircleStrokePaint.setStyle(Paint.Style.STROKE);
        this.stickPaint = new Paint();
        this.stickPaint.setAntiAlias(true);
        this.stickPaint.setColor(this.stickColor);
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(textColor);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize((float) textSize);
        this.shadowPaint = new Paint();
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setColor(shadowColor);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In the loaded and stick-change modes the animations set layout params each frame, so the
        // default measure is used and the view takes that animated size instead of the fixed one.
        if (this.type == 3 || this.type == 5) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (this.baseHeight == 0) {
            // Height covers the circle diameter, the stick, half the shadow and the stroke. For
            // example, with bigRadius 22, stickHeight 20, shadowHeight 4 and strokeWidth 1: 44 +
            // 20 + 2 + 1 = 67.
            this.baseHeight = ((this.bigRadius * 2) + this.stickHeight + (this.shadowHeight / 2)) + this.strokeWidth;
        }
        if (this.baseWidth == 0) {
            // Width is the diameter plus one stroke width, so the ring, whose stroke extends half
            // a width outside the radius, fits exactly. With radius 22 and stroke 1 this gives 45.
            this.baseWidth = (this.bigRadius * 2) + this.strokeWidth;
        }
        setMeasuredDimension(this.baseWidth, this.baseHeight);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // StartLoadingAnimation repeats forever, so it is cancelled and dropped here to stop frame
        // callbacks once the view leaves the window.
        if (this.loadingAnimation != null) {
            this.loadingAnimation.cancel();
            this.loadingAnimation = null;
        }
        if (this.loadingAnimation != null) {
            this.loadingAnimation.cancel();
            this.loadingAnimation = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.type == 1) {
            drawNormal(canvas);
            return;
        }
        // Paints are shared fields, and the loading branch leaves partial alpha on them, so each
        // branch below sets alpha back to 255 before drawing opaque shapes.
        Paint accent = this.accentPaint;
        int inner = this.innerRadius;
        Paint stroke = this.bigCircleStrokePaint;
        int strokeW = this.strokeWidth;
        Paint bigCircle = this.bigCirclePaint;
        Paint stick = this.stickPaint;
        int radius = this.bigRadius;
        Paint shadow = this.shadowPaint;
        int shadowH = this.shadowHeight;
        if (this.type == 2) {
            // Clamping keeps the progress inside 0..1, so one of the two half-cycle branches below
            // always matches.
            if (this.loadingProgress < 0.0f) {
                this.loadingProgress = 0.0f;
            }
            if (this.loadingProgress > 1.0f) {
                this.loadingProgress = 1.0f;
            }
            RectF shadowRect = new RectF(getWidth() / 2.0f - this.shadowWidth / 2.0f, (float) (getHeight() - shadowH),
                    getWidth() / 2.0f + this.shadowWidth / 2.0f, (float) getHeight());
            canvas.drawOval(shadowRect, shadow);
            float radiusF = (float) radius;
            // The stick starts at y = radius, inside the circle, and is drawn before the circles
            // so the circle covers its top end; it stops at the middle of the shadow oval.
            canvas.drawRect(getWidth() / 2.0f - this.stickWidth / 2.0f, radiusF,
                    getWidth() / 2.0f + this.stickWidth / 2.0f, getHeight() - shadowH / 2.0f, stick);
            float progress = this.loadingProgress;
            // The circle centre sits radius + strokeWidth from the top, so the ring's outer edge
            // stays strokeWidth / 2 inside the top of the view.
            float centerY = (float) (radius + strokeW);
            if (progress >= 0.0f && progress < 0.5) {
                // First half: the accent dot grows while the small white dot fades in
                bigCircle.setAlpha(255);
                canvas.drawCircle(getWidth() / 2.0f, centerY, radiusF, bigCircle);
                accent.setAlpha(255);
                // The accent disc grows from the inner radius to the full radius over the first
                // half. For example, with progress 0.25, radius 22 and inner 10: 0.5 * 12 = 6, so
                // the disc radius is 16 and the inner dot's alpha is 0.25 * 510 = 127.
                float growth = this.loadingProgress / 0.5f * (radius - inner);
                canvas.drawCircle(getWidth() / 2.0f, centerY, growth + (float) inner, accent);
                bigCircle.setAlpha((int) (this.loadingProgress * 255.0f * 2.0f));
                canvas.drawCircle(getWidth() / 2.0f, centerY, (float) inner, bigCircle);
            } else if (progress >= 0.5 && progress <= 1.0f) {
                // Second half: colours swap roles
                accent.setAlpha(255);
                canvas.drawCircle(getWidth() / 2.0f, centerY, radiusF, accent);
                bigCircle.setAlpha(255);
                // Same growth restarted for the second half: at progress 0.75, (0.25 / 0.5) * 12 =
                // 6, so the filled disc radius is 16 and the accent dot's alpha is 127.
                float growth = (this.loadingProgress - 0.5f) / 0.5f * (radius - inner);
                canvas.drawCircle(getWidth() / 2.0f, centerY, growth + (float) inner, bigCircle);
                accent.setAlpha((int) ((this.loadingProgress - 0.5) * 255.0 * 2.0));
                canvas.drawCircle(getWidth() / 2.0f, centerY, (float) inner, accent);
            }
            // The ring is drawn last so it stays on top of whichever disc covers the full radius
            // in either half.
            canvas.drawCircle(getWidth() / 2.0f, (float) (radius + strokeW), radiusF, stroke);
        } else if (this.type == 3) {
            if (this.loadedProgress < 0.0f) {
                this.loadedProgress = 0.0f;
            }
            if (this.loadedProgress > 1.0f) {
                this.loadedProgress = 1.0f;
            }
            float progress = this.loadedProgress;
            // During the first half of the jump the pin is drawn resting at the bottom while
            // setLoaded stretches the view taller.
            if (progress >= 0.0f && progress < 0.5) {
                RectF shadowRect = new RectF(getWidth() / 2.0f - this.shadowWidth / 2.0f, (float) (getHeight() - shadowH),
                        getWidth() / 2.0f + this.shadowWidth / 2.0f, (float) getHeight());
                canvas.drawOval(shadowRect, shadow);
                float radiusF = (float) radius;
                canvas.drawRect(getWidth() / 2.0f - this.stickWidth / 2.0f, radiusF,
                        getWidth() / 2.0f + this.stickWidth / 2.0f, getHeight() - shadowH / 2.0f, stick);
                bigCircle.setAlpha(255);
                float centerY = (float) (radius + strokeW);
                canvas.drawCircle(getWidth() / 2.0f, centerY, radiusF, bigCircle);
                canvas.drawCircle(getWidth() / 2.0f, centerY, radiusF, stroke);
                accent.setAlpha(255);
                canvas.drawCircle(getWidth() / 2.0f, centerY, (float) inner, accent);
            } else {
                if (progress >= 0.5 && progress <= 1.0f) {
                    // Lift of the marker during the jump: up until 0.75, then back down
                    float lift;
                    if (progress >= 0.5 && progress <= 0.75) {
                        // Lift rises linearly to the full stickHeight at progress 0.75 and falls
                        // back to zero at 1.0. For example, with stickHeight 20: progress 0.6
                        // gives 0.4 * 20 = 8, and progress 0.9 gives 0.4 * 20 = 8.
                        lift = (progress - 0.5f) / 0.25f * this.stickHeight;
                    } else {
                        float fall = (1.0f - progress) / 0.25f;
                        lift = this.stickHeight * fall;
                    }
                    // Only the shadow and the stick's bottom end move up by the lift; the circle
                    // stays at the top of the view.
                    RectF shadowRect = new RectF(getWidth() / 2.0f - this.shadowWidth / 2.0f, getHeight() - shadowH - lift,
                            getWidth() / 2.0f + this.shadowWidth / 2.0f, getHeight() - lift);
                    canvas.drawOval(shadowRect, shadow);
                    float radiusF = (float) radius;
                    canvas.drawRect(getWidth() / 2.0f - this.stickWidth / 2.0f, radiusF,
                            getWidth() / 2.0f + this.stickWidth / 2.0f, getHeight() - shadowH / 2.0f - lift, stick);
                    bigCircle.setAlpha(255);
                    float centerY = (float) (radius + strokeW);
                    canvas.drawCircle(getWidth() / 2.0f, centerY, radiusF, bigCircle);
                    canvas.drawCircle(getWidth() / 2.0f, centerY, radiusF, stroke);
                    accent.setAlpha(255);
                    canvas.drawCircle(getWidth() / 2.0f, centerY, (float) inner, accent);
                }
            }
        } else if (this.type == 4) {
            // Holds only the first character, as set by setText; the text mode is entered only
            // through setText with non-empty text.
            String str = this.text;
            RectF shadowRect = new RectF(getWidth() / 2.0f - this.shadowWidth / 2.0f, (float) (getHeight() - shadowH),
                    getWidth() / 2.0f + this.shadowWidth / 2.0f, (float) getHeight());
            canvas.drawOval(shadowRect, shadow);
            float radiusF = (float) radius;
            canvas.drawRect(getWidth() / 2.0f - this.stickWidth / 2.0f, radiusF,
                    getWidth() / 2.0f + this.stickWidth / 2.0f, getHeight() - shadowH / 2.0f, stick);
            float centerY = (float) (radius + strokeW);
            bigCircle.setAlpha(255);
            canvas.drawCircle(getWidth() / 2.0f, centerY, radiusF, bigCircle);
            canvas.drawCircle(getWidth() / 2.0f, centerY, radiusF, stroke);
            Paint textPaint = this.textPaint;
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float bottom = fontMetrics.bottom;
            // Baseline that centres the text vertically at the circle's radius
            float baseline = (bottom - fontMetrics.top) / 2.0f - bottom + radiusF;
            canvas.drawText(str, getWidth() / 2.0f, baseline, textPaint);
        } else {
            drawNormal(canvas);
        }
    }

    /**
     * Static pin used by the normal mode and as the fallback in onDraw. It resets the alpha of the
     * big-circle and accent paints, because an interrupted loading draw may have left them
     * translucent.
     */
    public final void drawNormal(Canvas canvas) {
        float shadowLeft = getWidth() / 2.0f - this.shadowWidth / 2.0f;
        float shadowTop = (float) (getHeight() - this.shadowHeight);
        float shadowRight = getWidth() / 2.0f + this.shadowWidth / 2.0f;
        RectF rectF = new RectF(shadowLeft, shadowTop, shadowRight, (float) getHeight());
        canvas.drawOval(rectF, this.shadowPaint);
        float stickLeft = getWidth() / 2.0f - this.stickWidth / 2.0f;
        float stickTop = (float) this.bigRadius;
        float stickRight = getWidth() / 2.0f + this.stickWidth / 2.0f;
        canvas.drawRect(stickLeft, stickTop, stickRight, ((float) getHeight()) - (((float) this.shadowHeight) / 2.0f), this.stickPaint);
        this.bigCirclePaint.setAlpha(255);
        canvas.drawCircle(((float) getWidth()) / 2.0f, (float) (this.bigRadius + this.strokeWidth), (float) this.bigRadius, this.bigCirclePaint);
        canvas.drawCircle(((float) getWidth()) / 2.0f, (float) (this.bigRadius + this.strokeWidth), (float) this.bigRadius, this.bigCircleStrokePaint);
        this.accentPaint.setAlpha(255);
        canvas.drawCircle(((float) getWidth()) / 2.0f, (float) (this.bigRadius + this.strokeWidth), (float) this.innerRadius, this.accentPaint);
    }

    /**
     * Loading is drawn by onDraw's type-2 branch; the animation's infinite, restarting one-second
     * cycle feeds loadingProgress through updateLoading.
     */
    public void startLoading() {
        clearAnimation();
        this.type = TYPE_LOADING;
        this.loadingAnimation = new StartLoadingAnimation();
        this.loadingAnimation.view = null;
        this.loadingAnimation.view = new WeakReference<>(this);
        this.loadingAnimation.setAnimationListener(new DepartureMarkerAnimationListener());
        startAnimation(this.loadingAnimation);
    }

    /**
     * changeType 1 (STICK_CHANGE_LONG) runs for 300 ms; any other value runs for 400 ms.
     * StickAnimation changes size only for the two STICK_CHANGE constants.
     */
    public void startStickChange(int changeType) {
        clearAnimation();
        this.type = TYPE_STICK_CHANGE;
        this.stickAnimation = new StickAnimation();
        this.stickAnimation.view = new WeakReference<>(this);
        this.stickAnimation.stickType = changeType;
        if (changeType == 1) {
            this.stickAnimation.setDuration(300);
        } else {
            this.stickAnimation.setDuration(400);
        }
        this.stickAnimation.setAnimationListener(new DepartureMarkerAnimationListener());
        startAnimation(this.stickAnimation);
    }

    /**
     * Resizes through layout params, so the view must already have them; getLayoutParams returning
     * null would throw here. Height grows to baseHeight + stickHeight at 0.5 and returns to
     * baseHeight at 1. For example, with base 67 and stick 20, progress 0.25 or 0.75 gives 77.
     * Values outside 0..1 skip both branches and reapply the current params unchanged.
     */
    public void setLoaded(float progress) {
        this.loadedProgress = progress;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (progress >= 0.0f && progress < 0.5f) {
            layoutParams.width = this.baseWidth;
            float base = (float) this.baseHeight;
            float fraction = progress / 0.5f;
            float stick = (float) this.stickHeight;
            layoutParams.height = (int) (base + (fraction * stick));
        } else if (progress >= 0.5f && progress <= 1.0f) {
            layoutParams.width = this.baseWidth;
            float base = (float) this.baseHeight;
            float remaining = 1.0f - progress;
            float fraction = remaining / 0.5f;
            float stick = (float) this.stickHeight;
            layoutParams.height = (int) ((fraction * stick) + base);
        }
        setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * Only the first character is kept. Null or empty text falls back to the normal pin, which
     * also clears any running animation; non-empty text does not clear one.
     */
    public void setText(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.type = TYPE_TEXT;
            this.text = str.substring(0, 1);
            invalidate();
            return;
        }
        setNormal();
    }

    public void setNormal() {
        clearAnimation();
        this.type = TYPE_NORMAL;
        invalidate();
    }

    /**
     * The shadow width is kept equal to the stick width. A baseHeight already cached by onMeasure
     * is not recomputed, so a new height shows in the measured size only before the first measure.
     */
    public void setStickWidthAndHeight(int width, int height) {
        this.stickWidth = width;
        this.shadowWidth = width;
        this.stickHeight = height;
        setNormal();
    }

    public void setAnimationStartListener(AnimationStartListener listener) {
        this.startListener = listener;
    }

    /**
     * Each colour setter also switches back to the normal pin and clears any animation.
     */
    public void setBigCircleColor(int color) {
        this.bigCircleColor = color;
        if (this.bigCirclePaint != null) {
            this.bigCirclePaint.setColor(this.bigCircleColor);
        }
        setNormal();
    }

    public void setStickColor(int color) {
        this.stickColor = color;
        if (this.stickPaint != null) {
            this.stickPaint.setColor(this.stickColor);
        }
        setNormal();
    }

    public int getBigCircleRadius() {
        return this.bigRadius;
    }

    public int getBigCircleStorkeWidth() {
        return this.strokeWidth;
    }

    public interface AnimationFinishListener {
        void onFinish();
    }

    public interface AnimationStartListener {
        void onStart();
    }

    /**
     * Animates the stick length and view height linearly together. Example for LONG with
     * baseLength 12, radius 22, stroke 1 at time 0.5: delta is 6, height 44 + 12 + 1 + 6 = 63, and
     * stickHeight 18. At time 1 the stick reaches 24, which is the starting length for SHORT.
     */
    public static class StickAnimation extends Animation {
        public int stickType;
        public WeakReference<MiniBusPinMarkerView> view;

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation transformation) {
            // The weak reference lets the view be collected while the animation is still
            // referenced. Frames after that point do nothing.
            MiniBusPinMarkerView markerView = this.view.get();
            if (markerView != null) {
                ViewGroup.LayoutParams layoutParams = markerView.getLayoutParams();
                int baseLength = markerView.stickBaseLength;
                int delta = (int) (((float) baseLength) * interpolatedTime);
                int changeType = this.stickType;
                int stroke = markerView.strokeWidth;
                int radius = markerView.bigRadius;
                if (changeType == MiniBusPinMarkerView.STICK_CHANGE_LONG) {
                    layoutParams.width = markerView.baseWidth;
                    layoutParams.height = ((radius * 2) + baseLength + stroke) + delta;
                    markerView.stickHeight = baseLength + delta;
                } else if (changeType == MiniBusPinMarkerView.STICK_CHANGE_SHORT) {
                    layoutParams.width = markerView.baseWidth;
                    layoutParams.height = ((radius * 2) + (baseLength * 2) + stroke) - delta;
                    markerView.stickHeight = (baseLength * 2) - delta;
                }
                markerView.setLayoutParams(layoutParams);
                markerView.invalidate();
            }
        }

        @Override
        public final void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setRepeatCount(0);
            setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * Repeats forever (repeat count -1 is Animation.INFINITE) in restart mode (1), so the progress
     * wraps from 1 back to 0 each second until the animation is cleared or cancelled.
     */
    public static class StartLoadingAnimation extends Animation {
        public WeakReference<MiniBusPinMarkerView> view;

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation transformation) {
            MiniBusPinMarkerView markerView = this.view.get();
            if (markerView != null) {
                MiniBusPinMarkerView.updateLoading(markerView, interpolatedTime);
            }
        }

        @Override
        public final void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration(1000);
            setRepeatCount(-1);
            setRepeatMode(1);
            setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * Single 400 ms pass with acceleration, so interpolatedTime and the jump progress advance
     * slowly at first and fastest near the end.
     */
    public static class StopLoadingAnimation extends Animation {
        public WeakReference<MiniBusPinMarkerView> view;

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation transformation) {
            MiniBusPinMarkerView markerView = this.view.get();
            if (markerView != null) {
                markerView.setLoaded(interpolatedTime);
            }
        }

        @Override
        public final void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            setDuration(400);
            setRepeatCount(0);
            setInterpolator(new AccelerateInterpolator());
        }
    }

    /**
     * All three callbacks are empty; startJump subclasses this class to forward start and end
     * events to the registered listeners.
     */
    public static class DepartureMarkerAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * finishListener is stored before the animation starts so that the end callback reads the
     * current listener. The start listener must be set beforehand through
     * setAnimationStartListener; either listener may be null and is then skipped.
     */
    public void startJump(AnimationFinishListener animationFinishListener) {
        clearAnimation();
        this.finishListener = animationFinishListener;
        this.type = TYPE_LOADED;
        this.stopLoadingAnimation = new StopLoadingAnimation();
        this.stopLoadingAnimation.view = new WeakReference<>(this);
        this.stopLoadingAnimation.setAnimationListener(new DepartureMarkerAnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                AnimationFinishListener listener = MiniBusPinMarkerView.this.finishListener;
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public final void onAnimationStart(Animation animation) {
                AnimationStartListener listener = MiniBusPinMarkerView.this.startListener;
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        startAnimation(this.stopLoadingAnimation);
    }
}
