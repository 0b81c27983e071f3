package com.didi.onekeyshare.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

/** Share helpers: thumbnails and the FileProvider authority for shared files. */
public final class ShareUtil {
    private ShareUtil() {
    }

    /**
     * The bitmap fitted into width x height: CENTER keeps the scale when it fits and shrinks it
     * when not, centred; other types stretch. recycle frees the source when a new one was made.
     */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height, ImageView.ScaleType type, boolean recycle) {
        if (src == null || width <= 0 || height <= 0) return src;
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix();
        if (type == ImageView.ScaleType.CENTER || type == ImageView.ScaleType.CENTER_INSIDE) {
            float s = Math.min(1f, Math.min((float) width / src.getWidth(), (float) height / src.getHeight()));
            m.postScale(s, s);
            m.postTranslate((width - src.getWidth() * s) / 2f, (height - src.getHeight() * s) / 2f);
        } else {
            m.postScale((float) width / src.getWidth(), (float) height / src.getHeight());
        }
        new Canvas(out).drawBitmap(src, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (recycle && out != src) src.recycle();
        return out;
    }

    /** The app's FileProvider authority for shared images: "<package>.fileprovider". */
    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
