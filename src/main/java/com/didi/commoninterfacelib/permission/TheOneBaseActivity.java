package com.didi.commoninterfacelib.permission;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

/** Base activity that can ask for runtime permissions through PermissionUtil. */
public class TheOneBaseActivity extends FragmentActivity implements PermissionContext {
    @Override
    public Context getContextByPermissionContext() {
        return this;
    }

    @Override
    public void startActivityByPermissionContext(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void requestPermissionsByPermissionContext(@NonNull String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
