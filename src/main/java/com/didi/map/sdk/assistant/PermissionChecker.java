/*
 * Decides whether the app holds a permission by combining the package permission check with an
 * AppOps check. hasPermission first asks ContextCompat and returns false on denial or on any
 * exception. When no AppOpsManager is available, the package grant alone decides. Otherwise the
 * permission is mapped to an AppOps op and must be MODE_ALLOWED. hasRecordPermission adds a
 * manufacturer rule before that check and clears the stored "denied" flag when recording is
 * allowed.
 */
package com.didi.map.sdk.assistant;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.util.AssistantPref;
import com.didi.map.sdk.fullscreen.RomHelper;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * 用户录音权限检查
 */
public class PermissionChecker {

    public final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    /**
     * 检查是否有 某项 权限
     *
     * @param permission such as {@link android.Manifest.permission#RECORD_AUDIO}
     */
    public boolean hasPermission(String permission) {
        boolean result = false;
        Context context = this.context;
        boolean grantedByPkg = false;
        try {
            // A null context throws inside this try, so it ends in the catch and returns false.
            int permission1 = ContextCompat.checkSelfPermission(context.getApplicationContext(), permission);
            grantedByPkg = permission1 == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            String msg = "Failed to check pkgPermis. " + e.getMessage();
            NaviAssistantLogger.getInstance().log2sd("PermissionChecker", msg);
            return false;
        }

        if (!grantedByPkg) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) SystemUtils.getSystemService(context, Context.APP_OPS_SERVICE);
        // Without an AppOps service, the package grant alone is taken as the answer.
        if (appOps == null) {
            NaviAssistantLogger.getInstance().log2sd("PermissionChecker", "checkRuntimePermission canceled.");
            result = true;
        } else {
            String packageName = WsgSecInfo.packageName(context);

            int permOpp = 0;
            try {
                String opsPermission;
                // RECORD_AUDIO is the only permission mapped to an AppOps op; any other permission
                // leads to the exception below, which the catch logs.
                switch (permission) {
                    case Manifest.permission.RECORD_AUDIO:
                        opsPermission = AppOpsManager.OPSTR_RECORD_AUDIO;
                        break;
                    default:
                        opsPermission = null;
                        break;
                }
                if (TextUtils.isEmpty(opsPermission)) {
                    throw new IllegalArgumentException("Failed to convert permission to AppOps string. " + permission);
                }

                // The op is checked for the calling uid together with the package name from
                // WsgSecInfo.
                permOpp = appOps.checkOp(opsPermission, Binder.getCallingUid(), packageName);
            } catch (Exception e) {
                String msg = "Failed to checkOpsPermission for targetApi 23. " + e.getMessage();
                NaviAssistantLogger.getInstance().log2sd("PermissionChecker", msg);
            }
            // Only MODE_ALLOWED counts as granted; MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT
            // give false.
            result = permOpp == AppOpsManager.MODE_ALLOWED;
        }

        return result;
    }

    public boolean hasRecordPermission() {
        // oppo / vivo 且 API 低于 26 时，若上次实际录音权限标记为 true，直接视为无录音权限
        if (RomHelper.getManufacturer().equals("oppo") || RomHelper.getManufacturer().equals("vivo")) {

            if (Build.VERSION.SDK_INT < 26 && VoiceManager.getInstance().getLastActualRecordPermissionFlag()) {
                return false;
            }
        }
        boolean hasRecordPermission = hasPermission(Manifest.permission.RECORD_AUDIO);
        // On success the persisted denied flag is reset; on failure it is left as it was rather
        // than set.
        if (hasRecordPermission && context != null) {
            AssistantPref.getInstance(context).setRecordPermissionDenied(false);
        }
        return hasRecordPermission;
    }
}
