/*
 * Draws a skeleton loading shimmer: while animating, an image is stretched to 1.6 times the view's
 * height and swept from left to right across the background by a ValueAnimator. Each animator
 * frame stores the horizontal offset and invalidates, and draw() paints the background and image
 * into an offscreen layer, then erases the chosen corners. Attaching to a window decodes the image
 * again if it was released, and detaching cancels the sweep and recycles both bitmaps. Visibility
 * changes stop the sweep and resume it later, and startAnim() waits for a measured width when no
 * maximum width is set.
 */
package com.didi.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.didi.sdk.map.common_map.R;
import com.didi.sdk.util.DpUtil;

/**
 * 地图骨架loading
 * <p>
 * 支持属性：
 * loading_max_width 设置最大宽度
 * loading_duration 设置loading时长
 * loading_drawable 设置骨架图片
 * loading_repeat_count 设置loading重复次数（为数字或-1，-1表示一直重复）
 * loading_round_width 设置圆角宽度
 * loading_round_height 设置圆角高度
 * loading_round_left_top_round 左上角是否圆角
 * loading_round_left_down_round 左下角是否圆角
 * loading_round_right_top_round 右上角是否圆角
 * loading_round_right_down_round 右下角是否圆角
 * loading_auto_show 是否自动显示
 */
public class MapSkeletonLoadingView extends View {

    /**
     * Unscaled image for the sweep; it is null after detach until onAttachedToWindow or
     * setCursorDrawable supplies a new one.
     */
    public Bitmap sourceBitmap;
    /**
     * Built lazily in draw() from sourceBitmap and reset to null by setCursorDrawable, so the next
     * frame rebuilds it.
     */
    public Bitmap scaledBitmap = null;

    /**
     * Set in draw() to minus 30% of the height, so the stretched image overhangs the top and
     * bottom equally.
     */
    public float offsetY = 0;
    /**
     * Driven by the animator from minus the image width up to maxWidth.
     */
    public float offsetX = 0;
    public boolean animating = false;
    public ValueAnimator animator = null;
    public final Paint paint = new Paint();
    public final Path path = new Path();
    public final RectF rect = new RectF();
    /**
     * DST_OUT clears the layer's pixels wherever a corner path is painted.
     */
    public final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    /**
     * End value of the sweep; 0 means the measured width is taken on the first startAnim().
     */
    public int maxWidth;
    public final int duration;
    public final float roundWidth;
    public final float roundHeight;
    public final boolean leftTopRound;
    public final boolean leftBottomRound;
    public final boolean rightTopRound;
    public final boolean rightBottomRound;
    /**
     * Defaults to ValueAnimator.INFINITE, which is -1.
     */
    public final int repeatCount;
    private final boolean autoShow;
    private int sourceResId;
    /**
     * Records that a sweep was running when the view became hidden, so it can restart when the
     * view is shown again.
     */
    private boolean resumeOnShow;

    public MapSkeletonLoadingView(Context context) {
        this(context, null);
    }

    public MapSkeletonLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapSkeletonLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MapSkeletonLoadingView);
        maxWidth = array.getDimensionPixelSize(R.styleable.MapSkeletonLoadingView_loading_max_width, 0);
        duration = array.getInt(R.styleable.MapSkeletonLoadingView_loading_duration, 1500);
        roundWidth = array.getDimension(R.styleable.MapSkeletonLoadingView_loading_round_width, DpUtil.dp2px(context, 12.0f));
        roundHeight = array.getDimension(R.styleable.MapSkeletonLoadingView_loading_round_height, DpUtil.dp2px(context, 12.0f));
        leftTopRound = array.getBoolean(R.styleable.MapSkeletonLoadingView_loading_round_left_top_round, false);
        leftBottomRound = array.getBoolean(R.styleable.MapSkeletonLoadingView_loading_round_left_down_round, false);
        rightTopRound = array.getBoolean(R.styleable.MapSkeletonLoadingView_loading_round_right_top_round, false);
        rightBottomRound = array.getBoolean(R.styleable.MapSkeletonLoadingView_loading_round_right_down_round, false);
        autoShow = array.getBoolean(R.styleable.MapSkeletonLoadingView_loading_auto_show, false);
        repeatCount = array.getInt(R.styleable.MapSkeletonLoadingView_loading_repeat_count, ValueAnimator.INFINITE);

        int imageResId = array.getResourceId(R.styleable.MapSkeletonLoadingView_loading_drawable, R.drawable.common_map_skeleton_loading_front);
        sourceResId = imageResId;
        // If decoding the configured image throws, the default skeleton image is used instead.
        try {
            sourceBitmap = BitmapFactory.decodeResource(getResources(), imageResId);
        } catch (Exception e) {
            sourceResId = R.drawable.common_map_skeleton_loading_front;
            sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_map_skeleton_loading_front);
        }

        array.recycle();

        // A light grey fill is used when the layout gives no background.
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#F2F3F5"));
        }

        paint.setAntiAlias(true);
        // Usually runs before measurement, so startAnim() posts a retry.
        if (getVisibility() == VISIBLE && autoShow) {
            startAnim();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // When idle, the view draws as a plain View with no offscreen layer.
        if (!animating) {
            super.draw(canvas);
            return;
        }

        if (scaledBitmap == null || scaledBitmap.isRecycled()) {
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                // Example: a measured height of 100 gives scaledHeight 60, a bitmap 160 tall and
                // offsetY -30.
                float scaledHeight = getMeasuredHeight() * 0.6f;
                scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, sourceBitmap.getWidth(), Math.round(getMeasuredHeight() + scaledHeight), false);
                offsetY = -scaledHeight * 0.5f;

            }
        }

        // The offscreen layer confines DST_OUT to the background and image, so the corners become
        // transparent instead of erasing what is drawn beneath the view.
        canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);

        Bitmap bitmap = scaledBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
        }
        // The transfer mode is set only after the image is drawn, so the image itself paints
        // normally.
        paint.setXfermode(xfermode);
        if (leftTopRound) {
            path.reset();
            // The path runs from the left edge to the corner, to the top edge, then along a
            // quarter of the oval back to the start. It encloses just the area outside the rounded
            // corner.
            path.moveTo(0, roundHeight);
            path.lineTo(0, 0);
            path.lineTo(roundWidth, 0);
            rect.set(0, 0, roundWidth * 2, roundHeight * 2);
            path.arcTo(rect, -90, -90);
            path.close();
            canvas.drawPath(path, paint);
        }
        if (leftBottomRound) {
            path.reset();
            path.moveTo(0, getHeight() - roundHeight);
            path.lineTo(0, getHeight());
            path.lineTo(roundWidth, getHeight());
            rect.set(0, getHeight() - roundHeight * 2, roundWidth * 2, getHeight());
            path.arcTo(rect, 90, 90);
            path.close();
            canvas.drawPath(path, paint);
        }
        if (rightBottomRound) {
            path.reset();
            path.moveTo(getWidth() - roundWidth, getHeight());
            path.lineTo(getWidth(), getHeight());
            path.lineTo(getWidth(), getHeight() - roundHeight);
            rect.set(getWidth() - roundWidth * 2, getHeight() - roundHeight * 2, getWidth(), getHeight());
            path.arcTo(rect, 0, 90);
            path.close();
            canvas.drawPath(path, paint);
        }
        if (rightTopRound) {
            path.reset();
            path.moveTo(getWidth(), roundHeight);
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth() - roundWidth, 0);
            rect.set(getWidth() - roundWidth * 2, 0, getWidth(), roundHeight * 2);
            path.arcTo(rect, -90, 90);
            path.close();
            canvas.drawPath(path, paint);
        }
        // The paint is shared with the next frame's image draw, so the transfer mode must be
        // cleared here.
        paint.setXfermode(null);

        canvas.restore();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null bitmap means a detach released it, so it is decoded again from the last resource
        // id.
        if (sourceBitmap == null) {
            setCursorDrawable(sourceResId);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bitmaps are recycled and nulled here; onAttachedToWindow decodes the source again.
        stopAnim();
        // Dropping the animator makes the next startAnim() build a new one from the current image
        // width.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator = null;
        }

        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Safe to call repeatedly, because startAnim returns early while already animating.
        // Without auto show, only a sweep that was running when the view was hidden starts again.
        if (isVisible && (autoShow || resumeOnShow)) {
            resumeOnShow = false;
            startAnim();
        } else if (!isVisible) {
            // The OR keeps the flag set if an earlier hide already recorded a running sweep.
            resumeOnShow |= animating;
            stopAnim();
        }
    }

    /**
     * A GradientDrawable has no bitmap, so it is rendered at its intrinsic size into an ARGB_8888
     * bitmap, while other resources are decoded. Any exception is swallowed and the previous
     * bitmaps stay in use, as when a shape without a size makes createBitmap throw.
     */
    public void setCursorDrawable(@DrawableRes int resId) {
        try {
            Bitmap bitmap;
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), resId, null);
            if (drawable instanceof GradientDrawable) {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), resId);
            }

            if (bitmap != null) {
                if (scaledBitmap != null) {
                    scaledBitmap.recycle();
                }
                // Clearing the scaled copy makes the next frame stretch the new image.
                scaledBitmap = null;

                sourceBitmap = bitmap;
                sourceResId = resId;
                invalidate();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Does nothing while a sweep is running. An existing animator is restarted as it is, and a new
     * one is built only after detach.
     */
    public void startAnim() {
        if (animating) {
            return;
        }

        if (animator == null) {
            // Starting at minus the image width brings the image in from fully off the left edge.
            // Example: a width of 200 and a maxWidth of 1000 sweep offsetX from -200 to 1000.
            int width = sourceBitmap == null ? 0 : sourceBitmap.getWidth();
            if (maxWidth == 0) {
                maxWidth = getMeasuredWidth();
                if (maxWidth == 0) {
                    // not measured yet, retry after layout; a view hidden meanwhile is never measured
                    // and starts again when it shows (onVisibilityAggregated)
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The retry is skipped for a view that is not shown, because
                            // onVisibilityAggregated starts it when it appears.
                            if (isShown()) {
                                startAnim();
                            }
                        }
                    });
                    return;
                }
            }

            float start = -width;
            animator = ValueAnimator.ofFloat(start, maxWidth);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    offsetX = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });

            // A non-positive duration falls back to 1.54 ms per pixel; a maxWidth of 1000 gives
            // 1540 ms.
            if (duration > 0) {
                animator.setDuration(duration);
            } else {
                animator.setDuration((long) (maxWidth * 1.54f));
            }
            animator.setRepeatCount(repeatCount);
            animator.setRepeatMode(ValueAnimator.RESTART);
        }

        if (animator != null) {
            animating = true;
            animator.start();
        }
    }

    /**
     * Cancelling keeps the animator for reuse. Clearing the flag makes draw() skip the image and
     * the layer.
     */
    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
        }
        animating = false;
    }
}
