/*
 * Abstracts a host that supplies a Context, starts activities and requests runtime permissions
 * with a request code.
 */
package com.didi.commoninterfacelib.permission;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * 上下文接口
 */

public interface PermissionContext {
    Context getContextByPermissionContext();

    void startActivityByPermissionContext(Intent intent);

    void requestPermissionsByPermissionContext(@NonNull String[] permissions, int requestCode);
}
