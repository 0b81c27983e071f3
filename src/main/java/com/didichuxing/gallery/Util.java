package com.didichuxing.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.didichuxing.gallery.exif.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers of the gallery: image bounds, EXIF rotation and rotating a bitmap.
 */
public class Util {

    /** Decodes only the size of the image at uri; outWidth/outHeight stay -1 when it cannot be read. */
    public static BitmapFactory.Options decodeBounds(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            options.outWidth = -1;
            options.outHeight = -1;
        } finally {
            closeQuietly(is);
        }
        return options;
    }

    /** Clockwise degrees the JPEG in is must be rotated by, from its EXIF orientation; 0 when unknown. */
    public static int readRotationDegrees(InputStream is) throws IOException {
        ExifInterface exif = new ExifInterface();
        exif.readExif(is);
        Integer orientation = exif.getTagIntValue(ExifInterface.TAG_ORIENTATION);
        if (orientation == null) {
            return 0;
        }
        return ExifInterface.getRotationForOrientationValue(orientation.shortValue());
    }

    /** A new bitmap turned clockwise by degrees; the source is left as it is. */
    public static Bitmap rotateBitmap(Bitmap source, int degrees) {
        if (source == null || degrees % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
