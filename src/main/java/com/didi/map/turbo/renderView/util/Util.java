/*
 * Static text helpers that measure text and draw it, centered, into an ALPHA_8 bitmap. The Paint
 * and the drawing state sit in static ThreadLocals, so all callers on a thread share one Paint and
 * one growing bitmap across the whole process. A returned bitmap is therefore overwritten by the
 * next draw on that thread, while onGetTextSize allocates a fresh PointF for each call.
 */
package com.didi.map.turbo.renderView.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
public final class Util {

    /**
     * Shared by every thread, and not written by onGetTextSize.
     */
    @NonNull
    private static final PointF textSizeCache = new PointF();
    /**
     * Because this is static, each thread has one TextDrawCache for the whole process rather than
     * one per instance.
     */
    private static ThreadLocal<TextDrawCache> sTextDrawCache = new ThreadLocal<>();

    public static native void setUtils();

    @NonNull
    private static final ThreadLocal<TextPaintCache> sTextPaintCache = new ThreadLocal<>();

    public static class TextPaintCache {
        @Nullable
        public Paint paint;
        public float textSize;

        /**
         * The Paint is created on first use per thread. Centered alignment makes the drawText x
         * the text's horizontal center, and setTextSize runs only when the size changes.
         */
        public static Paint getPaint(TextPaintCache textPaintCache, int textSize) {
            if (textPaintCache.paint == null) {
                textPaintCache.paint = new Paint();
                textPaintCache.paint.setTypeface(Typeface.DEFAULT);
                textPaintCache.paint.setAntiAlias(true);
                textPaintCache.paint.setStyle(Paint.Style.FILL);
                textPaintCache.paint.setTextAlign(Paint.Align.CENTER);
                textPaintCache.paint.setLinearText(true);
                textPaintCache.textSize = textPaintCache.paint.getTextSize();
                textPaintCache.paint.setFakeBoldText(false);
            }
            if (textPaintCache.textSize != textSize) {
                textPaintCache.paint.setTextSize(textSize);
                textPaintCache.textSize = textSize;
            }
            return textPaintCache.paint;
        }
    }

    public static class TextDrawCache {
        public final Canvas canvas = new Canvas();
        public Bitmap bitmap;
        public int width;
        public int height;

        // Grows the cached bitmap so it is at least the requested size
        public final Bitmap ensureBitmap(int requestedWidth, int requestedHeight) {
            boolean needsResize;
            // The bitmap never shrinks: each side becomes the larger of cached and requested, so a
            // cached 100x20 with a request for 80x30 gives 100x30. A new bitmap is created only
            // when none exists or a side must grow.
            if (this.height < requestedHeight || this.width < requestedWidth) {
                needsResize = true;
            } else {
                needsResize = false;
            }
            if (this.bitmap == null || needsResize) {
                int size = this.width;
                if (requestedWidth > size) {
                    size = requestedWidth;
                }
                this.width = size;
                size = this.height;
                if (requestedHeight > size) {
                    size = requestedHeight;
                }
                this.height = size;
                this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ALPHA_8);
                this.canvas.setBitmap(this.bitmap);
            }
            return this.bitmap;
        }
    }

    @NonNull
    private static TextPaintCache getThreadLocalTextPaintCache() {
        TextPaintCache current = sTextPaintCache.get();
        TextPaintCache textPaintCache = current;
        if (current == null) {
            textPaintCache = new TextPaintCache();
            sTextPaintCache.set(textPaintCache);
        }
        return textPaintCache;
    }

    /**
     * Returns a new PointF on each call, so calls from different threads do not share it.
     * Width is measured width plus 1, height is textSize plus 2.
     * useSafeMemory is not read.
     */
    @Keep
    public static PointF onGetTextSize(String text, int textSize, boolean useSafeMemory) {
        Paint paint = TextPaintCache.getPaint(getThreadLocalTextPaintCache(), textSize);
        PointF pointF = new PointF();

        pointF.x = paint.measureText(text);

        pointF.x += 1;

        pointF.y = textSize + 2;

        return pointF;
    }

    @Keep
    public static Bitmap onLoadTextBitmap(@NonNull String text, int textSize, int width, int height, int ignored, boolean fakeBold) {

        TextDrawCache textDrawCache = sTextDrawCache.get();
        if (textDrawCache == null) {
            textDrawCache = new TextDrawCache();
            sTextDrawCache.set(textDrawCache);
        }
        Bitmap bitmap = textDrawCache.ensureBitmap(width, height);

        Canvas canvas = textDrawCache.canvas;
        Paint paint = TextPaintCache.getPaint(getThreadLocalTextPaintCache(), textSize);
        // Clearing is needed because the reused bitmap still holds earlier text. Drawing uses only
        // the requested width-by-height region in the top-left corner, which may be smaller than
        // the bitmap.
        bitmap.eraseColor(Color.TRANSPARENT);
        float centerOffset = (paint.ascent() + paint.descent()) / 2.0F;
        // The baseline puts the middle of the glyph box at height/2: height 40, ascent -28 and
        // descent 8 give an offset of -10 and a baseline at 30.
        float baselineY = height / 2.0F - centerOffset;
        // Fake bold persists on this thread's paint and affects later measurements and draws made
        // through the same cache.
        paint.setFakeBoldText(fakeBold);
        canvas.drawText(text, width / 2.0F, baselineY, paint);
        return bitmap;
    }

    /**
     * Returns {bitmap, baseline offset}. The width passed to ensureBitmap is at least 1, so empty
     * text still gets a valid bitmap.
     */
    @Keep
    public Object[] onLoadWord(String text, int textSize) {

        TextDrawCache textDrawCache = sTextDrawCache.get();
        if (textDrawCache == null) {
            textDrawCache = new TextDrawCache();
            sTextDrawCache.set(textDrawCache);
        }

        Object[] result = new Object[2];

        Paint paint = TextPaintCache.getPaint(getThreadLocalTextPaintCache(), textSize);
        int textWidth = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The height spans the top to the bottom of the font metrics, which includes room beyond
        // ascent and descent, rounded up.
        int textHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
        Bitmap bitmap = textDrawCache.ensureBitmap(textWidth, textHeight);
        result[0] = bitmap;

        bitmap.eraseColor(Color.TRANSPARENT);

        Canvas canvas = textDrawCache.canvas;
        // Binding again makes sure the canvas targets the returned bitmap even when ensureBitmap
        // reused it without rebinding.
        canvas.setBitmap(bitmap);
        float translateY = (paint.ascent() + paint.descent()) / 2.0F;
        float top = textHeight / 2.0F - translateY;
        canvas.drawText(text, textWidth / 2.0F, top, paint);

        // This is the distance from the vertical center to the baseline: ascent -28 and descent 8
        // give 18 - 8 = 10.
        result[1] = (fontMetrics.descent - fontMetrics.ascent) / 2.0F - fontMetrics.descent;

        return result;
    }
}
