package com.didi.onekeyshare.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** WeChat message helpers. */
public final class WeChatUtil {
    private WeChatUtil() {
    }

    /** The bitmap as PNG bytes; recycle frees the bitmap afterwards. */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) bitmap.recycle();
        return out.toByteArray();
    }
}
