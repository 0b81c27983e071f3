/*
 * Draws a horizontal strip of bitmaps that scrolls without end, clipped to a rounded rectangle.
 * The constructor reads styled attributes to load either one drawable or an array of frames. It
 * copies each frame by its repeat weight and fills a fixed-length random sequence of frame
 * indices. onDraw walks that sequence in a loop, tiles bitmaps across the clip width and, while
 * animating, moves the offset by the speed and schedules the next frame. The measured height is
 * the tallest loaded bitmap.
 */
package com.zenvinia.onecar.lorretro.widgets;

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
import android.view.View;

import com.zenvinia.onecar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ScrollingImageView extends View {
    public static final ScrollingImageViewBitmapLoader bitmapLoader = new ScrollingImageViewBitmapLoader() {
    };
    /**
     * Each frame appears once per repeat weight, so random picks favour heavier frames; the list
     * is empty when no source loads.
     */
    public final List<Bitmap> bitmaps;
    /**
     * Indices into bitmaps that onDraw cycles through; it is null whenever bitmaps is empty.
     */
    public final int[] bitmapIndices;
    public final Rect clipBounds;
    public boolean animating;
    /**
     * Position in bitmapIndices of the leftmost visible tile.
     */
    public int frameIndex = 0;
    public int maxHeight = 0;
    /**
     * Left edge of that tile. It only decreases, and onDraw folds it back by the tile width once
     * it reaches minus that width.
     */
    public float scrollOffset = 0.0f;
    /**
     * Pixels per frame. Only its magnitude sets the rate; a negative value mirrors the layout so
     * tiles are placed from the right edge.
     */
    public float speed;

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clipBounds = new Rect();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ParallaxView, 0, 0);
        int initialState;
        try {
            initialState = ta.getInt(R.styleable.ParallaxView_initialState, 0);
            // getDimension returns pixels, so the default is 10 px per frame.
            this.speed = ta.getDimension(R.styleable.ParallaxView_speed, 10.0f);
            int sceneLength = ta.getInt(R.styleable.ParallaxView_sceneLength, 1000);
            int repeatingFramesResId = ta.getResourceId(R.styleable.ParallaxView_randomness, 0);
            int[] repeatingFrames = new int[0];
            if (repeatingFramesResId > 0) {
                repeatingFrames = getResources().getIntArray(repeatingFramesResId);
            }
            // TypedValue.TYPE_REFERENCE (1): an array of frames, TypedValue.TYPE_STRING (3): a single drawable
            int srcType = isInEditMode() ? 3 : (ta.peekValue(R.styleable.ParallaxView_src) != null ? ta.peekValue(R.styleable.ParallaxView_src).type : 0);
            if (srcType == 1) {
                int animResId = ta.getResourceId(R.styleable.ParallaxView_src, 0);
                TypedArray imageResources = getResources().obtainTypedArray(animResId);
                try {
                    int framesCount = 0;
                    for (int repeatingFrame : repeatingFrames) {
                        framesCount += repeatingFrame;
                    }
                    this.bitmaps = new ArrayList(Math.max(imageResources.length(), framesCount));
                    for (int i = 0; i < imageResources.length(); i++) {
                        // Frames past the end of the weight array get one copy, and weights below
                        // 1 are raised to 1; weights {3} over two images give 3 copies of the
                        // first and 1 of the second.
                        int repeat = (repeatingFrames.length <= 0 || i >= repeatingFrames.length) ? 1 : Math.max(1, repeatingFrames[i]);
                        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), imageResources.getResourceId(i, 0));
                        for (int j = 0; j < repeat; j++) {
                            this.bitmaps.add(bitmap);
                        }
                        this.maxHeight = Math.max(bitmap.getHeight(), this.maxHeight);
                    }
                    Random rand = new Random();
                    this.bitmapIndices = new int[sceneLength];
                    for (int i2 = 0; i2 < this.bitmapIndices.length; i2++) {
                        // Each slot picks uniformly among the weighted copies, so with weights
                        // {3,1} about three quarters of the slots show the first frame.
                        this.bitmapIndices[i2] = rand.nextInt(this.bitmaps.size());
                    }
                } finally {
                    imageResources.recycle();
                }
            } else if (srcType == 3) {
                Bitmap bitmap2 = BitmapFactory.decodeResource(getContext().getResources(), ta.getResourceId(R.styleable.ParallaxView_src, 0));
                if (bitmap2 != null) {
                    this.bitmaps = Collections.singletonList(bitmap2);
                    // A single drawable gets a one-slot sequence, so every tile is the same
                    // bitmap.
                    this.bitmapIndices = new int[]{0};
                    this.maxHeight = this.bitmaps.get(0).getHeight();
                } else {
                    this.bitmaps = Collections.emptyList();
                    this.bitmapIndices = null;
                }
            } else {
                this.bitmaps = Collections.emptyList();
                this.bitmapIndices = null;
            }
        } finally {
            ta.recycle();
        }
        // An initialState of 0 schedules the first frame at once; any other value leaves the strip
        // still.
        if (initialState == 0 && !this.animating) {
            this.animating = true;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        super.onDraw(canvas);
        // Returning here also keeps the null bitmapIndices from being read.
        if (canvas == null || this.bitmaps.isEmpty()) {
            return;
        }
        canvas.getClipBounds(this.clipBounds);
        Path path = new Path();
        float radius = getMeasuredWidth() * 0.05f;
        path.addRoundRect(new RectF(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight()), 50.0f, 50.0f, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.INTERSECT);
        // Drops fully scrolled-out tiles: with a tile width of 100, an offset of -130 becomes -30
        // and frameIndex moves on one slot, wrapping at the sequence end.
        while (this.scrollOffset <= (-this.bitmaps.get(this.bitmapIndices[this.frameIndex]).getWidth())) {
            this.scrollOffset += this.bitmaps.get(this.bitmapIndices[this.frameIndex]).getWidth();
            this.frameIndex = (this.frameIndex + 1) % this.bitmapIndices.length;
        }
        float offset = this.scrollOffset;
        int bitmapIndex = 0;
        // Lays tiles end to end until the clip width is covered; the modulo wraps the sequence.
        while (offset < this.clipBounds.width()) {
            int position = this.frameIndex + bitmapIndex;
            int index = this.bitmapIndices[position % this.bitmapIndices.length];
            Bitmap bitmap = this.bitmaps.get(index);
            float left = offset;
            float width = bitmap.getWidth();
            if (this.speed < 0.0f) {
                // Mirrors the tile position: with a clip width of 400, a tile width of 100 and an
                // offset of -30, left is 330, so the tile runs past the right edge.
                left = (this.clipBounds.width() - width) - offset;
            }
            canvas.drawBitmap(bitmap, left, 0.0f, null);
            offset += width;
            bitmapIndex++;
        }
        // Each frame schedules the next, so speed 0 or animating false ends the redraw chain.
        if (this.animating && this.speed != 0.0f) {
            this.scrollOffset -= Math.abs(this.speed);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the width the parent offers and the tallest bitmap's height, ignoring the height
        // spec; with no bitmaps the height is 0.
        int fixedWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(fixedWidth, this.maxHeight);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // Scheduling a frame here restarts the redraw chain that speed 0 ended in onDraw.
        if (this.animating) {
            postInvalidateOnAnimation();
        }
    }
}
