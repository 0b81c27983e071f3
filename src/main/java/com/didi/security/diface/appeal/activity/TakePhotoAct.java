package com.didi.security.diface.appeal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.didi.security.diface.appeal.event.TakePhotoDoneEvent;
import com.didichuxing.dfbasesdk.camera.DiFaceCameraManager;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes the appeal photo (PhotoSubmitAct): front-camera preview and a shutter button. The picture
 * is turned upright by {@link OrientationListenerImpl}'s pictureRotation, kept as JPEG under the
 * given file name in the cache directory and posted as {@link TakePhotoDoneEvent}.
 */
public class TakePhotoAct extends Activity implements SurfaceHolder.Callback {
    public static final String KEY_FILE_NAME = "file_name";

    public String fileName;
    public DiFaceCameraManager cameraManager;
    public OrientationListenerImpl orientationListener;
    public boolean taking;

    public static void start(Context context, String fileName) {
        Intent intent = new Intent(context, TakePhotoAct.class);
        intent.putExtra(KEY_FILE_NAME, fileName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileName = getIntent().getStringExtra(KEY_FILE_NAME);
        if (fileName == null) {
            fileName = "face.jpg";
        }
        cameraManager = new DiFaceCameraManager();
        orientationListener = new OrientationListenerImpl(this, cameraManager);

        FrameLayout root = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button shutter = new Button(this);
        shutter.setText("●");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (32 * getResources().getDisplayMetrics().density);
        root.addView(shutter, params);
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationListener.disable();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!cameraManager.open()) {
            finish();
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraManager.getCurrentCameraId(), info);
        // Portrait page: the front camera's preview is mirrored, so its turn is counted the other way.
        int degrees = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - info.orientation % 360) % 360 : info.orientation;
        cameraManager.startPreview(holder, degrees);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraManager.release();
    }

    public void takePhoto() {
        if (taking) {
            return;
        }
        taking = true;
        cameraManager.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                onPhoto(data);
            }
        });
    }

    public void onPhoto(byte[] data) {
        byte[] bytes = data;
        int rotation = orientationListener.pictureRotation;
        if (rotation != 0 && data != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
                bytes = out.toByteArray();
            }
        }
        File file = new File(getCacheDir(), fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
        }
        BusUtils.post(new TakePhotoDoneEvent(file.getAbsolutePath(), bytes));
        finish();
    }
}
