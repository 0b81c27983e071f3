package com.didi.commoninterfacelib.permission;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/** Base fragment that can ask for runtime permissions through PermissionUtil. */
public class TheOneBaseFragment extends Fragment implements PermissionContext {
    @Override
    public Context getContextByPermissionContext() {
        return getContext();
    }

    @Override
    public void startActivityByPermissionContext(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void requestPermissionsByPermissionContext(@NonNull String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
