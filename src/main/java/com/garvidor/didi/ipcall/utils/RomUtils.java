/*
 * Checks and requests the permission to draw over other apps. canDrawOverlays asks the platform on
 * API 23 and above and reports true below it. requestOverlayPermission shows an intercept dialog
 * through InterceptVerifyHelper. When the user confirms, it opens this package's overlay settings
 * screen and stores the given listener in the public static listener field.
 */
package com.garvidor.didi.ipcall.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.rider.R;
import com.garvidor.didi.ipcall.nmodel.NBaseResponse;
import com.garvidor.didi.ipcall.nmodel.NInterceptPageInfo;

public final class RomUtils {

    private RomUtils() {

    }

    /**
     * android M 判断检查浮层权限是否设置
     *
     * @param context 上下文
     */
    public static boolean canDrawOverlays(Context context) {
        // Settings.canDrawOverlays exists only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        //当前手机版本没有DrawOverLays这种说法
        return true;
    }

    /**
     * Assigned only after a confirmed jump to settings and not cleared in this class; until then
     * it is null.
     */
    public static OnSuspensionPermissionListener listener;

    /**
     * 设置应用悬浮窗
     *
     * 显示权限弹框
     */
    public static void requestOverlayPermission(final Context context, final String dialogTitle, final OnSuspensionPermissionListener listener) {
        //去设置页
        if (Build.VERSION.SDK_INT >= 23) {
            // Type 1 is the settings button and type 2 the cancel button, matching how verify
            // routes types to onConfirm and onCancel; below API 23 the method does nothing and the
            // listener is not stored.
            NInterceptPageInfo pageInfo = new NInterceptPageInfo.Builder()
                    .title(dialogTitle)
                    .addButton(new NInterceptPageInfo.InterceptPageButton.Builder()
                            .type(1).text(context.getString(R.string.go_to_settings_page)).highlight(true).build())
                    .addButton(new NInterceptPageInfo.InterceptPageButton.Builder()
                            .type(2).text(context.getString(R.string.cancel_txt)).build())
                    .build();
            InterceptVerifyHelper.getInstance().verify(context, null, pageInfo, new InterceptVerifyHelper.InterceptVerifyRequestCallback() {
                @Override
                public void onConfirm(String orderId, NBaseResponse response, String extData) {
                    // verify shows the dialog only for a FragmentActivity, so the cast to Activity
                    // in jumpToSettingsPage holds on this path.
                    jumpToSettingsPage(context);
                    RomUtils.listener = listener;
                }

                @Override
                public void onCancel(String orderId, NBaseResponse response, String extData) {

                }
            });
        }
    }

    public interface OnSuspensionPermissionListener {

    }

    @TargetApi(23)
    private static void jumpToSettingsPage(Context context) {
        Intent mIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The outcome comes back to the activity's onActivityResult with request code 0x110.
        mIntent.setData(Uri.parse("package:" + WsgSecInfo.packageName(context)));
        ((Activity) context).startActivityForResult(mIntent, 0x110);
    }
}
