/*
 * Logs diagnostic details about the installed WeChat package: whether its package info and
 * signatures can be read, and each signature as a lowercase character string. Nothing is returned,
 * and every outcome, including an exception, ends as a log line.
 */
package com.didi.payment.sign.sdk.sign.wx;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.didi.payment.sign.utils.LogUtil;
import com.didi.sdk.apm.SystemUtils;

public class WXPackageUtil {

    public static void checkWeChatSignature(Context context) {
        try {
            LogUtil.fi("WXPackageUtil", "validate WX signature start，");

            // GET_SIGNATURES asks the package manager to fill packageInfo.signatures, which the
            // checks and loop below read.
            PackageInfo packageInfo = SystemUtils.getPackageInfo(context.getPackageManager(), "com.tencent.mm", PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                LogUtil.fi("WXPackageUtil", "WX packageInfo is null");
                return;
            }
            Signature[] signs = packageInfo.signatures;
            if (signs == null) {
                LogUtil.fi("WXPackageUtil", "WX signatures is null");
                return;
            }
            for (Signature sign : signs) {
                LogUtil.fi("WXPackageUtil", "check signature:" + sign.toCharsString().toLowerCase());
            }
        } catch (Exception e) {
            LogUtil.fi("WXPackageUtil", "get WX packageInfo error");
        }
    }
}
