/*
 * Logs the signing certificates of the installed package com.tencent.mm through LogHelper,
 * lowercased, and returns nothing to the caller.
 */
package com.didi.payment.thirdpay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.didi.sdk.apm.SystemUtils;

public class WXPackageUtil {
    /**
     * 微信包名：com.tencent.mm。
     * 实际上并没有校验签名有效性，只是打印微信的签名
     */
    public static void validateSignature(Context context) {
        try {
            // 查看微信的签名
            LogHelper.log("validate WX signature start，");
            // A missing package info or a null signature array each logs one line and returns
            // early. Any exception, including the package not being found, is caught and logged as
            // a single line.
            PackageInfo info = SystemUtils.a(context.getPackageManager(), "com.tencent.mm", PackageManager.GET_SIGNATURES);
            if (info == null) {
                LogHelper.log("WX packageInfo is null");
                return;
            }
            Signature[] signatures = info.signatures;
            if (signatures == null) {
                LogHelper.log("WX signatures is null");
                return;
            }
            for (Signature s : signatures) {
                // Signature.toCharsString renders each certificate as hex text.
                String signature = s.toCharsString();
                LogHelper.log("check signature:" + signature.toLowerCase());
            }
        } catch (Exception e) {
            LogHelper.log("get WX packageInfo error");
        }
    }
}
