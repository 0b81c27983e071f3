/*
 * Measures single-line text and draws it into cached bitmaps. Each thread gets its own Paint
 * through TextPaintCache and its own Canvas and ALPHA_8 bitmap through TextDrawCache, held in
 * per-instance ThreadLocals, so no locking is done. onGetTextSize only measures, while
 * onLoadTextBitmap and onLoadWord draw centered text into the thread's shared bitmap and return
 * it. A bitmap or PointF handed out is therefore overwritten by the next call on the same thread.
 */
package com.didi.map.turbo.renderView.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.apm.SystemUtils;

@Keep
public class TextCallbackCache {
    private ThreadLocal<TextDrawCache> sTextDrawCache = new ThreadLocal<>();

    @NonNull
    private final ThreadLocal<TextPaintCache> sTextPaintCache = new ThreadLocal<>();

    public static class TextPaintCache {
        @Nullable
        public Paint paint;
        public float textSize;

        /**
         * The Paint is created on first use with centered alignment, so the x passed to drawText
         * is the text's horizontal center. textSize starts at the paint's own default, so
         * setTextSize runs only when the requested size differs: calls with 20, 20 and 24 set the
         * size at most twice.
         */
        public static Paint getPaint(TextPaintCache textPaintCache, int textSize) {
            if (textPaintCache.paint == null) {
                textPaintCache.paint = new Paint();
                SystemUtils.log(Log.INFO, "CallbackAssetLoader", "new paint", null);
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
        public Bitmap bitmap = null;
        public int width = 0;
        public int height = 0;

        // Grows the cached bitmap so it is at least the requested size
        public final Bitmap ensureBitmap(int requestedWidth, int requestedHeight) {
            boolean needsResize;
            // Each side only grows, to the larger of cached and requested: a cached 100x20 bitmap
            // and a request for 80x30 give a new 100x30 bitmap, so the result can be larger than
            // asked for.
            if (this.height < requestedHeight || this.width < requestedWidth) {
                needsResize = true;
            } else {
                needsResize = false;
            }
            if (this.bitmap == null || needsResize) {
                SystemUtils.log(Log.INFO, "CallbackAssetLoader", "width,height" + requestedWidth + "," + requestedHeight + "," + this.width + "," + this.height, null);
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
                // Rebinding keeps the shared canvas drawing into the new bitmap rather than the
                // replaced one.
                this.canvas.setBitmap(this.bitmap);
            }
            return this.bitmap;
        }
    }

    @NonNull
    private final ThreadLocal<PointF> textSizeCacheSafe = new ThreadLocal();

    public Bitmap createCustomBitmap(int color) {
        // Returns a 33-by-1 ARGB_8888 bitmap with every pixel set to the given color.
        int[] ints = new int[33];
        for (int i = 0; i < 33; i++)
            ints[i] = color;
        return Bitmap.createBitmap(ints, 0, 33, 33, 1, Bitmap.Config.ARGB_8888);
    }

    @NonNull
    private TextPaintCache getThreadLocalTextPaintCache() {
        TextPaintCache current = this.sTextPaintCache.get();
        TextPaintCache textPaintCache = current;
        if (current == null) {
            textPaintCache = new TextPaintCache();
            this.sTextPaintCache.set(textPaintCache);
        }
        return textPaintCache;
    }


    private Bitmap onLoadTextBitmap(@NonNull String text, int textSize, int width, int height, boolean fakeBold) {

        TextDrawCache textDrawCache = this.sTextDrawCache.get();

        if (textDrawCache == null) {
            SystemUtils.log(Log.INFO, "CallbackAssetLoader", "new TextDrawCache", null);
            textDrawCache = new TextDrawCache();
            this.sTextDrawCache.set(textDrawCache);
        }
        Bitmap bitmap = textDrawCache.ensureBitmap(width, height);

        Canvas canvas = textDrawCache.canvas;
        Paint paint = TextPaintCache.getPaint(getThreadLocalTextPaintCache(), textSize);
        // The thread's bitmap still holds pixels from earlier calls, possibly over a larger area,
        // so it is cleared first. The text is centered in the requested width and height, in the
        // bitmap's top-left corner.
        bitmap.eraseColor(Color.TRANSPARENT);
        float centerOffset = (paint.ascent() + paint.descent()) / 2.0F;
        // Example: height 40, ascent -28 and descent 8 give centerOffset -10 and a baseline at 30,
        // so the glyphs span 2 to 38 and sit centered.
        float baselineY = height / 2.0F - centerOffset;
        // Fake bold stays set on this thread's paint after the call, so later measurements on the
        // same thread use it.
        paint.setFakeBoldText(fakeBold);

        canvas.drawText(text, width / 2.0F, baselineY, paint);
        return bitmap;
    }

    public PointF onGetTextSize(String text, int textSize, boolean useSafeMemory) {
        Paint paint = TextPaintCache.getPaint(getThreadLocalTextPaintCache(), textSize);
        // The PointF is reused per thread, so callers must copy x and y before the next call on
        // that thread. Example: text measuring 47.3 at size 20 yields (48.3, 22).
        PointF pointF = this.textSizeCacheSafe.get();
        if (pointF == null) {
            pointF = new PointF();
            textSizeCacheSafe.set(pointF);
        }

        pointF.x = paint.measureText(text);

        pointF.x += 1;

        pointF.y = textSize + 2;

        return pointF;
    }

    public Object[] onLoadWord(String text, int textSize) {

        TextDrawCache textDrawCache = this.sTextDrawCache.get();
        if (textDrawCache == null) {
            textDrawCache = new TextDrawCache();
            this.sTextDrawCache.set(textDrawCache);
        }

        Object[] result = new Object[2];

        Paint paint = TextPaintCache.getPaint(getThreadLocalTextPaintCache(), textSize);
        int textWidth = (int) Math.ceil(paint.measureText(text));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
        // A zero width or height returns a one-element array with a null slot, since
        // Bitmap.createBitmap rejects zero dimensions.
        if (textWidth == 0 || textHeight == 0) {
            return new Object[1];
        }
        Bitmap bitmap = textDrawCache.ensureBitmap(textWidth, textHeight);
        result[0] = bitmap;

        bitmap.eraseColor(Color.TRANSPARENT);

        Canvas canvas = textDrawCache.canvas;
        canvas.setBitmap(bitmap);
        float translateY = (paint.ascent() + paint.descent()) / 2.0F;
        float top = textHeight / 2.0F - translateY;
        canvas.drawText(text, textWidth / 2.0F, top, paint);

        // The second slot is the distance from the text's vertical center down to its baseline:
        // ascent -28 and descent 8 give 18 - 8 = 10.
        result[1] = (fontMetrics.descent - fontMetrics.ascent) / 2.0F - fontMetrics.descent;

        return result;
    }

}
