package com.didichuxing.carface.act;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.didichuxing.carface.DiCarFaceManage;
import com.didichuxing.carface.DiCarFaceParameters;
import com.didichuxing.carface.DiCarFaceResult;

/**
 * First screen of the car face flow: asks for the camera. Without the camera the flow ends with
 * CODE_NO_CAMERA_PERMISSION; with it the guide request runs and opens the shoot page
 * (DiCarFacePreGuideHelper, DiCarFaceActivity).
 */
public class PermissionActivity extends Activity {

    public static final int CODE_NO_CAMERA_PERMISSION = 103;

    private static final int REQUEST_CAMERA = 1;

    private static final String EXTRA_PARAMETERS = "carface_parameters";

    public static void start(Context context, DiCarFaceParameters parameters) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_PARAMETERS, parameters);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onCameraGranted();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onCameraGranted();
        } else {
            finishWith(CODE_NO_CAMERA_PERMISSION);
        }
    }

    private void onCameraGranted() {
        DiCarFacePreGuideHelper.start(this,
                (DiCarFaceParameters) getIntent().getSerializableExtra(EXTRA_PARAMETERS));
        finish();
    }

    private void finishWith(int code) {
        DiCarFaceManage.getInstance().finish(DiCarFaceResult.create(code));
        finish();
    }
}
