package com.didichuxing.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera preview with a mask over it that shows where the subject goes. The shutter takes a JPEG,
 * writes it to the cache dir and finishes with RESULT_OK and the file's Uri as data; back gives
 * RESULT_CANCELED. Subclasses pick the camera and the mask's window.
 */
public abstract class MaskCameraPreviewActivity extends Activity implements SurfaceHolder.Callback {

    private static final String TAG = "MaskCameraPreview";

    private Camera camera;
    private int cameraId = -1;
    private boolean taking;

    /** Which camera to open, Camera.CameraInfo.CAMERA_FACING_BACK or _FRONT. */
    protected abstract int getCameraFacing();

    /** Adds the mask's clear window for a view of width x height to path. */
    protected abstract void addMaskWindow(Path path, int width, int height);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(new MaskView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button shutter = new Button(this);
        shutter.setText(android.R.string.ok);
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (32 * getResources().getDisplayMetrics().density);
        root.addView(shutter, lp);
        setContentView(root);
        setResult(RESULT_CANCELED);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            cameraId = findCamera(getCameraFacing());
            camera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
            if (camera == null) {
                finish();
                return;
            }
            // portrait screen: turn the preview upright and have the JPEG say how to turn it
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId >= 0 ? cameraId : 0, info);
            boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            camera.setDisplayOrientation(front ? (360 - info.orientation) % 360 : info.orientation);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(info.orientation);
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.w(TAG, "open camera failed", e);
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    private void takePicture() {
        if (camera == null || taking) {
            return;
        }
        taking = true;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    onPicture(data);
                }
            });
        } catch (RuntimeException e) {
            Log.w(TAG, "take picture failed", e);
            taking = false;
        }
    }

    private void onPicture(byte[] data) {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "mask_camera_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            Log.w(TAG, "save picture failed", e);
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

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    /** Dims the preview except for the subclass's window, which gets a white outline. */
    private class MaskView extends View {

        private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path window = new Path();

        MaskView() {
            super(MaskCameraPreviewActivity.this);
            dimPaint.setColor(0x99000000);
            linePaint.setColor(Color.WHITE);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            window.reset();
            addMaskWindow(window, getWidth(), getHeight());
            Path dim = new Path();
            dim.addRect(new RectF(0, 0, getWidth(), getHeight()), Path.Direction.CW);
            dim.op(window, Path.Op.DIFFERENCE);
            canvas.drawPath(dim, dimPaint);
            canvas.drawPath(window, linePaint);
        }
    }
}
