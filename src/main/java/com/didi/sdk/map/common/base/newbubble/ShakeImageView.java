/*
 * Displays an image scaled to the view's height and, when the scaled image is wider than the view,
 * pans it sideways and back as an Animatable. The scale type is locked to MATRIX.
 * fitMatrixToHeight recomputes fitScale whenever the size or the drawable changes, and every pan
 * frame reuses that scale through applyScaleAndOffset. start measures how far the image overflows
 * the view, stores it in shakeOffset, and plays a four-step AnimatorSet that is built once and
 * reused on later starts. stop and window detach cancel the set and move the image back to offset
 * 0.
 */
package com.didi.sdk.map.common.base.newbubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ShakeImageView extends AppCompatImageView implements Animatable {
    /**
     * Used as the zero value when checking heights, to avoid dividing by zero.
     */
    public static final int DEFAULT_STATE = 0;

    /**
     * View height divided by drawable height; stays 1 until a successful fit.
     */
    public float fitScale = 1f;

    /**
     * Starts empty; its child animators are added on the first start that actually pans and are
     * reused after that.
     */
    @NonNull
    public final AnimatorSet shakeAnimator;
    public final Matrix imageMatrix;

    /**
     * Rewritten on each start before the set replays, so the reused update listeners read the
     * current overflow.
     */
    private float shakeOffset;

    public ShakeImageView(@NonNull final Context context) {
        this(context, null);
    }

    public ShakeImageView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakeImageView(
            @NonNull final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls super directly, because the override below ignores every scale type.
        super.setScaleType(ScaleType.MATRIX);
        shakeAnimator = new AnimatorSet();
        imageMatrix = new Matrix();
    }

    /**
     * Ignoring this keeps the view in MATRIX mode, which the pan depends on.
     */
    @Override
    public void setScaleType(final ScaleType scaleType) {
        // do nothing
    }

    public final void fitMatrixToHeight(final Drawable drawable) {
        if (drawable != null) {
            final int drawableHeight = drawable.getIntrinsicHeight();
            final int viewHeight = getHeight();
            // Skips the fit when either height is zero; for example, a 300 px view with a 150 px
            // drawable gives fitScale 2.
            if (viewHeight != DEFAULT_STATE && drawableHeight != DEFAULT_STATE) {
                fitScale = viewHeight * 1f / drawableHeight;
                if (imageMatrix != null) {
                    imageMatrix.setScale(fitScale, fitScale);
                    setImageMatrix(imageMatrix);
                }
            }
        }
    }

    /**
     * Resets, scales, then post-translates, so the offset is in view pixels after scaling; for
     * example, scale 2 with offset -50 doubles the image and moves it 50 px left.
     */
    public final void applyScaleAndOffset(final float scale, final float offset) {
        imageMatrix.reset();
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(offset, 0);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean isRunning() {
        return shakeAnimator.isRunning();
    }

    @Override
    public void start() {
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        final int drawableWidth = drawable.getIntrinsicWidth();
        final int drawableHeight = drawable.getIntrinsicHeight();

        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        // Compares aspect ratios by cross-multiplying: a view of 100×200 with a 300×200 drawable
        // gives 200·300 = 60000 > 100·200 = 20000, so the image overflows and is panned; otherwise
        // it returns.
        if (viewHeight * drawableWidth <= viewWidth * drawableHeight) {
            // do nothing
            return;
        }

        if (shakeAnimator.isStarted() || shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
        }

        // Overflow width in pixels, using integer math: 200·300/200 − 100 = 200 in the example
        // above.
        final int moveOffset = viewHeight * drawableWidth / drawableHeight - viewWidth;
        shakeOffset = moveOffset;
        // Already built: the set is replayed, and its listeners pick up the new shakeOffset.
        if (!shakeAnimator.getChildAnimations().isEmpty()) {
            shakeAnimator.start();
            return;
        }

        // Sequence: a 100 ms pause, 900 ms moving left by the full overflow, a 200 ms hold, then
        // 900 ms back, for 2.1 s in total.
        ValueAnimator prepareAnimator = ValueAnimator.ofFloat(0, 1).setDuration(100);
        ValueAnimator goAnimator = ValueAnimator.ofFloat(0, 1).setDuration(900);
        goAnimator.addUpdateListener(animation -> applyScaleAndOffset(fitScale, -shakeOffset * (float) animation.getAnimatedValue()));

        ValueAnimator holdAnimator = ValueAnimator.ofFloat(0, 1).setDuration(200);

        ValueAnimator backAnimator = ValueAnimator.ofFloat(1, 0).setDuration(900);
        backAnimator.addUpdateListener(animation -> applyScaleAndOffset(fitScale, -shakeOffset * (float) animation.getAnimatedValue()));
        backAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces offset 0 at the end so the image ends exactly at its fitted position.
                applyScaleAndOffset(fitScale, 0);
            }
        });
        shakeAnimator.playSequentially(prepareAnimator, goAnimator, holdAnimator, backAnimator);
        shakeAnimator.start();
    }

    @Override
    public void stop() {
        // Resets the offset only when the set was started; otherwise the matrix is left as it is.
        if (shakeAnimator.isStarted() || shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
            applyScaleAndOffset(fitScale, 0);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shakeAnimator.isStarted() || shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
            applyScaleAndOffset(fitScale, 0);
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits after a resize, because fitScale depends on the view's height.
        fitMatrixToHeight(getDrawable());
    }

    @Override
    public void setImageDrawable(@Nullable final Drawable drawable) {
        super.setImageDrawable(drawable);
        fitMatrixToHeight(drawable);
    }

}
