package com.zenvinia.bucket.apng;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the animated PNG drawable of the image library: plays its frames (bitmaps with a
 * delay each) in a loop, up to a loop limit; reset() goes back to the first frame.
 */
public class APNGDrawable extends Drawable implements Animatable, Runnable {
    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int frameIndex;
    private int loopCount;
    private int loopLimit = -1;
    private boolean running;

    public APNGDrawable() {
    }

    public APNGDrawable(List<Bitmap> frameBitmaps, List<Integer> frameDelaysMs) {
        if (frameBitmaps != null) {
            for (int i = 0; i < frameBitmaps.size(); i++) {
                addFrame(frameBitmaps.get(i),
                        frameDelaysMs != null && i < frameDelaysMs.size() ? frameDelaysMs.get(i) : 100);
            }
        }
    }

    public void addFrame(Bitmap bitmap, int delayMs) {
        if (bitmap != null) {
            frames.add(bitmap);
            delays.add(Math.max(10, delayMs));
        }
    }

    /** How many loops to play; a negative limit plays forever. */
    public void setLoopLimit(int limit) {
        loopLimit = limit;
    }

    public void reset() {
        frameIndex = 0;
        loopCount = 0;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (running || frames.size() < 2) {
            return;
        }
        running = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + delays.get(frameIndex));
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        frameIndex++;
        if (frameIndex >= frames.size()) {
            loopCount++;
            if (loopLimit >= 0 && loopCount >= loopLimit) {
                frameIndex = frames.size() - 1;
                running = false;
                invalidateSelf();
                return;
            }
            frameIndex = 0;
        }
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + delays.get(frameIndex));
    }

    @Override
    public void draw(Canvas canvas) {
        if (frames.isEmpty()) {
            return;
        }
        canvas.drawBitmap(frames.get(frameIndex), null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frames.isEmpty() ? -1 : frames.get(0).getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frames.isEmpty() ? -1 : frames.get(0).getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
