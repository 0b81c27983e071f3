/*
 * Gives fixed Carrot and Rabbit version strings and builds a user agent of the form
 * package/appVersion Rabbit/version Carrot/version. The package name is looked up through
 * WsgSecInfo and kept in a static field.
 */
package com.didiglobal.carrot.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.didichuxing.security.safecollector.WsgSecInfo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class VersionUtil {

    /**
     * carrot 版本号
     */
    public static String getCarrotVersion() {
        return "1.5.18";
    }

    public static String rabbitVersion = "";

    public static String getRabbitVersion() {
        // Once set, the non-empty constant stays cached, so later calls return the stored value.
        if (TextUtils.isEmpty(rabbitVersion)) {
            try {
                rabbitVersion = "1.4.12";
            } catch (Throwable ex) {
                rabbitVersion = "";
            }
        }
        return rabbitVersion;
    }

    public static String packageName = "";

    public static String getUserAgent(Context context) {
        StringBuilder builder = new StringBuilder();
        // The package name is cached only once it is non-empty, while the app version name is
        // fetched again on every call.
        if (TextUtils.isEmpty(packageName)) {
            packageName = WsgSecInfo.packageName(context);
        }
        builder.append(packageName).append("/").append(WsgSecInfo.appVersionName(context))
                .append(" Rabbit/").append(getRabbitVersion())
                .append(" Carrot/").append(getCarrotVersion());
        return builder.toString();
    }
}
