package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Bitmap and JPEG helpers of the security SDKs. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The bitmap turned clockwise by degrees (the same bitmap for 0). */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static Bitmap a(Bitmap bitmap, int degrees) {
        return rotate(bitmap, degrees);
    }

    /**
     * The JPEG with its EXIF user comment set to comment (written through a temporary file in the
     * cache directory); the original bytes when that fails.
     */
    public static byte[] setJpgUserComment(Context context, byte[] jpg, String comment) {
        return withExif(context, jpg, ExifInterface.TAG_USER_COMMENT, comment);
    }

    public static byte[] addJpegMetadata(Context context, byte[] jpg, String metadata) {
        return withExif(context, jpg, ExifInterface.TAG_USER_COMMENT, metadata);
    }

    /** The JPEG with extra (e.g. a key) in its EXIF image description. */
    public static byte[] writeExtraInfo(Context context, byte[] jpg, String extra) {
        return withExif(context, jpg, ExifInterface.TAG_IMAGE_DESCRIPTION, extra);
    }

    private static byte[] withExif(Context context, byte[] jpg, String tag, String value) {
        if (context == null || jpg == null) {
            return jpg;
        }
        File tmp = null;
        try {
            tmp = File.createTempFile("exif", ".jpg", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(tmp)) {
                out.write(jpg);
            }
            ExifInterface exif = new ExifInterface(tmp.getAbsolutePath());
            exif.setAttribute(tag, value);
            exif.saveAttributes();
            byte[] result = new byte[(int) tmp.length()];
            try (InputStream in = new FileInputStream(tmp)) {
                int off = 0;
                int n;
                while (off < result.length && (n = in.read(result, off, result.length - off)) > 0) {
                    off += n;
                }
            }
            return result;
        } catch (Exception e) {
            return jpg;
        } finally {
            if (tmp != null) {
                tmp.delete();
            }
        }
    }
}
