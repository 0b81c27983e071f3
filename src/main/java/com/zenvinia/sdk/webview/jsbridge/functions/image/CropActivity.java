/*
 * Lets the user frame part of the image passed as the intent's data URI, then saves that part at
 * the requested width and height to the path in the EXTRA_OUTPUT string extra. loadImage reads the
 * width and height extras and passes their reduced ratio to both the frame view and the image
 * view. It then decodes the image, subsampling it when it is far larger than the screen and
 * rotating it by its EXIF angle, and only after that enables confirming. Confirm runs
 * CropHeadWorker, which asks CropImageView for the cut bitmap, writes it as JPEG and returns the
 * path as a result extra before finishing. A missing intent or URI, an image that is too small, or
 * a decode error shows a toast and finishes.
 */
package com.zenvinia.sdk.webview.jsbridge.functions.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.zenvinia.rider.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("NewApi")
public class CropActivity extends Activity {
    private CommonTitleBar titleBar;

    private CropImageView imageView;
    private CropView cropView;

    /**
     * Output size used when the width or height extra is absent; it is also the minimum source
     * size that is accepted.
     */
    private int targetWidth = 500;
    private int targetHeight = 340;

    private String outputPath = null;

    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    //图片加载完成后才允许裁剪
    private boolean imageLoaded = false;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.a_crop);

        initTitleBar();
        imageView = (CropImageView) findViewById(R.id.src_pic);
        cropView = (CropView) findViewById(R.id.crop_view);

        loadImage();

    }

    /**
     * 初始化头部
     */
    private void initTitleBar() {
        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, backListener);
        titleBar.setTitle("");
        titleBar.setRightText(getString(R.string.crop_image_to_use), confirmListener);

    }

    /**
     * Taps before the image has loaded are ignored; after that, each tap starts another worker.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageLoaded) {
                new CropHeadWorker().execute();
            }
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 参数 输入图片路径，width，height 输出file路径
     */
    private void loadImage() {
        // Every failure path toasts and calls finish, then returns so no further setup runs.
        Intent intent = getIntent();
        if (intent == null) {
            ToastHelper.show(this, getString(R.string.crop_image_argument_fail));
            finish();
            return;
        }

        Uri imageUri = intent.getData();
        if (imageUri == null) {
            ToastHelper.show(this, getString(R.string.crop_image_argument_fail));
            finish();
            return;
        }

        // 输出 file
        outputPath = intent.getStringExtra(MediaStore.EXTRA_OUTPUT);

        // Width and height arrive as strings and may carry a fractional part.
        String strWidth = intent.getStringExtra("width");
        String strHeight = intent.getStringExtra("height");

        // Only the text before the first dot is parsed, so "500.7" gives 500.
        if (!TextUtils.isEmpty(strWidth)) {
            targetWidth = TextUtils.isEmpty(strWidth) ? 500 : Integer.valueOf(strWidth.split("\\.")[0]);
        }

        if (!TextUtils.isEmpty(strHeight)) {
            targetHeight = TextUtils.isEmpty(strHeight) ? 340 : Integer.valueOf(strHeight.split("\\.")[0]);
        }

        // 修正截取框显示比例
        int x = gcd(targetWidth, targetHeight);
        // Dividing by the gcd reduces the target to its smallest ratio: 500 and 340 have gcd 20,
        // so both views get 25:17.
        cropView.setWidthScale(targetWidth / x);
        imageView.setWidthScale(targetWidth / x);
        cropView.setHeightScale(targetHeight / x);
        imageView.setHeightScale(targetHeight / x);

        // 加载图片
        try {
            // A bounds-only decode fills outWidth and outHeight without allocating pixels; an
            // image smaller than the target in either dimension is refused.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decodeUri(imageUri, options);
            if (options.outHeight < targetHeight || options.outWidth < targetWidth) {
                ToastHelper.show(this, getString(R.string.crop_image_too_small));
                finish();
            } else {
                Bitmap bitmap;
                // Images more than twice the screen in either dimension are subsampled, and the
                // divisions are integer. For example, 4000x3000 on a 1080x1920 screen gives
                // max(3000/1920 = 1, 4000/1080 = 3) = 3.
                if (options.outHeight > (float) getScreenHeight() * 2 || options.outWidth > (float) getScreenWidth() * 2) {
                    options.inSampleSize = Math.max(Math.round(options.outHeight / getScreenHeight()), Math.round(options.outWidth / getScreenWidth()));
                    options.inJustDecodeBounds = false;
                    bitmap = decodeUri(imageUri, options);
                } else {
                    bitmap = decodeUri(imageUri, null);
                }
                // Applying the EXIF rotation shows the photo upright; rotateBitmap recycles the
                // unrotated bitmap, so only the returned one is kept.
                int rotate = ExifUtils.getRotationDegrees(this, imageUri);
                if (rotate != 0) {
                    bitmap = rotateBitmap(bitmap, rotate, true);
                }
                imageView.setImageBitmap(bitmap);
                imageLoaded = true;
            }
        } catch (Exception e) {
            // Any exception from opening, decoding or rotating closes the activity with the
            // open-failure toast.
            e.printStackTrace();
            ToastHelper.show(this, getString(R.string.crop_image_open_file_fail));
            finish();
        }
    }

    /**
     * Each call opens a fresh stream because the bounds pass consumes it; with inJustDecodeBounds
     * set, the call returns null and only fills options. The stream is closed in finally even when
     * decoding throws.
     */
    private Bitmap decodeUri(Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Euclid's algorithm by repeated remainder: for 500 and 340 the remainders are 160, then 20,
     * then 0, so the result is 20.
     */
    private static int gcd(int a, int b) {
        if (a == b)
            return b;
        int c;
        while (true) {
            c = a % b;
            if (c == 0)
                break;
            a = b;
            b = c;
        }
        return b;
    }

    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 旋转Bitmap
     */
    private Bitmap rotateBitmap(Bitmap origin, int alpha, boolean isNeedRecycle) {
        // Zero degrees returns the same bitmap. Otherwise a filtered, rotated copy is made and the
        // original is recycled, so callers must not keep using origin.
        if (alpha == 0) {
            return origin;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(alpha);
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        origin.recycle();
        return newBitmap;
    }


    /**
     * Cuts and writes the bitmap off the main thread, then returns the result and finishes on the
     * main thread.
     */
    class CropHeadWorker extends AsyncTask<Void, Void, Void> {

        private Bitmap cropBitmap;

        @Override
        protected void onPreExecute() {

        }

        protected Void doInBackground(Void... params) {
            // A missing output file is created first; a failure here is only logged.
            File file = new File(outputPath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Uri outputUri = Uri.fromFile(file);
            // When the crop returns null nothing is written, but returnResult still reports
            // RESULT_OK with the path.
            cropBitmap = imageView.cropBitmap(targetWidth, targetHeight);
            if (cropBitmap == null) {
                return null;
            }
            try {
                OutputStream out = getContentResolver().openOutputStream(outputUri);
                try {
                    // JPEG at quality 75 out of 100.
                    cropBitmap.compress(compressFormat, 75, out);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                // Open and runtime failures are only logged; the result is still returned with the
                // path.
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
           returnResult(result);
        }

        private void returnResult(Void result) {
            Intent intent = new Intent();
            // The caller reads the saved path from the CROP_PIC_PASS_KEY extra. The cut bitmap is
            // recycled here because nothing else holds it once it has been written.
            intent.putExtra("CROP_PIC_PASS_KEY", outputPath);
            CropActivity.this.setResult(RESULT_OK, intent);
            if (cropBitmap != null) {
                cropBitmap.recycle();
            }
            finish();
        }

    }

}
