/*
 * Gathers security-component and Google Play services details for reports, plus a per-process
 * oom_adj reading. secInfo, secExtraInfo and the GMS text are computed lazily and cached in static
 * fields. A null or empty result is not kept, so the next call computes it again. The security
 * version and code come from MASMapConfig.secInfoProvider when one is set, and from WsgSecInfo
 * otherwise. buildGmsVersionInfo uses the context saved by init, so init should run before
 * getGmsVersionInfo.
 */
package com.didichuxing.mas.sdk.quality.report.collector;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.mas.sdk.quality.report.MASMapConfig;
import com.didichuxing.mas.sdk.quality.report.utils.CommonUtil;
import com.didichuxing.mas.sdk.quality.report.utils.OLog;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * @desc 获取加固信息
 * 只采集一次即可.
 */

public class PackageCollector {

    private static Context context;

    /**
     * Keeps the first non-null context passed in; later calls leave it unchanged.
     */
    public static void init(Context ctx) {
        if (context == null) {
            context = ctx;
        }
    }

    private static String secInfo;

    public static String getSecInfo() {
        if (TextUtils.isEmpty(secInfo)) {
            secInfo = WsgSecInfo.secInfo();
        }
        return secInfo;
    }

    private static String gmsVersionInfo;

    public static String getGmsVersionInfo() {
        if (TextUtils.isEmpty(gmsVersionInfo)) {
            gmsVersionInfo = buildGmsVersionInfo();
        }
        return gmsVersionInfo;
    }

    private static String secExtraInfo;

    public static String getSecExtraInfo() {
        if (TextUtils.isEmpty(secExtraInfo)) {
            secExtraInfo = WsgSecInfo.secExtraInfo();
        }
        return secExtraInfo;
    }

    /**
     * 获取安全组件sdk的版本号
     */
    public static String getSecVersion() {
        if (MASMapConfig.secInfoProvider != null) {
            return MASMapConfig.secInfoProvider.getSecVersion();
        }
        return WsgSecInfo.secVersion();
    }

    /**
     * 获取安全组件sdk的版本类型码
     */
    public static int getSecCode() {
        if (MASMapConfig.secInfoProvider != null) {
            return MASMapConfig.secInfoProvider.getSecCode();
        }
        return WsgSecInfo.secCode();
    }

    /**
     * 读取指定进程的 oom_adj 值, 失败时返回空串
     */
    public static synchronized String getOomAdj(String processId) {
        // A null or empty process id returns "" without touching the file system.
        if (!CommonUtil.isNotEmpty(processId)) {
            return "";
        }

        String info = "";
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/"
                    + processId + "/oom_adj"));
            // The oom_adj value is the first line of /proc/<pid>/oom_adj, so only that line is
            // read.
            info = bufferedReader.readLine();
        } catch (Throwable e) {
            // Failures such as a missing process directory are logged, leave info at "", and the
            // method returns "".
            OLog.d("getOomAdj fail.");
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (CommonUtil.isNotEmpty(info)) {
            return info;
        }
        return "";
    }

    private static String buildGmsVersionInfo() {
        StringBuilder builder = new StringBuilder();
        try {
            // Looks up the installed Play services package. If the package is absent or the lookup
            // throws, the catch block writes versionCode -1 and a blank versionName, and still
            // adds the client version line.
            PackageInfo info = SystemUtils.getPackageInfo(context.getPackageManager(), "com.google.android.gms", 0);
            builder.append("versionCode: ").append(info.versionCode).append("\n");
            builder.append("versionName: ").append(info.versionName).append("\n");
            builder.append("client_version: ").append(getGmsClientVersion()).append("\n");
        } catch (Throwable e) {
            builder.append("versionCode: -1\n");
            builder.append("versionName:  \n");
            builder.append("client_version: ").append(getGmsClientVersion()).append("\n");
        }
        return builder.toString();
    }


    // 获取版本号码
    private static Object getGmsClientVersion() {
        // The default is the String "-1", so the returned Object is either that string or whatever
        // value the static field holds.
        Object playServicesVersionCode = "-1";
        try {
            Class googleApiAvailabilityClazz = Class.forName("com.google.android.gms.common.GoogleApiAvailability");
            Field versionCodeField = googleApiAvailabilityClazz.getField("GOOGLE_PLAY_SERVICES_VERSION_CODE");
            // The field is static, so the object passed to get is ignored. Loading the class by
            // name means it need not be present, and any lookup failure leaves "-1".
            playServicesVersionCode = versionCodeField.get(googleApiAvailabilityClazz);
        } catch (Exception e) {
        }

        return playServicesVersionCode;
    }
}
