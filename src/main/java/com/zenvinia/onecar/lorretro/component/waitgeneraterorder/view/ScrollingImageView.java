/*
 * Draws a horizontally scrolling strip of bitmaps that is revealed from the left in proportion to
 * a progress value. init reads styled attributes and builds either a weighted, randomly ordered
 * sequence from a drawable array or a single bitmap. onDraw clips to a rounded rectangle sized by
 * progress, tiles bitmaps from mOffset across the clip, and while started shifts the offset by the
 * speed and requests another frame. The view's height is the tallest bitmap, and setProgress(100)
 * stops the motion.
 */
package com.zenvinia.onecar.lorretro.component.waitgeneraterorder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenvinia.passenger.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ScrollingImageView extends View {

    /**
     * Public and static, so it can be replaced for every instance; the default decodes the
     * resource with BitmapFactory.
     */
    public static ScrollingImageViewBitmapLoader sBitmapLoader = new ScrollingImageViewBitmapLoader() {
        @Override
        public final Bitmap loadBitmap(Context context, int resourceId) {
            return BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
    };
    private List<Bitmap> mBitmaps;
    /**
     * Sequence of positions into mBitmaps; drawing walks it in order and wraps at its end.
     */
    private int[] mBitmapIndices;
    private float mSpeed;
    private float mProgress;
    private boolean mIsStarted;
    /**
     * Position in mBitmapIndices of the tile currently at the left edge.
     */
    private int mFirstIndex = 0;
    private int mMaxBitmapHeight = 0;
    private Rect mClipBounds = new Rect();
    /**
     * X position of the first tile, kept above minus its width by onDraw and lowered by the speed
     * each frame.
     */
    private float mOffset = 0.0f;

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ParallaxView, 0, 0);
        int mode;
        try {
            // Styleable indices: 0 is the image source, 1 the speed (default 10), 2 the segment
            // count (default 1000), 3 a weights array and 4 the mode (default 0).
            mode = typedArray.getInt(4, 0);
            this.mSpeed = typedArray.getDimension(1, 10.0f);
            int segmentCount = typedArray.getInt(2, 1000);
            int weightRes = typedArray.getResourceId(3, 0);
            int[] weights = new int[0];
            if (weightRes > 0) {
                weights = getResources().getIntArray(weightRes);
            }
            // In edit mode the source is treated as a single image.
            int type = isInEditMode() ? TypedValue.TYPE_STRING : typedArray.peekValue(0).type;
            if (type == TypedValue.TYPE_REFERENCE) {
                TypedArray bitmapIds = getResources().obtainTypedArray(typedArray.getResourceId(0, 0));
                try {
                    int totalWeights = 0;
                    for (int weight : weights) {
                        totalWeights += weight;
                    }
                    List<Bitmap> arrayList = new ArrayList<>(Math.max(bitmapIds.length(), totalWeights));
                    this.mBitmaps = arrayList;
                    int i = 0;
                    while (i < bitmapIds.length()) {
                        // Each bitmap is repeated by its weight, minimum 1; bitmaps past the end
                        // of the weights get 1. For example, weights {3, 0} over two bitmaps give
                        // a pool of 4, so the first is picked about three times in four.
                        int len = weights.length > 0 && i < weights.length ? Math.max(1, weights[i]) : 1;
                        Bitmap bitmap = sBitmapLoader.loadBitmap(getContext(), bitmapIds.getResourceId(i, 0));
                        for (int j = 0; j < len; j++) {
                            arrayList.add(bitmap);
                        }
                        // Tracks the tallest bitmap, which onMeasure uses as the view height.
                        this.mMaxBitmapHeight = Math.max(bitmap.getHeight(), this.mMaxBitmapHeight);
                        i++;
                    }
                    Random random = new Random();
                    int[] iArr = new int[segmentCount];
                    this.mBitmapIndices = iArr;
                    // segmentCount is reused as the loop counter; the bound is the already-sized
                    // array length.
                    for (segmentCount = 0; segmentCount < this.mBitmapIndices.length; segmentCount++) {
                        this.mBitmapIndices[segmentCount] = random.nextInt(this.mBitmaps.size());
                    }
                } finally {
                    bitmapIds.recycle();
                }
            } else if (type == TypedValue.TYPE_STRING) {
                // A single image is loaded; if loading yields null the list is empty and onDraw
                // draws nothing.
                Bitmap fixedBitmap = sBitmapLoader.loadBitmap(getContext(), typedArray.getResourceId(0, 0));
                if (fixedBitmap != null) {
                    this.mBitmaps = Collections.singletonList(fixedBitmap);
                    this.mBitmapIndices = new int[]{0};
                    this.mMaxBitmapHeight = this.mBitmaps.get(0).getHeight();
                } else {
                    this.mBitmaps = Collections.emptyList();
                }
            }
        } finally {
            typedArray.recycle();
        }
        // Only mode 0 starts scrolling at construction.
        if (mode == 0) {
            start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width follows the measure spec size, while height always comes from the tallest bitmap
        // regardless of the height spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), this.mMaxBitmapHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            super.onDraw(canvas);
            if (canvas != null && !this.mBitmaps.isEmpty()) {
                int i = 0;
                canvas.getClipBounds(this.mClipBounds);
                // Progress 50 gives 0.5 + 0.05, so 55% of the width is shown. Anything from 95
                // upward shows the full width, and 0 still shows 5%.
                float progressValue = this.mProgress / 100.0f;
                if (progressValue >= 0.95f) {
                    progressValue = 1.0f;
                } else {
                    progressValue += 0.05f;
                }
                Path path = new Path();
                // The reveal rectangle has 50-pixel corner radii and the full view height.
                path.addRoundRect(new RectF(0.0f, 0.0f, getMeasuredWidth() * progressValue, (float) getMeasuredHeight()), 50.0f, 50.0f, Path.Direction.CW);
                canvas.clipPath(path, Region.Op.INTERSECT);
                // Drops tiles that have fully scrolled off the left. For example, an offset of
                // -130 with a 120-wide tile becomes -10 and the next index is used.
                while (this.mOffset <= ((float) (-getBitmap(this.mFirstIndex).getWidth()))) {
                    this.mOffset += (float) getBitmap(this.mFirstIndex).getWidth();
                    this.mFirstIndex = (this.mFirstIndex + 1) % this.mBitmapIndices.length;
                }
                float f = this.mOffset;
                // Tiles are laid end to end until the clip width is covered.
                while (f < ((float) this.mClipBounds.width())) {
                    Bitmap bitmap = getBitmap((this.mFirstIndex + i) % this.mBitmapIndices.length);
                    float width = (float) bitmap.getWidth();
                    canvas.drawBitmap(bitmap, getBitmapLeft(width, f), 0.0f, null);
                    f += width;
                    i++;
                }
                // The offset always decreases by the speed's magnitude; a negative speed only
                // changes direction through getBitmapLeft.
                if (this.mIsStarted && this.mSpeed != 0.0f) {
                    this.mOffset -= Math.abs(this.mSpeed);
                    postInvalidateOnAnimation();
                }
            }
        }
    }

    public final void setProgress(float progress) {
        this.mProgress = progress;
        // Only exactly 100 stops the scrolling; the last frame is still drawn.
        if (this.mProgress == 100.0f) {
            stop();
        }
    }

    private Bitmap getBitmap(int i) {
        return this.mBitmaps.get(this.mBitmapIndices[i]);
    }

    /**
     * For negative speed, positions are mirrored from the right edge. With clip width 300, tile
     * 100 and offset -20, the left is 220, so the strip moves right.
     */
    private float getBitmapLeft(float partWidth, float xOffset) {
        if (this.mSpeed < 0.0f) {
            return (((float) this.mClipBounds.width()) - partWidth) - xOffset;
        }
        return xOffset;
    }

    private void start() {
        // The guard prevents repeated calls from queueing extra animation frames.
        if (!this.mIsStarted) {
            this.mIsStarted = true;
            postInvalidateOnAnimation();
        }
    }

    public final void stop() {
        if (this.mIsStarted) {
            // With the flag cleared, the following onDraw renders one frame and posts no further
            // ones.
            this.mIsStarted = false;
            invalidate();
        }
    }

    public void setSpeed(float speed) {
        this.mSpeed = speed;
        // Resumes frame posting, which onDraw stops while the speed is zero.
        if (this.mIsStarted) {
            postInvalidateOnAnimation();
        }
    }
}
