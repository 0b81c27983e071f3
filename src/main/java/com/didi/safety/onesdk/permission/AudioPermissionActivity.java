package com.didi.safety.onesdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.dfbasesdk.camera2.CameraPermissionCallback2;

import java.io.Serializable;

/**
 * Asks for the camera and microphone the voice verification needs, showing why (unless told not
 * to), and tells the callback whether both were granted.
 */
public class AudioPermissionActivity extends Activity {
    private static final int REQUEST = 1;
    private static final String EXTRA_PARAMS = "audio_permission_params";
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private static CameraPermissionCallback2 callback;

    /** What the page shows while asking. */
    public static class Params implements Serializable {
        public String cameraPermissionTitle;
        public String cameraPermissionInstructions;
        public boolean hideInstruction;
        public int themeColor;
    }

    public static void start(Context context, Params params, CameraPermissionCallback2 cb) {
        callback = cb;
        Intent intent = new Intent(context, AudioPermissionActivity.class);
        intent.putExtra(EXTRA_PARAMS, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Params params = (Params) getIntent().getSerializableExtra(EXTRA_PARAMS);
        if (params != null && !params.hideInstruction) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.TOP);
            int pad = (int) (20 * getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            if (!TextUtils.isEmpty(params.cameraPermissionTitle)) {
                TextView title = new TextView(this);
                title.setTextSize(17);
                if (params.themeColor != 0) {
                    title.setTextColor(params.themeColor);
                }
                title.setText(params.cameraPermissionTitle);
                root.addView(title);
            }
            if (!TextUtils.isEmpty(params.cameraPermissionInstructions)) {
                TextView text = new TextView(this);
                text.setText(params.cameraPermissionInstructions);
                root.addView(text);
            }
            setContentView(root);
        }
        if (allGranted()) {
            finishWith(true);
        } else if (savedInstanceState == null) {
            requestPermissions(PERMISSIONS, REQUEST);
        }
    }

    private boolean allGranted() {
        for (String p : PERMISSIONS) {
            if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST) {
            finishWith(allGranted());
        }
    }

    private void finishWith(boolean granted) {
        CameraPermissionCallback2 cb = callback;
        callback = null;
        if (cb != null) {
            cb.onPermissionChanged(granted);
        }
        finish();
    }
}
