/*
 * Two static helpers around the com.tencent.mm package: one writes its signing signatures to the
 * log, the other shows the user a short toast saying WeChat is absent. Neither returns a value, so
 * callers get only these side effects.
 */
package com.kf.universal.pay.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.didi.sdk.apm.SystemUtils;
import com.kf.universal.base.log.LogUtil;

public class WXPackageUtil {

    private final static String TAG = "WXPackageUtil";

    public static void validateWXSignature(Context context) {
        // 仅记录微信安装包的签名，不做比对
        try {
            LogUtil.fi(TAG, "validate WX signature start，");
            PackageManager manager = context.getPackageManager();
            // GET_SIGNATURES is passed so that info.signatures can be filled for the loop below.
            PackageInfo info = SystemUtils.e(manager, "com.tencent.mm", PackageManager.GET_SIGNATURES);

            if (null == info) {
                LogUtil.fi(TAG, "WX packageInfo is null");
                return;
            }

            Signature[] signatures = info.signatures;
            if (null == signatures) {
                LogUtil.fi(TAG, "WX signatures is null");
                return;
            }

            int sigLen = signatures.length;
            for (int i = 0; i < sigLen; i++) {
                // toCharsString turns the signature into text, and lower-casing gives every logged
                // entry the same letter case.
                String signStr = signatures[i].toCharsString().toLowerCase();
                LogUtil.fi(TAG, "check signature:" + signStr);

            }
        } catch (Exception e) {
            // A null context or a missing package throws inside the try and ends here as one log
            // line, so nothing reaches the caller.
            LogUtil.fi(TAG, "get WX packageInfo error");
        }
    }

    /** Tells the user that WeChat is not installed. */
    public static void handleNotInstalled(Context context) {
        // A null context returns before anything is logged or shown.
        if (context == null) return;
        LogUtil.fi(TAG, "WX is not installed");
        android.widget.Toast.makeText(context, com.zenvinia.rider.R.string.auth_wechat_not_installed,
                android.widget.Toast.LENGTH_SHORT).show();
    }
}
