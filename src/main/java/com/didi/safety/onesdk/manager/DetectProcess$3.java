/*
 * Supplies the settings dialog for the permission screen, for a given biz type. It draws a
 * OneSdkDialog in the process's theme color for that type and passes the title, message, button
 * text and both actions through unchanged. checkCameraPermission installs it only when a dialog is
 * requested.
 */
package com.didi.safety.onesdk.manager;

import android.app.Activity;

import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didichuxing.dfbasesdk.camera2.CameraPermissionAct2;

class DetectProcess$3 implements CameraPermissionAct2.IDialog {
    public final int bizType;
    public final DetectProcess process;

    public DetectProcess$3(final DetectProcess process, final int bizType) {
        this.process = process;
        this.bizType = bizType;
    }

    @Override
    public void show(Activity activity, String title, String message, Runnable positive, String negative, Runnable negativeRunnable) {
        (new OneSdkDialog(activity)).setThemeColor(process.getThemeColor(bizType)).showPermissionDialog(title, message, positive, negative, negativeRunnable);
    }
}
