/*
 * Static bitmap helpers: processBitmap chooses between center-crop and fit scaling, then
 * optionally rounds the corners, and decodeBase64Bitmap turns a plain or data-URI base64 string
 * into a bitmap. Each step can return a new bitmap and may recycle its input, so callers should
 * use only the returned value. Failures from allocation or invalid sizes produce null instead of
 * throwing.
 */
package com.zenvinia.driver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.didi.sdk.business.api.LogService;

public final class ImageUtil {
    /**
     * Recycles only below SDK 14, so on newer devices a replaced source bitmap is left for the
     * garbage collector.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 14) {
            bitmap.recycle();
        }
    }

    /**
     * A null bitmap gives null. Both crop and fit, or a radius with any target size, take the
     * scale-and-crop path; otherwise fit scales inside the target and crop cuts the center. For
     * example, crop=false, fit=false, radius=8 with 100x100 still scales and crops to 100x100
     * before rounding. The last parameter is not read.
     */
    public static Bitmap processBitmap(Bitmap bitmap, int width, int height, int radius, boolean crop, boolean fit, boolean reserved) {
        Bitmap result = bitmap;
        if (result == null) {
            return null;
        }
        if ((crop && fit) || ((radius > 0 && (width > 0 || height > 0)) == true)) {
            result = scaleAndCrop(result, width, height, true);
        } else if (fit) {
            result = scaleBitmap(result, (float) width, (float) height, ImageView.ScaleType.CENTER_INSIDE, true);
        } else if (crop) {
            result = centerCrop(result, width, height, true);
        }
        // Rounding needs both width and height, so a radius with only one dimension set leaves the
        // bitmap unrounded.
        if (radius > 0) {
            result = roundBitmap(result, width, height, radius, true);
        }
        return result;
    }

    private static Bitmap roundBitmap(Bitmap bitmap, int width, int height, int radius, boolean reserved) {
        // Zero size, a non-positive radius or a null bitmap returns the input unchanged.
        if ((width == 0 || height == 0 || radius <= 0 || bitmap == null) == true) {
            return bitmap;
        }
        Bitmap rounded = null;
        try {
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            rounded = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError ignored) {
        }
        // An OutOfMemoryError during allocation leaves this null, so the whole result is null.
        if (rounded == null) {
            return null;
        }
        Canvas canvas = new Canvas(rounded);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The paint color only forms the rounded mask; SRC_IN below replaces it with bitmap
        // pixels.
        paint.setColor(-12434878);
        float cornerRadius = (float) radius;
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is used as source and destination, so only the top-left width x height
        // region is copied, unscaled, into the mask.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        recycleBitmap(bitmap);
        return rounded;
    }

    /**
     * CENTER_CROP picks the larger scale so the image covers the target; anything else picks the
     * smaller so it fits inside. For a 200x100 source and a 100x100 target, crop gives scale 1.0
     * and the bitmap is returned unchanged, while fit gives 100/200 = 0.5 and yields 100x50.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, float targetWidth, float targetHeight, ImageView.ScaleType scaleType, boolean reserved) {
        Bitmap scaled;
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        float sourceRatio = width / height;
        float targetRatio = targetWidth / targetHeight;
        float scale;
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            scale = sourceRatio > targetRatio ? targetHeight / height : targetWidth / width;
        } else {
            scale = sourceRatio < targetRatio ? targetHeight / height : targetWidth / width;
        }
        if (scale == 1.0f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        try {
            scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IllegalArgumentException | OutOfMemoryError ignored) {
            scaled = null;
        }
        // The source is recycled only when a new bitmap was created, including when creation
        // failed and scaled is null.
        if (bitmap != scaled) {
            recycleBitmap(bitmap);
        }
        return scaled;
    }

    private static Bitmap scaleAndCrop(Bitmap bitmap, int width, int height, boolean reserved) {
        return centerCrop(scaleBitmap(bitmap, (float) width, (float) height, ImageView.ScaleType.CENTER_CROP, true), width, height, true);
    }

    private static Bitmap centerCrop(Bitmap bitmap, int width, int height, boolean reserved) {
        if (bitmap == null) {
            return null;
        }
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        // The offset is half the excess on each axis; a 300-wide source cropped to 100 starts at
        // x=100.
        int offsetX = Math.max(0, sourceWidth - width) / 2;
        int offsetY = Math.max(0, sourceHeight - height) / 2;
        Bitmap cropped = null;
        try {
            // A source smaller than the target makes the region exceed its bounds, so createBitmap
            // throws and the result is null.
            cropped = Bitmap.createBitmap(bitmap, offsetX, offsetY, width, height);
        } catch (IllegalArgumentException | OutOfMemoryError ignored) {
        }
        if (bitmap != cropped) {
            recycleBitmap(bitmap);
        }
        return cropped;
    }

    public static Bitmap decodeBase64Bitmap(String data) {
        try {
            // In a data-URI form such as data:image/png;base64,<payload>, only the payload is
            // kept; any other text before the first comma makes data null.
            if (data.contains(",")) {
                String[] parts = data.split(",");
                data = (parts[0].startsWith("data:image") && parts[0].endsWith("base64")) ? parts[1] : null;
            }
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            // Flag 0 is the default base64 alphabet. Bytes that are not a decodable image make
            // decodeByteArray return null, which is passed on.
            byte[] decoded = Base64.decode(data, 0);
            return BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("ImageUtil failed to decodeBitmapFromBase64. ");
            sb.append(e.getMessage());
            LogService.getInstance().logInfo(sb.toString());
            return null;
        }
    }

    public interface ImageListener {
        void onBitmapReady(Bitmap bitmap);
    }

    private ImageUtil() {
    }
}
