/*
 * Glide bitmap transformation that redraws a bitmap with rounded corners. The constructor converts
 * a dp radius to pixels once. transform paints the source through a BitmapShader into a bitmap of
 * the same size, taken from Glide's pool when one is available. updateDiskCacheKey adds the
 * class-name bytes and the radius to the disk cache key, so results with different radii are
 * cached separately.
 */
package com.didi.map.businessview.sdk.biz.arnavi.loadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.didi.map.businessview.sdk.Constant;
import com.didi.map.businessview.sdk.utils.CommonUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 一句话描述该类的作用：圆角处理
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Static: each constructor call records the radius most recently set; each instance rounds with its own radius.
     */
    public static float cornerRadius = 0f;
    private final float radius;
    public GlideRoundTransform(Context context) {
        this(context, Constant.ROUNDED_CORNER_RADIUS);
    }
    public GlideRoundTransform(Context context, int dp) {
        super();
        // Stored in pixels: with the default 8 dp and a density of 3.0, radius is 24.0f.
        radius = CommonUtils.dp2px(dp);
        cornerRadius = radius;
    }
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A null source returns null instead of reaching the pool or the shader.
        if (toTransform == null) {
            return null;
        }
        // Reuses a pooled ARGB_8888 bitmap of the source's size and allocates a new one only when
        // the pool has none. outWidth and outHeight are ignored, so the output keeps the source's
        // dimensions.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result=Bitmap.createBitmap(toTransform.getWidth(),toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas=new Canvas(result);
        Paint paint=new Paint();
        // CLAMP has no effect here because the rounded rectangle is exactly the source's size, so
        // the shader maps each source pixel one to one.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF=new RectF(0f,0f,toTransform.getWidth(),toTransform.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The class name and this instance's radius enter the key.
        messageDigest.update(cacheKeyBytes);
        // putFloat writes the radius as four big-endian bytes, so radii of 16.0f and 24.0f produce
        // different keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }

    /**
     * Key.CHARSET is UTF-8, the encoding Glide uses for cache-key bytes.
     */
    public static final byte[] cacheKeyBytes =
            "com.didi.map.businessview.sdk.biz.arnavi.loadimage.GlideRoundTransform".getBytes(Key.CHARSET);

    /**
     * Constant hash: every instance hashes alike.
     */
    @Override
    public int hashCode() {
        return 456136514;
    }
}
