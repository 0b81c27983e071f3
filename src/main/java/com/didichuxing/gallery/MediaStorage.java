/*
 * Builds public storage paths, writes JPEG bytes to disk with optional rotation, registers images
 * in the MediaStore and reads an image's rotation. When the class loads, a static initializer uses
 * reflection once to check whether MediaStore.MediaColumns declares WIDTH, and that flag gates
 * every use of the width and height columns. currentTimestamp and makeJpegPath produce a path
 * under the DCIM Camera folder that saveRotatedJpeg can write and insertImage can register.
 * Provider and I/O failures are logged or swallowed, so callers get null or 0 in place of an
 * exception.
 */
package com.didichuxing.gallery;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.gallery.exif.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MediaStorage {

    private static final String TAG = "MediaStorage";

    /**
     * Set once in the static initializer and read by insertImage and getImageValues to decide
     * whether to touch WIDTH and HEIGHT.
     */
    private static final boolean hasWidthColumn;

    static {
        boolean hasColumn = false;
        try {
            // Only the existence of the field matters, so a NoSuchFieldException leaves the flag
            // false.
            MediaStore.MediaColumns.class.getDeclaredField("WIDTH");
            hasColumn = true;
        } catch (NoSuchFieldException ex) {
            // Ignored
        }
        hasWidthColumn = hasColumn;
    }

    /**
     * Resolved once when the class loads, as the public DCIM directory followed by Camera.
     * makeJpegPath builds its paths under this folder.
     */
    private static final String cameraDirectory =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() +
        File.separator + "Camera";

    private MediaStorage() {
    }

    /**
     * Formats the current local time as a 14-digit yyyyMMddHHmmss string. A new SimpleDateFormat
     * is created on each call because that class is not thread-safe.
     */
    public static String currentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date());
    }

    /**
     * Returns cameraDirectory/<timeStamp>.jpeg. mkdirs creates any missing parent folders and just
     * returns false when they already exist.
     */
    public static String makeJpegPath(String timeStamp) {
        File target = new File(cameraDirectory, timeStamp + ".jpeg");
        target.getParentFile().mkdirs();
        return target.getPath();
    }

    /**
     * Works like makeJpegPath but for any public directory type and any file name, and returns the
     * full path.
     */
    public final static String getPublicFilePath(String type, String filename)
    {
        File target = new File(Environment.getExternalStoragePublicDirectory(type), filename);
        target.getParentFile().mkdirs();
        return target.toString();
    }

    /**
     * Fills one MediaStore row with the title, the display name title plus .jpeg, the date in
     * epoch milliseconds, the file path and the byte size, then inserts it into the external
     * images table. Returns the new row's Uri, or null if the provider throws.
     */
    public static Uri insertImage(ContentResolver resolver, String title, Date date,
            Location location, int orientation, long jpegLength, String path, int width,
            int height) {
        // Insert into MediaStore.
        ContentValues values = new ContentValues(9);
        values.put(ImageColumns.TITLE, title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, title + ".jpeg");
        values.put(ImageColumns.DATE_TAKEN, date.getTime());
        values.put(ImageColumns.MIME_TYPE, "image/jpeg");

        values.put(ImageColumns.ORIENTATION, 0);
        values.put(ImageColumns.DATA, path);
        values.put(ImageColumns.SIZE, jpegLength);

        if (MediaStorage.hasWidthColumn) {
            values.put(MediaStore.Images.ImageColumns.WIDTH, width);
            values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        }


        try {
            return resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Throwable th) {
            SystemUtils.log(Log.ERROR, TAG, "Failed to add image into media store", th);
            return null;
        }
    }

    /**
     * Copies chosen columns from the first row at targetUri into ContentValues and skips any
     * column the cursor lacks. Returns null when the query gives no cursor or no row, or when any
     * read throws. The cursor is closed in every case.
     */
    private static ContentValues getImageValues(ContentResolver resolver, Uri targetUri) {
        Cursor cursor = resolver.query(targetUri, null, null, null, null);
        if (cursor == null) {
            return null;
        }

        try {

            if (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                int index = cursor.getColumnIndex(ImageColumns.TITLE);
                if (index != -1) {
                    values.put(ImageColumns.TITLE, cursor.getString(index));
                }

                index = cursor.getColumnIndex(ImageColumns.DISPLAY_NAME);
                if (index != -1) {
                    values.put(ImageColumns.DISPLAY_NAME, cursor.getString(index));
                }

                index = cursor.getColumnIndex(ImageColumns.DATE_TAKEN);
                if (index != -1) {
                    values.put(ImageColumns.DATE_TAKEN, cursor.getLong(index));
                }

                index = cursor.getColumnIndex(ImageColumns.MIME_TYPE);
                if (index != -1) {
                    values.put(ImageColumns.MIME_TYPE, cursor.getString(index));
                }

                index = cursor.getColumnIndex(ImageColumns.ORIENTATION);
                if (index != -1) {
                    values.put(ImageColumns.ORIENTATION, cursor.getInt(index));
                }

                index = cursor.getColumnIndex(ImageColumns.DATA);
                if (index != -1) {
                    values.put(ImageColumns.DATA, cursor.getString(index));
                }

                index = cursor.getColumnIndex(ImageColumns.SIZE);
                if (index != -1) {
                    values.put(ImageColumns.SIZE, cursor.getLong(index));
                }

                index = cursor.getColumnIndex(ImageColumns.LATITUDE);
                if (index != -1) {
                    values.put(ImageColumns.LATITUDE, cursor.getDouble(index));
                }

                index = cursor.getColumnIndex(ImageColumns.LONGITUDE);
                if (index != -1) {
                    values.put(ImageColumns.LONGITUDE, cursor.getDouble(index));
                }

                if (hasWidthColumn) {
                    int widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                    int heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                    if (widthIndex != -1) {
                        values.put(Images.ImageColumns.WIDTH, cursor.getInt(widthIndex));
                    }
                    if (heightIndex != -1) {
                        values.put(Images.ImageColumns.HEIGHT, cursor.getInt(heightIndex));
                    }
                }

                return values;
            }
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }

        return null;
    }

    /**
     * Returns a rotation angle. It first tries the EXIF orientation tag, converted by
     * ExifInterface.getRotationForOrientationValue, then the MediaStore ORIENTATION column, and
     * finally falls back to 0. Errors in either lookup are ignored so the next source is tried.
     */
    public static int readOrientation(ContentResolver resolver, Uri targetUri) {

        // Try to read orientation from the EXIF data
        InputStream exifStream = null;
        try {
            ExifInterface ei = new ExifInterface();
            exifStream = resolver.openInputStream(targetUri);
            ei.readExif(exifStream);
            Integer exifOrientation = ei.getTagIntValue(ExifInterface.TAG_ORIENTATION);
            if (exifOrientation != null) {
                return ExifInterface.getRotationForOrientationValue(exifOrientation.shortValue());
            }
        } catch (Exception ignored) {
        } finally {
            // The EXIF stream is closed even when an EXIF value has already been returned.
            if (exifStream != null) {
                try {
                    exifStream.close();
                } catch (IOException ex) {
                }
            }
        }

        // Fall back to the media store values
        try {
            ContentValues originalValues =
                    getImageValues(resolver, targetUri);
            // containsKey is checked because getImageValues leaves out any column the cursor
            // lacks.
            if (originalValues != null && originalValues.containsKey(ImageColumns.ORIENTATION)) {
                return originalValues.getAsInteger(ImageColumns.ORIENTATION).intValue();
            }
        } catch (Exception ex) {
        }
        return 0;
    }

    /**
     * Writes bytes to path and replaces any existing file. An error is logged and not rethrown,
     * and the stream is always closed in finally.
     */
    private static void writeBytes(String path, byte[] bytes) {
        FileOutputStream out = null;
        try {

            try {
                out = new FileOutputStream(path);
                out.write(bytes);
                out.flush();

            } catch (Exception ex) {
                SystemUtils.log(Log.ERROR, TAG, "Failed to write " + path, ex);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * With orientation 0, the bytes are written unchanged. Otherwise they are decoded, rotated by
     * orientation degrees and re-encoded as JPEG at quality 100, so the output is a newly encoded
     * image and not the original bytes.
     */
    public static void saveRotatedJpeg(String path, byte[] jpeg, int orientation) {

        if (orientation == 0) {
            writeBytes(path, jpeg);
            return;
        }

        FileOutputStream out = null;
        try {

            try {
                out = new FileOutputStream(path);

                Matrix matrix = new Matrix();
                matrix.setRotate(orientation);

                // decodeByteArray returns null for bytes it cannot decode, and in that case
                // nothing is written to the file that is already open.
                Bitmap original = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                if (original != null) {
                    Bitmap rotated = Bitmap.createBitmap(original, 0, 0,
                            original.getWidth(), original.getHeight(), matrix, true);
                    try {
                        // Both bitmaps are recycled after compression whether it succeeds or
                        // throws, because each holds a full-size pixel buffer.
                        rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        original.recycle();
                        if (rotated != null) {
                            rotated.recycle();
                        }
                    }
                }

                // Asks the runtime to collect garbage after two full-size bitmaps have been freed,
                // though this is only a hint.
                System.gc();
            } catch (Exception ex) {
                SystemUtils.log(Log.ERROR, TAG, "Failed to write " + path, ex);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                }
            }
        }
    }
}
