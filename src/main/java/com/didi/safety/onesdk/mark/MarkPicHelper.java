package com.didi.safety.onesdk.mark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.didi.safety.onesdk.callback.DarkMarkCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Turns captured pictures into JPEG bytes and marks them: a hidden (dark) mark put into the
 * pixels by the watermark engine the caller hands in, and a text in the JPEG's EXIF comment.
 */
public final class MarkPicHelper {
    private static final int DEFAULT_QUALITY = 90;

    /** The watermark engine: writes mark into the RGBA pixels; 0 when it could not. */
    public interface MarkListener {
        int addDarkMark(byte[] bytes, int width, int height, byte[] mark, int markLen);
    }

    private MarkPicHelper() {
    }

    public static byte[] saveAsJpg(Bitmap bitmap) {
        return saveAsJpgWithQuality(bitmap, DEFAULT_QUALITY);
    }

    public static byte[] saveAsJpgWithQuality(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(1, Math.min(100, quality)), out);
        return out.toByteArray();
    }

    /** The picture as JPEG for upload. */
    public static byte[] markPicture(Bitmap bitmap) {
        return saveAsJpg(bitmap);
    }

    /** Puts the mark number into the picture through the engine; the unmarked picture when it cannot. */
    public static DarkMarkCallback.WaterMarkResult addDarkMark(Context context, int mark, byte[] jpg, MarkListener listener) {
        DarkMarkCallback.WaterMarkResult result = new DarkMarkCallback.WaterMarkResult();
        result.mark = mark;
        Bitmap bmp = jpg == null ? null : BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        if (bmp == null || listener == null) {
            result.markJpg = jpg;
            result.message = "picture not readable";
            return result;
        }
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0, p = 0; i < px.length; i++, p += 4) {
            rgba[p] = (byte) (px[i] >> 16);
            rgba[p + 1] = (byte) (px[i] >> 8);
            rgba[p + 2] = (byte) px[i];
            rgba[p + 3] = (byte) (px[i] >> 24);
        }
        byte[] markBytes = String.valueOf(mark).getBytes(StandardCharsets.UTF_8);
        int status = listener.addDarkMark(rgba, w, h, markBytes, markBytes.length);
        result.status = status;
        if (status == 0) {
            result.markJpg = jpg;
            result.message = "dark mark not added";
            return result;
        }
        for (int i = 0, p = 0; i < px.length; i++, p += 4) {
            px[i] = ((rgba[p + 3] & 0xFF) << 24) | ((rgba[p] & 0xFF) << 16) | ((rgba[p + 1] & 0xFF) << 8) | (rgba[p + 2] & 0xFF);
        }
        result.markJpg = saveAsJpg(Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888));
        result.message = "ok";
        return result;
    }

    /** Writes text into the JPEG's EXIF user comment; the picture unchanged if that fails. */
    public static byte[] addExifMark(Context context, byte[] jpg, String exif) {
        if (jpg == null || exif == null || context == null) {
            return jpg;
        }
        File tmp = null;
        try {
            tmp = File.createTempFile("mark", ".jpg", context.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(jpg);
            }
            ExifInterface ei = new ExifInterface(tmp.getAbsolutePath());
            ei.setAttribute(ExifInterface.TAG_USER_COMMENT, exif);
            ei.saveAttributes();
            byte[] data = new byte[(int) tmp.length()];
            try (FileInputStream in = new FileInputStream(tmp)) {
                int off = 0, n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
            }
            return data;
        } catch (Exception e) {
            return jpg;
        } finally {
            if (tmp != null) {
                //noinspection ResultOfMethodCallIgnored
                tmp.delete();
            }
        }
    }
}
