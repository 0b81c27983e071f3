package com.didichuxing.dfbasesdk.camera2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

/**
 * Asks for the camera permission, showing why (unless told not to), and tells the callback
 * whether it was granted. After a denial the optional dialog offers the app settings page.
 */
public class CameraPermissionAct2 extends Activity {
    private static final int REQUEST = 1;
    private static final int REQUEST_SETTINGS = 2;
    private static final String EXTRA_PARAMS = "camera_permission_params";

    private static CameraPermissionCallback2 callback;
    private static IDialog dialog;
    /** When set, the request waits until the page window has focus. */
    private static boolean checkWindowFocus;

    private Params params;
    private boolean requested;

    /** What the page and the denial dialog show. */
    public static class Params implements Serializable {
        public String cameraPermissionTitle;
        public String cameraPermissionInstructions;
        public String dialogTitle;
        public String dialogPositiveButton;
        public String dialogNegativeButton;
        public boolean hideInstruction;
    }

    /** Shows the go-to-settings dialog after a denial. */
    public interface IDialog {
        void show(Activity activity, String title, String message, Runnable positive, String negative,
                  Runnable negativeRunnable);
    }

    public static void setCheckWindowFocus(boolean check) {
        checkWindowFocus = check;
    }

    /** null shows no dialog: a denial is reported at once. */
    public static void setDialog(IDialog d) {
        dialog = d;
    }

    public static void start(Context context, Params params, CameraPermissionCallback2 cb) {
        callback = cb;
        Intent intent = new Intent(context, CameraPermissionAct2.class);
        intent.putExtra(EXTRA_PARAMS, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = (Params) getIntent().getSerializableExtra(EXTRA_PARAMS);
        if (params != null && !params.hideInstruction) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.TOP);
            int pad = (int) (20 * getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            if (!TextUtils.isEmpty(params.cameraPermissionTitle)) {
                TextView title = new TextView(this);
                title.setTextSize(17);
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
        if (savedInstanceState != null) {
            requested = true;
            CameraPermissionCallback2 cb = callback;
            if (cb != null) {
                cb.onActivityRestore();
            }
        }
        if (granted()) {
            finishWith(true);
        } else if (!requested && !checkWindowFocus) {
            request();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && checkWindowFocus && !requested && !isFinishing()) {
            request();
        }
    }

    private void request() {
        requested = true;
        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST);
    }

    private boolean granted() {
        return checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST) {
            return;
        }
        if (granted()) {
            finishWith(true);
            return;
        }
        IDialog d = dialog;
        if (d == null || params == null) {
            finishWith(false);
            return;
        }
        d.show(this, params.dialogTitle, params.cameraPermissionInstructions, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                try {
                    startActivityForResult(intent, REQUEST_SETTINGS);
                } catch (Exception e) {
                    CameraPermissionCallback2 cb = callback;
                    if (cb != null) {
                        cb.onMessage(e.toString());
                    }
                    finishWith(false);
                }
            }
        }, params.dialogNegativeButton, new Runnable() {
            @Override
            public void run() {
                finishWith(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            finishWith(granted());
        }
    }

    private void finishWith(boolean isGranted) {
        CameraPermissionCallback2 cb = callback;
        callback = null;
        if (cb != null) {
            cb.onPermissionChanged(isGranted);
        }
        finish();
    }
}
