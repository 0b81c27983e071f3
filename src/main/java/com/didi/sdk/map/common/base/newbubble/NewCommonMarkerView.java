/*
 * Draws a map pin: a round head with a gradient halo and a white centre dot over a rounded
 * vertical stick, optionally with a small flared collar under the head. The state field picks what
 * onDraw paints, and setNormal, setText, startLoading, startJump and startStickChange each set it.
 * The loading and stick-change effects run as view Animations whose applyTransformation writes
 * progress, radius, alpha and layout params back into the view. The jump runs on a ValueAnimator
 * that drives setLoaded. The animations reach the view through a WeakReference, and the colour and
 * stick-size setters return the pin to TYPE_NORMAL.
 */
package com.didi.sdk.map.common.base.newbubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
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

public class NewCommonMarkerView extends View {

    public final static int TYPE_NORMAL = 1;
    public final static int TYPE_LOADING = 2;
    public final static int TYPE_LOADED = 3;
    public final static int TYPE_TEXT = 4;
    public final static int TYPE_STICK_CHANGE = 5;
    public final static int STICK_CHANGE_LONG = 1;
    public final static int STICK_CHANGE_SHORT = 2;

    /**
     * Selects the onDraw branch. TYPE_LOADED and TYPE_STICK_CHANGE also make onMeasure defer to
     * the layout params instead of the fixed resting size.
     */
    public int state = TYPE_NORMAL;
    public final Paint bubblePaint;
    public final Path bubblePath;
    public final RectF rect = new RectF();
    public int stickColor = Color.parseColor("#FF198C56");
    public int[] bigCircleColors = new int[]{
            Color.parseColor("#42C95E"),
            Color.parseColor("#17B078")
    };
    public Paint bigCirclePaint = null;
    public Paint haloPaint = null;
    public LinearGradient bigCircleGradient = null;
    public Paint stickPaint = null;
    public Paint textPaint = null;
    public int innerRadius = 0;
    /**
     * This is the halo radius drawn by drawMarker and by the TYPE_TEXT branch. StickAnimation
     * scales it, and resetBigCircle and startJump set it back to bigCircleRadius.
     */
    public int outerRadius = 0;
    public final int bigCircleRadius;
    public int strokeWidth = 0;
    public int stickWidth = 0;
    public int stickHeight = 0;
    public String text = null;
    public final int minStickLength;
    public final int stickStep;
    public StartLoadingAnimation loadingAnimation = null;
    public ValueAnimator jumpAnimator = null;
    public final int jumpDuration = 400;
    /**
     * Both progress values are meant to lie in 0..1, and onDraw clamps them before use.
     */
    public float loadingProgress = 0.0f;
    public float loadedProgress = 0.0f;

    /**
     * Resting size is computed by onMeasure only while it is zero. setLoaded and StickAnimation
     * read it as the width and base height.
     */
    public int measuredHeight = 0;
    public int measuredWidth = 0;
    public boolean showBubble = false;
    public AnimationFinishListener finishListener;
    /**
     * Halo alpha used by drawMarker. StickAnimation mode 2 fades it in, and resetBigCircle
     * restores 255.
     */
    public int alpha = 255;
    public AnimationStartListener startListener;
    public StickAnimation stickAnimation;

    /**
     * Static bridge that lets the static StartLoadingAnimation reach the private setLoading.
     */
    public static void applyLoading(NewCommonMarkerView target, float interpolatedTime) {
        target.setLoading(interpolatedTime);
    }

    public NewCommonMarkerView(Context context) {
        this(context, null);
    }

    public NewCommonMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minStickLength = CommonPoiSelectUtil.dip2px(getContext(), 10.0F);
        stickStep = CommonPoiSelectUtil.dip2px(getContext(), 3.0F);
        innerRadius = CommonPoiSelectUtil.dip2px(getContext(), 4.5F);
        outerRadius = CommonPoiSelectUtil.dip2px(getContext(), 13.5F);
        bigCircleRadius = CommonPoiSelectUtil.dip2px(getContext(), 13.5F);
        strokeWidth = CommonPoiSelectUtil.dip2px(getContext(), 0.5F);
        stickWidth = CommonPoiSelectUtil.dip2px(getContext(), 3.0F);
        stickHeight = CommonPoiSelectUtil.dip2px(getContext(), 16.0F);
        // result is not used
        CommonPoiSelectUtil.dip2px(getContext(), -15.0F);
        // initPaint must run before any draw, because onDraw and drawMarker use haloPaint,
        // bigCirclePaint and stickPaint without null checks.
        initPaint();
        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        bubblePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bubblePaint.setColor(this.stickColor);
        bubblePath = new Path();
    }

    private void initPaint() {
        bigCirclePaint = new Paint();
        bigCirclePaint.setAntiAlias(true);
        bigCirclePaint.setColor(Color.parseColor("#ffffff"));
        haloPaint = new Paint();
        haloPaint.setAntiAlias(true);
        stickPaint = new Paint();
        stickPaint.setAntiAlias(true);
        stickPaint.setColor(stickColor);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(CommonPoiSelectUtil.dip2px(getContext(), 10F));
    }

    public void setBigCircleColors(int[] colors) {
        bigCircleColors = colors;
        // If onDraw has already cached bigCircleGradient, haloPaint keeps this horizontal
        // gradient. Before that, the first onDraw replaces it with a diagonal one built from these
        // colours.
        if (haloPaint != null) {
            haloPaint.setShader(new LinearGradient(0, bigCircleRadius, getWidth(), bigCircleRadius, bigCircleColors, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
        }
        setNormal();
    }

    public void setStickColor(int stickColor) {
        this.stickColor = stickColor;
        if (stickPaint != null) {
            stickPaint.setColor(stickColor);
            // bubblePaint follows the stick colour so the collar under the head matches the stick.
            bubblePaint.setColor(this.stickColor);
        }
        setNormal();
    }

    public void setStickWidthAndHeight(int width, int height) {
        stickWidth = width;
        stickHeight = height;
        // onMeasure caches the resting height, so a new stickHeight changes the measured size only
        // while measuredHeight is still zero. The drawing code reads it on every frame.
        setNormal();
    }

    public int getBigCircleRadius() {
        return bigCircleRadius;
    }

    public int getBigCircleStorkeWidth() {
        return strokeWidth;
    }

    private void setLoading(float loading) {
        loadingProgress = loading;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with bigCircleRadius 27, stickHeight 32 and strokeWidth 1, the resting size is
        // 55 wide by 27*2+32+1 = 87 high.
        if (state != TYPE_LOADED && state != TYPE_STICK_CHANGE) {
            if (measuredHeight == 0) {
                measuredHeight = bigCircleRadius * 2 + stickHeight + strokeWidth;
            }
            if (measuredWidth == 0) {
                measuredWidth = bigCircleRadius * 2 + strokeWidth;
            }
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制大圆背景
        LinearGradient paint = bigCircleGradient;
        Paint bgPaint = haloPaint;
        int rSize = bigCircleRadius;
        // The halo gradient is built once, running diagonally across the head's bounding square
        // from (centre-r, 0) to (centre+r, 2r).
        if (paint == null) {
            float v = 0.5f * getWidth();
            bigCircleGradient = new LinearGradient(v - rSize, 0, v + rSize, rSize * 2, bigCircleColors, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
            bgPaint.setShader(bigCircleGradient);
        }

        if (state == TYPE_NORMAL) {
            drawMarker(canvas);
        } else {
            //绘制小圆圈
            Paint cp1 = bigCirclePaint;
            int r1 = innerRadius;
            int strokeSize = strokeWidth;
            //绘制到顶的柄
            Paint spaint = stickPaint;
            // Loading swaps layers over each second. In the first half the white disc grows over
            // the halo. In the second half the halo grows back over the white. A small dot fades
            // in at the centre each time.
            if (state == TYPE_LOADING) {
                if (loadingProgress < 0) {
                    loadingProgress = 0;
                }
                if (loadingProgress > 1) {
                    loadingProgress = 1;
                }
                //绘制柄
                canvas.drawRoundRect(getWidth() / 2.0f - stickWidth / 2.0f, rSize, getWidth() / 2.0f + stickWidth / 2.0f, getHeight(), 0.5f * stickWidth, 0.5f * stickWidth, spaint);

                if (loadingProgress >= 0 && loadingProgress < 0.5) {
                    //绘制大圆背景
                    bgPaint.setAlpha(255);
                    canvas.drawCircle(getWidth() / 2.0f, rSize + strokeSize, rSize, bgPaint);

                    //绘制小圆
                    cp1.setAlpha(255);
                    // Example: with r1 9, rSize 27 and progress 0.25, the white disc radius is 9 +
                    // 0.5*18 = 18, and the centre halo dot gets alpha 127.
                    float radius = r1 + (loadingProgress / 0.5f) * (rSize - r1);
                    canvas.drawCircle(getWidth() / 2.0f, rSize + strokeSize, radius, cp1);

                    bgPaint.setAlpha((int) (loadingProgress * 255 * 2));
                    canvas.drawCircle(getWidth() / 2.0f, rSize + strokeSize, r1, bgPaint);
                } else if (loadingProgress >= 0.5 && loadingProgress <= 1) {
                    //绘制小圆
                    cp1.setAlpha(255);
                    canvas.drawCircle(getWidth() / 2.0f, rSize + strokeSize, rSize, cp1);

                    //绘制大圆背景
                    bgPaint.setAlpha(255);
                    // The halo repeats the same growth from r1 to rSize over the second half. For
                    // example, at 0.75 it is 18 again.
                    float radius = r1 + ((loadingProgress - 0.5f) / 0.5f) * (rSize - r1);
                    canvas.drawCircle(getWidth() / 2.0f, rSize + strokeSize, radius, bgPaint);

                    cp1.setAlpha((int) ((loadingProgress - 0.5) * 255 * 2));
                    canvas.drawCircle(getWidth() / 2.0f, rSize + strokeSize, r1, cp1);
                }
            } else if (state == TYPE_LOADED) {
                if (loadedProgress < 0) {
                    loadedProgress = 0;
                }
                if (loadedProgress > 1) {
                    loadedProgress = 1;
                }
                float stick = 0f;
                if (loadedProgress >= 0 && loadedProgress < 0.5) {
                    //绘制柄
                    canvas.drawRoundRect(getWidth() / 2.0f - stickWidth / 2.0f, rSize, getWidth() / 2.0f + stickWidth / 2.0f, getHeight(), 0.5f * stickWidth, 0.5f * stickWidth, spaint);

                    //绘制大圆背景
                    bgPaint.setAlpha(255);
                    canvas.drawCircle(getWidth() / 2.0f, rSize + strokeSize, rSize, bgPaint);

                    //绘制小圆
                    cp1.setAlpha(255);
                    canvas.drawCircle(getWidth() / 2.0f, rSize + strokeSize, r1, cp1);
                } else if (loadedProgress >= 0.5 && loadedProgress <= 1) {
                    if (loadedProgress >= 0.5 && loadedProgress <= 0.75) {
                        // stick rises from 0 to stickHeight over 0.5..0.75 and falls back to 0 at
                        // 1. For example, at 0.625 it is half of stickHeight.
                        stick = ((loadedProgress - 0.5f) / 0.25f) * stickHeight;
                    } else {
                        stick = ((1 - loadedProgress) / 0.25f) * stickHeight;
                    }

                    //绘制柄
                    canvas.drawRoundRect(getWidth() / 2.0f - stickWidth / 2.0f, rSize, getWidth() / 2.0f + stickWidth / 2.0f, getHeight() - stick, 0.5f * stickWidth, 0.5f * stickWidth, spaint);

                    //绘制大圆背景
                    bgPaint.setAlpha(255);
                    canvas.drawCircle(getWidth() / 2.0f, rSize + strokeSize, rSize, bgPaint);

                    //绘制小圆
                    cp1.setAlpha(255);
                    canvas.drawCircle(getWidth() / 2.0f, rSize + strokeSize, r1, cp1);
                }
            } else if (state == TYPE_TEXT) {
                String drawText = text;
                //绘制到顶的柄
                canvas.drawRoundRect(getWidth() / 2.0f - stickWidth / 2.0f, rSize, getWidth() / 2.0f + stickWidth / 2.0f, getHeight(), 0.5f * stickWidth, 0.5f * stickWidth, spaint);

                //绘制大圆背景
                int y = rSize + strokeSize;
                bgPaint.setAlpha(255);
                canvas.drawCircle(getWidth() / 2.0f, y, outerRadius, bgPaint);
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                // This baseline puts the vertical middle of the font box at y = rSize. For
                // example, with top -12 and bottom 3 it is rSize + 4.5.
                float baseline = (fm.bottom - fm.top) / 2 - fm.bottom + rSize;
                canvas.drawText(drawText, getWidth() / 2.0f, baseline, textPaint);
            } else {
                // TYPE_STICK_CHANGE ends up here, so StickAnimation's changes to outerRadius and
                // alpha show through drawMarker.
                drawMarker(canvas);
            }
        }
    }


    /**
     * 绘制柄、大圆背景、小圆，以及可选的泡泡
     *
     * @param canvas
     */
    public final void drawMarker(Canvas canvas) {
        // 1.绘制到顶的柄
        float bubbleLeft = getWidth() / 2f - stickWidth / 2f;
        // The stick starts at the head's centre line and runs to the view's bottom, so changing
        // the view height changes its length.
        int bubbleTop = bigCircleRadius;
        float bubbleRight = getWidth() / 2f + stickWidth / 2f;
        float bubbleBottom = getHeight();
        float cornerRadius = stickWidth * 0.5f;
        canvas.drawRoundRect(bubbleLeft, bubbleTop, bubbleRight, bubbleBottom, cornerRadius, cornerRadius, stickPaint);
        int top = bigCircleRadius;

        //2.绘制大圆背景
        Paint bgPaint = haloPaint;
        // The halo uses the alpha and outerRadius fields, which StickAnimation animates. The white
        // dot stays opaque at innerRadius.
        bgPaint.setAlpha(alpha);
        canvas.drawCircle(getWidth() / 2f, top + strokeWidth, outerRadius, bgPaint);

        // 3.绘制小圆
        Paint cp1 = bigCirclePaint;
        cp1.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, top + strokeWidth, innerRadius, cp1);

        if (showBubble) {
            final int hgt = CommonPoiSelectUtil.dip2px(getContext(), 3);
            // 4.绘制泡泡
            top = bigCircleRadius * 2 + CommonPoiSelectUtil.dip2px(getContext(), 0.5f);
            bubblePath.reset();
            rect.left = getWidth() / 2f - stickWidth / 2f - hgt * 2;
            rect.top = top;
            rect.right = getWidth() / 2f - stickWidth / 2f;
            rect.bottom = hgt * 2 + top;
            // This is a quarter arc from the top middle of a 2*hgt box left of the stick down to
            // the stick's left edge, then across the stick's width at depth hgt.
            bubblePath.addArc(rect, 270, 90);
            bubblePath.lineTo(getWidth() / 2f + stickWidth / 2f, hgt + top);
            rect.left = getWidth() / 2f + stickWidth / 2f;
            rect.top = top;
            rect.right = getWidth() / 2f + stickWidth / 2f + hgt * 2;
            rect.bottom = hgt * 2 + top;
            // addArc starts a new contour: a mirrored quarter arc right of the stick, closed back
            // along the top. Filling also closes the open first contour, giving a skirt that
            // flares out on both sides.
            bubblePath.addArc(rect, 180, 90);
            bubblePath.lineTo(getWidth() / 2f - stickWidth / 2f - hgt, top);
            bubblePath.close();
            canvas.drawPath(bubblePath, bubblePaint);
        }
    }

    public void cancelAnim() {
        // clearAnimation stops only view Animations (loading, stick change), so the jump
        // ValueAnimator is cancelled separately.
        clearAnimation();
        if (jumpAnimator != null) {
            jumpAnimator.cancel();
            // ValueAnimator.cancel reports the end to the listeners of a started animator before
            // this field is cleared, so a pending onFinish can still fire during cancelAnim.
            finishListener = null;
            jumpAnimator = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The loading animation repeats forever, so it is cancelled and dropped when the view
        // leaves the window.
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
    }

    public void resetBigCircle() {
        // Undoes StickAnimation's halo changes without changing the state.
        clearAnimation();
        outerRadius = bigCircleRadius;
        alpha = 255;
        invalidate();
    }

    public void setAnimationStartListener(AnimationStartListener startListener) {
        this.startListener = startListener;
    }


    public void setNormal() {
        clearAnimation();
        state = TYPE_NORMAL;
        invalidate();
    }

    /**
     * 显示简短泡泡
     *
     * @param showBubble 是否显示泡泡
     */
    public void setShowBubble(boolean showBubble) {
        this.showBubble = showBubble;
        invalidate();
    }

    public void setText(String v) {
        if (!TextUtils.isEmpty(v)) {
            state = TYPE_TEXT;
            // Only the first character is kept and drawn in the head. An empty or null string
            // returns the pin to TYPE_NORMAL.
            text = v.substring(0, 1);
            invalidate();
        } else {
            setNormal();
        }
    }

    public void startJump(final AnimationFinishListener finishListener) {
        // Any running loading or stick animation and a previous jump are stopped first, so only
        // one effect writes to the view.
        clearAnimation();
        if (jumpAnimator != null) {
            jumpAnimator.cancel();
        }
        outerRadius = bigCircleRadius;
        this.finishListener = finishListener;
        state = TYPE_LOADED;
        final WeakReference<NewCommonMarkerView> viewRef = new WeakReference<NewCommonMarkerView>(this);
        // The update listener reads only the animated fraction, which runs from 0 to 1 after the
        // accelerate interpolator, not the 0..jumpDuration value. No duration is set here.
        jumpAnimator = ValueAnimator.ofFloat(0, jumpDuration);
        jumpAnimator.setInterpolator(new AccelerateInterpolator());
        jumpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                NewCommonMarkerView view = viewRef.get();
                // The view is read through the weak reference, so onFinish is skipped once the
                // view is collected or after cancelAnim has cleared finishListener.
                if (view != null && view.finishListener != null) {
                    view.finishListener.onFinish();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (startListener != null)
                    startListener.onStart();
            }
        });
        jumpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                NewCommonMarkerView view = viewRef.get();
                // Each frame sends the fraction to setLoaded, which stretches the layout and
                // redraws the loaded state.
                if (view != null && animation != null)
                    view.setLoaded(animation.getAnimatedFraction());
            }
        });
        jumpAnimator.start();

    }

    public void setLoaded(float v) {
        loadedProgress = v;
        // Requires layout params to be set and onMeasure to have run, since measuredWidth and
        // measuredHeight are used as the base. Example: v 0.25 gives measuredHeight +
        // 0.5*stickHeight, the peak at 0.5 adds a full stickHeight, and at 1 it is back to rest.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (v >= 0 && v < 0.5) {
            lp.width = measuredWidth;
            lp.height = (int) ((v / 0.5f) * stickHeight + measuredHeight);
        } else if (v >= 0.5 && v <= 1) {
            lp.width = measuredWidth;
            lp.height = (int) (((1 - v) / 0.5f) * stickHeight + measuredHeight);
        }
        setLayoutParams(lp);
        invalidate();
    }

    public void startLoading() {
        clearAnimation();
        state = TYPE_LOADING;
        // Each call makes a fresh looping animation. The weak reference must be set before
        // startAnimation, because applyTransformation reads it on the first frame.
        loadingAnimation = new StartLoadingAnimation();
        loadingAnimation.viewRef = new WeakReference<NewCommonMarkerView>(this);
        loadingAnimation.setAnimationListener(new DepartureMarkerAnimationListener());
        startAnimation(loadingAnimation);
    }

    public void startStickChange(int mode) {
        clearAnimation();
        state = TYPE_STICK_CHANGE;
        stickAnimation = new StickAnimation();
        stickAnimation.viewRef = new WeakReference<>(this);
        stickAnimation.mode = mode;
        stickAnimation.setDuration(500);
        // The 500 ms duration and the mode are set before starting. initialize then fixes a single
        // linear run.
        startAnimation(stickAnimation);
    }

    public static class StickAnimation extends Animation {
        public WeakReference<NewCommonMarkerView> viewRef;
        //1 长
        //2 短
        public int mode;

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // This returns early once the view has been collected.
            NewCommonMarkerView view = viewRef.get();
            if (view == null)
                return;
            int bigCircleRadius = view.bigCircleRadius;
            float pro = interpolatedTime;
            // Mode 2 waits for the first 20% of the time, then remaps the rest to 0..1. It fades
            // the halo in over the first half, swells the radius to 1.06 times by 0.8, and eases
            // it back to 1.0 at the end. Example: time 0.6 gives pro 0.5, which means full alpha
            // at normal radius.
            if (mode == 2) {
                float startPro = 0.2f;
                if (pro < startPro) {
                    return;
                }
                pro = (pro - startPro) / 0.8f;
                if (pro < 0.5f) {
                    view.outerRadius = bigCircleRadius;
                    view.alpha = (int) (255 * pro / 0.5f);
                } else if (pro < 0.8f) {
                    view.outerRadius = (int) (bigCircleRadius * (1f + (((pro - 0.5f) / 0.3f * 0.06f))));
                } else {
                    view.outerRadius = (int) (bigCircleRadius * (1.06f - ((pro - 0.8f) / 0.2f * 0.06f)));
                }
            }

            if (mode == 1) {
                float endPro = 0.6f;
                // Mode 1 uses the first 60% of the time to lengthen the stick. After that it
                // leaves the layout alone and shrinks the halo linearly to zero. For example, at
                // time 0.8 the radius is half of bigCircleRadius.
                if (pro < endPro) {
                    pro = pro / endPro;
                } else {
                    view.outerRadius = (int) (bigCircleRadius * (1f - ((pro - endPro) / 0.4f)));
                    view.invalidate();
                    return;
                }
            }

            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The int cast truncates the step before mode 1 doubles it. For example, with
            // stickStep 6 and pro 0.5 the stick is minStickLength + 6.
            int computedH = (int) (pro * view.stickStep);
            int strokeWidth = view.strokeWidth;
            int minStickLength = view.minStickLength;
            //变长
            if (mode == 1) {
                lp.width = view.measuredWidth;
                int h = minStickLength + 2 * computedH;
                // The height follows onMeasure's resting formula with the new stick length, and
                // stickHeight is kept in step so the drawing code and later measurements agree.
                lp.height = bigCircleRadius * 2 + h + strokeWidth;
                view.stickHeight = h;
            }
            //变短
            else if (mode == 2) {
                lp.width = view.measuredWidth;
                int h = minStickLength + computedH;
                lp.height = bigCircleRadius * 2 + h + strokeWidth;
                view.stickHeight = h;
            }
            view.setLayoutParams(lp);
            view.invalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // initialize runs when the animation starts, so these settings replace whatever was
            // set before.
            setRepeatCount(0);
            setInterpolator(new LinearInterpolator());
        }
    }

    public static class StartLoadingAnimation extends Animation {
        public WeakReference<NewCommonMarkerView> viewRef;

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            NewCommonMarkerView view = viewRef.get();
            if (view != null) {
                applyLoading(view, interpolatedTime);
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // A one-second linear cycle that restarts forever, so loadingProgress sweeps 0 to 1
            // repeatedly until the animation is cleared or cancelled.
            setDuration(1000);
            setRepeatCount(Animation.INFINITE);
            setRepeatMode(Animation.RESTART);
            setInterpolator(new LinearInterpolator());
        }
    }

    public static class DepartureMarkerAnimationListener implements Animation.AnimationListener {
        public void onAnimationEnd(Animation arg0) {
        }

        public void onAnimationRepeat(Animation arg0) {
        }

        public void onAnimationStart(Animation arg0) {
        }
    }

    public interface AnimationStartListener {
        void onStart();
    }

    public interface AnimationFinishListener {
        void onFinish();
    }
}
