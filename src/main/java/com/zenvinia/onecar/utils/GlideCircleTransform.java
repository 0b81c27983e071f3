/*
 * Glide transformation that turns a loaded bitmap into a circle, or, when radius is above zero,
 * into a radius-sized tile with the image set inside a rounded frame. circleCrop cuts the centred
 * square and paints it through a shader as a disc. roundCorners builds a filled mask with
 * roundedMask and layers the masked image over it with overlayImage. equals, hashCode and
 * updateDiskCacheKey depend only on the class, so Glide treats every instance as the same
 * transformation when caching.
 */
package com.zenvinia.onecar.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideCircleTransform extends BitmapTransformation {
    private float borderWidth;
    private Paint borderPaint;

    public GlideCircleTransform() {
    }

    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // radius starts at 0, which selects the circle crop; the rounded-tile path runs only for a
        // positive radius.
        if (this.radius > 0) {
            return this.roundCorners(pool, toTransform, outWidth, outHeight);
        } else {
            return this.circleCrop(pool, toTransform);
        }
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        } else {
            // The square's side is the shorter edge minus half the border width, truncated. A
            // 200x300 source with no border gives size 200, and the next two lines centre it at x
            // 0, y 50.
            int size = (int)((float)Math.min(source.getWidth(), source.getHeight()) - this.borderWidth / 2.0F);
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // A pooled bitmap is reused when Glide has one of this size and config; otherwise a
            // new one is allocated.
            Bitmap newBitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (newBitmap == null) {
                newBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(newBitmap);
            Paint paint = new Paint();
            // The CLAMP shader maps the square image one-to-one onto the canvas, so drawing a
            // circle of radius size/2 at its centre keeps only the inscribed disc.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = (float)size / 2.0F;
            canvas.drawCircle(r, r, r, paint);
            // The border ring is drawn only when borderPaint is set, with its radius reduced by
            // half the border width.
            if (this.borderPaint != null) {
                canvas.drawCircle(r, r, r - this.borderWidth / 2.0F, this.borderPaint);
            }

            return newBitmap;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality, hash and disk-cache key depend only on the class, so a setting that changes
        // the output would have to be added to all three, or Glide's caches would reuse results
        // across settings.
        return o instanceof GlideCircleTransform;

    }

    @Override
    public int hashCode() {
        return "com.zenvinia.onecar.utils.GlideCircleTransform".hashCode();

    }

    private int padding = 0;
    private int radius = 0;
    private int fillColor = 0;

    private Bitmap roundCorners(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        pool.get(radius, radius, Bitmap.Config.ARGB_8888);
        Bitmap toMask = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(toMask);
        Paint paint = new Paint();
        paint.setColor(fillColor);
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, radius, radius);
        RectF rectF = new RectF(rect);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        toMask = roundedMask(toMask, radius, fillColor);
        // The source is masked at the inner size, radius minus twice the border width, so it fits
        // inside the frame.
        source = roundedMask(source, (int) (radius - borderWidth * 2), 0);
        toMask = overlayImage(toMask, source);
        return toMask;
    }

    /**
     * Returns a width-square bitmap holding toMask scaled to fit. It is drawn with SRC_IN, so it
     * shows only where the rounded shape was painted. A fillColor of 0 would be fully transparent
     * and hide everything, which is why 0 is switched to white.
     */
    private Bitmap roundedMask(Bitmap toMask, int width, int fillColor) {
        Bitmap toRound = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(toRound);
        if (fillColor == 0) fillColor = Color.WHITE;

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, width);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(fillColor);
        canvas.drawRoundRect(rectF, width, width, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(Bitmap.createScaledBitmap(toMask, width, width, true), rect, rect, paint);

        return toRound;
    }

    /**
     * Draws overlayee scaled to the full radius square, then alpha scaled to radius minus twice
     * the border and placed borderWidth in from each edge; radius 100 with border 5 puts a
     * 90-pixel image at 5..95.
     */
    private Bitmap overlayImage(Bitmap overlayee, Bitmap alpha) {
        Bitmap resultbmp = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(resultbmp);

        // Place the first bitmap
        comboImage.drawBitmap(Bitmap.createScaledBitmap(overlayee, radius, radius, true), new Rect(0, 0, radius, radius), new Rect(0, 0, radius, radius), null);

        // Place the second bitmap
        comboImage.drawBitmap(Bitmap.createScaledBitmap(alpha, (int) (radius - borderWidth * 2), (int) (radius - (borderWidth * 2)), true), new Rect(0, 0, (int) (radius - borderWidth * 2), (int) (radius - (borderWidth * 2))), new Rect((int) (borderWidth), (int) (borderWidth), (int) (radius - borderWidth), (int) (radius - borderWidth)), null);

        return resultbmp;
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key bytes must agree with equals and hashCode, and changing this string means
        // earlier disk-cache entries no longer match.
        messageDigest.update("com.zenvinia.onecar.utils.GlideCircleTransform".getBytes(CHARSET));
    }
}
