package com.didichuxing.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user draw over the image given as the Intent's data Uri. Done writes the image with the
 * strokes as a JPEG to the cache dir and finishes with RESULT_OK and its Uri; cancel or back give
 * RESULT_CANCELED.
 */
public class CanvasActivity extends Activity {

    private static final String TAG = "CanvasActivity";

    private Bitmap bitmap;
    private DrawView drawView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        Uri uri = getIntent().getData();
        bitmap = uri == null ? null : loadBitmap(uri);
        if (bitmap == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        drawView = new DrawView();
        root.addView(drawView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** The image at uri, scaled down to about the screen and turned upright, as a mutable bitmap. */
    private Bitmap loadBitmap(Uri uri) {
        BitmapFactory.Options bounds = Util.decodeBounds(this, uri);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int max = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= max) {
            options.inSampleSize *= 2;
        }
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(uri);
            Bitmap decoded = BitmapFactory.decodeStream(is, null, options);
            if (decoded == null) {
                return null;
            }
            closeQuietly(is);
            is = getContentResolver().openInputStream(uri);
            int degrees = 0;
            try {
                degrees = Util.readRotationDegrees(is);
            } catch (Exception ignored) {
            }
            Bitmap rotated = Util.rotateBitmap(decoded, degrees);
            return rotated.isMutable() ? rotated : rotated.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Exception e) {
            Log.w(TAG, "load image failed", e);
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    private void save() {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "canvas_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            Log.w(TAG, "save image failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        finish();
    }

    private static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Shows the bitmap fitted to the view and paints finger strokes onto it. */
    private class DrawView extends View {

        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Matrix toView = new Matrix();
        private final Matrix toBitmap = new Matrix();
        private final Path path = new Path();
        private final float[] point = new float[2];

        DrawView() {
            super(CanvasActivity.this);
            strokePaint.setColor(Color.RED);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeWidth(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 100f);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            toView.invert(toBitmap);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            canvas.concat(toView);
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            canvas.drawPath(path, strokePaint);
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            point[0] = event.getX();
            point[1] = event.getY();
            toBitmap.mapPoints(point);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    path.reset();
                    path.moveTo(point[0], point[1]);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(point[0], point[1]);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    path.lineTo(point[0], point[1]);
                    // the finished stroke goes into the bitmap
                    new Canvas(bitmap).drawPath(path, strokePaint);
                    path.reset();
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }
    }
}
