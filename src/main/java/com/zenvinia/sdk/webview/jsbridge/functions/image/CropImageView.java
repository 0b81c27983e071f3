/*
 * Displays a bitmap behind a centred crop frame, lets the user pan it, pinch it and double-tap to
 * zoom, then cuts the framed region out at a requested size. The shown transform is baseMatrix,
 * fitted on the first usable global layout, followed by suppMatrix, which gestures edit;
 * getDisplayMatrix recombines them on each call. After every gesture change, updateMatrix shifts
 * the image so it still covers the frame and then applies the matrix. The width and height scales
 * must be set before the first layout, because initBaseMatrix divides by the width scale.
 * cropBitmap maps the frame back to bitmap pixels through the ratio of displayed height to bitmap
 * height.
 */
package com.zenvinia.sdk.webview.jsbridge.functions.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * 自定以ImageView图片裁剪
 */
public class CropImageView extends ImageView implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Zoom limits as multiples of intrinsic size, as measured by getScale. initBaseMatrix raises
     * minScale to the scale at which the image covers the frame and, when needed, raises the other
     * two with it.
     */
    private float minScale = 1.f;
    private float midScale = 2.f;
    private float maxScale = 4.f;

    /**
     * Fit-and-centre transform built once by initBaseMatrix; gestures never change it.
     */
    private final Matrix baseMatrix = new Matrix();
    // 用于取图片显示的矩形
    private final Matrix displayMatrix = new Matrix();

    // 手势缩放与平移
    private final Matrix suppMatrix = new Matrix();

    /**
     * A single shared rectangle returned by getDisplayRect, so each call overwrites what the
     * previous caller received.
     */
    private final RectF displayRect = new RectF();

    /**
     * Crop frame size in view pixels; the frame is always centred in the view.
     */
    private int cropWidth;
    private int cropHeight;

    //是否经过初始化
    private boolean initialized;

    //图片需要裁剪成的宽高比
    private int widthScale;
    private int heightScale;

    /**
     * Receives every touch, through onTouch.
     */
    private MultiGestureDetector gestureDetector;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Matrix scale type is what makes setImageMatrix take effect.
     */
    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        setOnTouchListener(this);
        gestureDetector = new MultiGestureDetector(context);
    }

    public void setWidthScale(int widthScale) {
        this.widthScale = widthScale;
    }

    public void setHeightScale(int heightScale) {
        this.heightScale = heightScale;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 初始化方法
     */
    private void initBaseMatrix() {
        // Does nothing until a drawable is present, and initialized stays false so a later layout
        // can retry.
        super.setScaleType(ScaleType.MATRIX);

        Drawable d = getDrawable();
        if (null == d) {
            return;
        }
        float width = getWidth();
        float height = getHeight();

        int bitmapWidth = d.getIntrinsicWidth();
        int bitmapHeight = d.getIntrinsicHeight();

        // The frame is the view width minus 100 px, with height taken from the ratio: a 1080 px
        // view at 25:17 gives 980x666, since 16660/25 is truncated.
        cropWidth = (int) (width - 100);
        cropHeight = cropWidth * heightScale / widthScale;

        //依据宽高比来计算宽高
        float widthScale = cropHeight / (float) bitmapHeight;
        // These locals shadow the fields. One divides cropHeight, the other cropWidth, and minScale
        // takes the larger value: 2000x1500 with a 980x666 frame gives max(0.444, 0.49).
        float heightScale = cropWidth / (float) bitmapWidth;

        // This is the smallest zoom at which the bitmap covers the frame in both directions.
        minScale = Math.max(widthScale, heightScale);

        // A cover scale above midScale shifts the zoom ladder up. A minScale of 3 gives mid 3 and
        // max 6; a minScale of 5 is above max 4, so all three become 5.
        if (minScale > midScale) {
            if (minScale > maxScale) {
                midScale = minScale;
                maxScale = minScale;
            } else {
                midScale = minScale;
                maxScale = minScale * 2;
            }
        }

        // A bitmap whose shorter side is smaller than the frame is enlarged to fill it: landscape
        // by height, portrait or square by width. Otherwise scale stays 1.
        float scale = 1.0f;
        if (bitmapWidth > bitmapHeight) {
            if (bitmapHeight < cropHeight) {
                this.baseMatrix.reset();
                scale = cropHeight / (float) bitmapHeight;
                baseMatrix.postScale(scale, scale);
            }
        } else {
            if (bitmapWidth < cropWidth) {
                this.baseMatrix.reset();
                scale = cropWidth / (float) bitmapWidth;
                baseMatrix.postScale(scale, scale);
            }
        }

        // A bitmap larger than the view in both dimensions replaces that scale. For 3000x2000 in a
        // 1080x1600 view, the height overflow of 400 is not more than the width overflow of 1920,
        // so the height is fitted: 1600/2000 = 0.8, which shows 2400x1600.
        if (bitmapHeight > height && bitmapWidth > width) {
            baseMatrix.reset();
            if (bitmapHeight - height > bitmapWidth - width) {
                scale = width / (float) bitmapWidth;
            } else {
                scale = height / (float) bitmapHeight;
            }
            baseMatrix.postScale(scale, scale);
        }

        // Centres the scaled bitmap; dw and dh are negative when the bitmap is larger than the
        // view.
        float dw = width - bitmapWidth * scale;
        float dh = height - bitmapHeight * scale;

        baseMatrix.postTranslate(dw / 2, dh / 2);

        // Clearing suppMatrix makes the first display equal the base fit.
        resetSuppMatrix();
        initialized = true;
    }

    /**
     * 触摸事件交给手势检测器处理
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // performClick is called for accessibility; handleTouch returns true on every path, so the
        // view consumes all touches.
        v.performClick();
        return gestureDetector.handleTouch(event);
    }

    /**
     * 延迟一帧（16ms）执行
     */
    private void postFrame(View view, Runnable runnable) {
        // About one frame at 60 fps; AnimatedZoomRunnable reposts itself through this.
        view.postDelayed(runnable, 16L);
    }

    /**
     * 返回从getDisplayRect（）计算的图像大小与原始图像大小的比率。
     *
     */
    public final float getScale() {
        // Measured by height only: displayed height divided by intrinsic height, so 1.0 means
        // actual size. A drawable with no positive intrinsic height reports 1.
        RectF rectF = getDisplayRect(getDisplayMatrix());
        float scale;
        int height = getDrawable().getIntrinsicHeight();
        if (height > 0) {
            float imageHeight = rectF.bottom - rectF.top;
            scale = imageHeight / height;
        } else {
            scale = 1.0f;
        }
        return scale;
    }

    /**
     * 监听布局变化调用初始化
     */
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        // Layout fires repeatedly, and the guard keeps user zoom and pan from being reset by later
        // layouts.
        if (initialized) {
            return;
        }
        initBaseMatrix();
    }

    /**
     * 作为内部layout监听
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered for each attach and removed on detach, so a detached view is
        // not kept by the observer.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 移除内部layout监听
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * 更新
     */
    private void updateMatrix() {
        // The bounds correction is posted into suppMatrix before the matrix is applied, so each
        // applied matrix already includes it.
        animateIntoBounds();
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * 需要图片的范围大于裁剪框
     */
    private void animateIntoBounds() {
        // Pulls any image edge that has moved inside the frame back to the frame edge. With a view
        // height of 1600 and a frame of 666, the frame top is at 467, so an image top at 500 gives
        // dY = -33. When both opposite edges are inside, the bottom or right check wins because it
        // runs second.
        RectF rect = getDisplayRect(getDisplayMatrix());
        if (null == rect) {
            return;
        }
        float width = getWidth();
        float height = getHeight();

        float dX = 0;
        float dY = 0;

        if (rect.top > (height - cropHeight) / 2) {
            dY = (height - cropHeight) / 2 - rect.top;
        }

        if (rect.bottom < (cropHeight + height) / 2) {
            dY = (height + cropHeight) / 2 - rect.bottom;
        }

        if (rect.left > (width - cropWidth) / 2) {
            dX = (width - cropWidth) / 2 - rect.left;
        }

        if (rect.right < (cropWidth + width) / 2) {
            dX = (width + cropWidth) / 2 - rect.right;
        }

        // The shift is applied at once; the short reverse translate starts the view at the old
        // position so the jump reads as a slide.
        suppMatrix.postTranslate(dX, dY);
        TranslateAnimation animation = new TranslateAnimation(-dX, 0, -dY, 0);
        animation.setDuration(10);
        this.startAnimation(animation);
    }

    /**
     * @return 图片在指定matrix下的显示区域
     */
    private RectF getDisplayRect(Matrix matrix) {
        // With no drawable, the rectangle's previous contents are returned unchanged.
        Drawable d = getDrawable();
        if (null == d) {
            return displayRect;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * 重置matrix
     */
    private void resetSuppMatrix() {
        if (null == suppMatrix) {
            return;
        }
        this.suppMatrix.reset();
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * @return 基础matrix与手势matrix合成后的显示matrix
     */
    protected Matrix getDisplayMatrix() {
        // The base fit comes first and gesture edits after it, so gesture pans and focus points
        // are in view pixels.
        this.displayMatrix.set(this.baseMatrix);
        this.displayMatrix.postConcat(this.suppMatrix);
        return this.displayMatrix;
    }

    /**
     * 图片多点触控时手势监听器
     */
    private class MultiGestureDetector extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {
        //速度跟踪
        private VelocityTracker velocityTracker;
        //缩放手势
        private final ScaleGestureDetector scaleDetector;

        private final GestureDetector gestureDetector;
        private final float touchSlop;
        private float lastX;
        private float lastY;

        private boolean dragging;
        //上次按下的手指数量
        private float lastPointerCount;

        /**
         * Double taps arrive through this same listener. touchSlop is the system distance a
         * pointer must travel before a move counts as a drag.
         */
        public MultiGestureDetector(Context context) {
            this.scaleDetector = new ScaleGestureDetector(context, this);
            this.gestureDetector = new GestureDetector(context, this);
            this.gestureDetector.setOnDoubleTapListener(this);

            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector paramScaleGestureDetector) {
            // Returning true accepts every pinch, so onScale receives its updates.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector paramScaleGestureDetector) {

        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (getDrawable() == null) {
                return true;
            }
            float scale = getScale();
            float scaleFactor = detector.getScaleFactor();
            // Scaling runs only when it moves away from the limit it is at. The factor is then
            // clamped so scale times factor stays within [minScale, maxScale]: at scale 3.8 with
            // max 4, a factor of 1.1 becomes 4/3.8 ≈ 1.053.
            if (getDrawable() != null
                    && ((scale < maxScale && scaleFactor > 1.0f) || (scale > minScale && scaleFactor < 1.0f))) {
                if (scaleFactor * scale < minScale) {
                    scaleFactor = minScale / scale;
                }
                if (scaleFactor * scale > maxScale) {
                    scaleFactor = maxScale / scale;
                }
                // Scaling about the view centre, rather than the fingers, keeps the frame's centre
                // fixed on the same image point.
                suppMatrix.postScale(scaleFactor, scaleFactor, getWidth() / 2,
                        getHeight() / 2);
                updateMatrix();
            }
            return true;
        }

        /**
         * 处理触摸事件，拖动超过阈值时平移图片
         */
        public final boolean handleTouch(MotionEvent event) {
            // When the tap detector reports the event as handled, neither the pinch detector nor
            // the drag logic sees it.
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }

            scaleDetector.onTouchEvent(event);

            // Drags follow the centroid of all pointers, and the local named scale holds the x
            // centroid: fingers at x 100 and 300 give 200.
            float xSum = 0;
            float ySum = 0;
            int count = event.getPointerCount();
            for (int i = 0; i < count; i++) {
                xSum += event.getX(i);
                ySum += event.getY(i);
            }
            float scale = xSum / count;
            float y = ySum / count;
            // A change in finger count makes the centroid jump, so the reference point is reset
            // and dragging restarts; otherwise the image would leap.
            if (count != lastPointerCount) {
                dragging = false;
                if (null != velocityTracker) {
                    velocityTracker.clear();
                }
                lastX = scale;
                lastY = y;
            }

            lastPointerCount = count;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (null == velocityTracker) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);

                    lastX = scale;
                    lastY = y;
                    dragging = false;
                    break;
                }
                // Until dragging starts, lastX and lastY stay at the reference, so the distance
                // builds up from where the touch began.
                case MotionEvent.ACTION_MOVE: {
                    float dx = scale - lastX;
                    float dy = y - lastY;

                    // With a slop of 24, a move of (15, 20) is 25 px away, so dragging starts and
                    // the image shifts by (15, 20).
                    if (!dragging) {
                        dragging = Math
                                .sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (dragging) {
                        if (getDrawable() != null) {
                            suppMatrix.postTranslate(dx, dy);
                            updateMatrix();
                        }

                        lastX = scale;
                        lastY = y;

                        if (null != velocityTracker) {
                            velocityTracker.addMovement(event);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // Zeroing the count makes the next gesture reseed its reference point; the
                    // tracker is returned to its pool and set to null.
                    lastPointerCount = 0;
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
            }

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Cycles the zoom: below mid goes to mid, from mid up to max goes to max, and at or
            // above max goes back to min, each animated about the view centre. Any exception while
            // reading the scale is swallowed.
            try {
                float sacle = getScale();
                float x = getWidth() / 2;
                float y = getHeight() / 2;

                if (sacle < midScale) {
                    post(new AnimatedZoomRunnable(sacle, midScale, x, y));
                } else if (sacle >= midScale && sacle < maxScale) {
                    post(new AnimatedZoomRunnable(sacle, maxScale, x, y));
                } else {
                    post(new AnimatedZoomRunnable(sacle, minScale, x, y));
                }
            } catch (Exception e2) {
            }
            return true;
        }
    }

    /**
     * 动画缩放监听
     */
    private class AnimatedZoomRunnable implements Runnable {
        private final float focusX;
        private final float focusY;
        private final float targetScale;
        private final float zoomFactor;

        /**
         * The direction is fixed once: 7% larger or smaller per frame.
         */
        public AnimatedZoomRunnable(float currentScale, float targetScale, float x, float y) {
            this.targetScale = targetScale;
            this.focusX = x;
            this.focusY = y;

            if (currentScale < targetScale) {
                zoomFactor = 1.07f;
            } else {
                zoomFactor = 0.93f;
            }

        }

        @Override
        public void run() {
            CropImageView.this.suppMatrix.postScale(zoomFactor, zoomFactor, focusX, focusY);
            updateMatrix();

            float currentScale = getScale();

            // The test compares against the target in the chosen direction, so once it is reached
            // or passed a single corrective scale lands exactly on it. Going from 1.0 to 2.0 takes
            // 11 steps, since 1.07^11 ≈ 2.105, and then delta ≈ 0.95.
            if ((zoomFactor > 1 && currentScale < targetScale)
                    || (zoomFactor < 1 && targetScale < currentScale)) {
                // We haven't hit our target scale yet, so post ourselves
                // again
                CropImageView.this.postFrame(CropImageView.this, this);
            } else {
                // We've scaled past our target zoom so snap to that level
                float delta = targetScale / currentScale;
                // Scaling about the same focus keeps the focus point fixed during this final
                // correction.
                CropImageView.this.suppMatrix.postScale(delta, delta,
                        this.focusX, this.focusY);
                updateMatrix();
            }
        }
    }

    /**
     * 根据比例 生产图片
     */
    public final Bitmap cropBitmap(float targetWidth, float targetHeight) {
        // Frame positions in view pixels are divided by presentRatio to get bitmap pixels. Padding
        // of 10% of the target is added on each side where the image extends beyond the frame by
        // more than that padding.
        final float width = getWidth();
        final float height = getHeight();

        RectF rect = getDisplayRect(getDisplayMatrix());

        float imagePresentHeight = rect.bottom - rect.top;
        BitmapDrawable bd = (BitmapDrawable) getDrawable();
        int bitmapHeight = bd.getBitmap().getHeight();
        float ratioWidth = targetWidth / (float) bd.getBitmap().getWidth();
        float ratioHeight = targetHeight / (float) bitmapHeight;
        // The extracted region is scaled by the larger of the two target-to-bitmap ratios. For a
        // 2000x1500 bitmap with target 500x340, the ratio is max(0.25, 0.227) = 0.25.
        float ratio = Math.max(ratioWidth, ratioHeight);

        float presentRatio = imagePresentHeight / (float) bitmapHeight;

        //避免裁剪的时候裁到边界
        float paddingX = (float) (targetWidth * 0.1 / presentRatio);
        float paddingY = (float) (targetHeight * 0.1 / presentRatio);

        float x, y , x1, y1;

        // top and left are the frame's offset inside the displayed image. Padding moves them
        // outward only when there is room, and x1 and y1, the region's size, grow by whatever was
        // taken off the left or top.
        float top = (height - cropHeight) / 2 - rect.top;
        if (Math.round(top) > paddingY) {
            y = top - paddingY;
        } else {
            y = top;
        }

        float left = (width - cropWidth) / 2 - rect.left;
        if (Math.round(left) > paddingX) {
            x = left - paddingX;
        } else {
            x = left;
        }

        // Right and bottom are the amounts of image beyond the frame's far edges, which decide
        // whether padding is added there.
        int right = Math.round(rect.right - (width - cropWidth) / 2 - cropWidth);
        if (right > paddingX) {
            x1 = cropWidth + paddingX;
        } else {
            x1 = cropWidth;
        }
        x1 += left - x;

        int bottom = Math.round(rect.bottom - (height - cropHeight) / 2 - cropHeight);
        if (bottom > paddingY) {
            y1 = cropHeight + paddingY;
        } else {
            y1 = cropHeight;
        }
        y1 += top - y;


        // At minimum zoom the 2000x1500 example shows at 0.49, so the 980x666 frame maps to
        // 2000x1359 bitmap pixels. There is no room for padding, and scaling by 0.25 gives about
        // 500x340.
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);

        // Any failure, such as a region that goes past the bitmap after rounding, returns null,
        // which CropActivity treats as nothing to write.
        try {
            return Bitmap.createBitmap(
                    bd.getBitmap(),
                    (int) (x / presentRatio), (int) (y / presentRatio),
                    (int) (x1 / presentRatio), (int) (y1 / presentRatio),
                    matrix, true);
        } catch (Exception ex) {
            return null;
        }
    }

}
