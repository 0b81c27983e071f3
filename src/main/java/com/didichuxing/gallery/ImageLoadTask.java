/*
 * Decodes an image from a content Uri on a background thread, shrinking it when it is larger than
 * the screen and rotating it by the angle MediaStorage.readOrientation reports. The result goes to
 * onBitmapLoaded on the UI thread through onPostExecute. Subclasses override onBitmapLoaded to
 * receive the bitmap, since the base version does nothing. Any exception during loading is logged,
 * and the Parcelable "data" extra of the activity's Intent is returned in its place.
 */
package com.didichuxing.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoadTask extends AsyncTask<Void, Object, Bitmap> {
    private final Activity activity;
    private final Uri uri;

    public ImageLoadTask(Activity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    /**
     * Returns null when there is no Uri. The stream is opened only after the bounds have been
     * read, and the finally block closes it whether decoding succeeds or throws.
     */
    protected Bitmap doInBackground(Void... unused) {
        if (uri == null) {
            return null;
        }
        InputStream istr = null;

        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = Util.decodeBounds(activity, uri);
            float width = options.outWidth;
            float height = options.outHeight;
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

            istr = activity.getContentResolver().openInputStream(uri);

            // Downsampling happens only when the bounds are known and at least one side is larger
            // than the screen. For a 4000x3000 image on a 1080x1920 screen, the ratios are about
            // 3.70 and 1.56, so ratio is 3.70. The ceiling of that is 4, half of 4 is 2 and its
            // ceiling stays 2, so inSampleSize is 2 to the power 2, which is 4.
            if (width > 0 && height > 0 &&
                    (width > metrics.widthPixels || height > metrics.heightPixels)) {
                BitmapFactory.Options newOptions = new BitmapFactory.Options();
                float widthRatio = width / metrics.widthPixels;
                float heightRatio = height / metrics.heightPixels;
                float ratio = Math.max(widthRatio, heightRatio);
                // Sample size is 2 to the power of ceil(ceil(ratio) / 2).
                float twiceRatio = (float) Math.ceil(ratio);
                float powerRatio = (float) Math.ceil(twiceRatio / 2);
                newOptions.inSampleSize = (int) Math.pow(2, powerRatio);

                bitmap = BitmapFactory.decodeStream(istr, null, newOptions);
            } else {
                bitmap = BitmapFactory.decodeStream(istr);
            }
            int orientation =
                    MediaStorage.readOrientation(activity.getContentResolver(), uri);
            // Rotation builds a new bitmap, so the unrotated one is recycled in finally to free
            // its pixels.
            if (orientation != 0) {
                Bitmap oldBitmap = bitmap;
                try {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(orientation);
                    bitmap = Bitmap.createBitmap(oldBitmap, 0, 0,
                            oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, true);
                } finally {
                    if (oldBitmap != null) {
                        oldBitmap.recycle();
                    }
                }
            }
            return bitmap;
        } catch (Exception ex) {
            SystemUtils.log(Log.ERROR, "ImageLoadTask", ex.getLocalizedMessage(), ex);
            Bitmap data = activity.getIntent().getParcelableExtra("data");
            return data;
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    protected void onBitmapLoaded(Bitmap bitmap){
        // Empty base method
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }
}
