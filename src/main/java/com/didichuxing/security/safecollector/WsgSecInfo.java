package com.didichuxing.security.safecollector;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Device and app facts read from the Android APIs of this process (package, version, OS, model,
 * locale, network, screen). The security component's native tokens (secInfo, deviceInfo ...) are not
 * part of this build: those answer "" (0 for secCode). The one-letter names are the short aliases
 * the callers use; each one says what it returns.
 */
public final class WsgSecInfo {

    /** The application context given to {@link #init(Context)}. */
    public static Context a;
    /** Same as {@link #a}. */
    public static Context context;

    private static final String PREFS = "wsg_sec_info";

    private WsgSecInfo() {
    }

    public static void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        a = app != null ? app : ctx;
        context = a;
    }

    private static Context ctx(Context c) {
        if (c != null) {
            if (a == null) {
                init(c);
            }
            return c;
        }
        return a;
    }

    private static PackageInfo packageInfo(Context c) {
        c = ctx(c);
        if (c == null) {
            return null;
        }
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Throwable t) {
            return null;
        }
    }

    // ---- package / app ----

    public static String packageName(Context c) {
        c = ctx(c);
        return c == null ? "" : c.getPackageName();
    }

    public static String packageName() {
        return packageName(null);
    }

    public static String getPackageName(Context c) {
        return packageName(c);
    }

    public static String getPackageName() {
        return packageName(null);
    }

    public static String getAppId(Context c) {
        return packageName(c);
    }

    public static String getAppId() {
        return packageName(null);
    }

    public static String appVersionName(Context c) {
        PackageInfo info = packageInfo(c);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String appVersionName() {
        return appVersionName(null);
    }

    public static String getAppVersionName(Context c) {
        return appVersionName(c);
    }

    public static String getAppVersion(Context c) {
        return appVersionName(c);
    }

    public static String appVersion(Context c) {
        return appVersionName(c);
    }

    /** The release line of the app: its version name. */
    public static String appVersionIssue(Context c) {
        return appVersionName(c);
    }

    public static String appVersionIssue() {
        return appVersionName(null);
    }

    @SuppressWarnings("deprecation")
    public static int appVersionCode(Context c) {
        PackageInfo info = packageInfo(c);
        return info == null ? 0 : info.versionCode;
    }

    public static int appVersionCode() {
        return appVersionCode(null);
    }

    public static String appName(Context c) {
        c = ctx(c);
        if (c == null) {
            return "";
        }
        try {
            CharSequence label = c.getApplicationInfo().loadLabel(c.getPackageManager());
            return label == null ? "" : label.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    public static String appName() {
        return appName(null);
    }

    public static String getClientName(Context c) {
        return appName(c);
    }

    public static boolean isDebugBoolean(Context c) {
        c = ctx(c);
        return c != null && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return isDebugBoolean(null);
    }

    public static String getBuildType() {
        return isDebug() ? "debug" : "release";
    }

    public static String getBuildNumber() {
        return String.valueOf(appVersionCode());
    }

    /** When this build of the app was installed (epoch ms), or "" if unknown. */
    public static String getBuildTime() {
        PackageInfo info = packageInfo(null);
        return info == null ? "" : String.valueOf(info.lastUpdateTime);
    }

    public static boolean isAppInBackground(Context c) {
        c = ctx(c);
        if (c == null) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list == null) {
                return false;
            }
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo p : list) {
                if (p.pid == pid) {
                    return p.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean isBackground() {
        return isAppInBackground(null);
    }

    // ---- OS / device ----

    public static String osType() {
        return "android";
    }

    public static String osVersion(Context c) {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String osVersion() {
        return osVersion(null);
    }

    public static String getOsVersion(Context c) {
        return osVersion(c);
    }

    public static String model(Context c) {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String model() {
        return model(null);
    }

    public static String getModel(Context c) {
        return model(c);
    }

    public static String getPhoneModel() {
        return model(null);
    }

    public static String deviceModel(Context c) {
        return model(c);
    }

    public static String brand(Context c) {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String brand() {
        return brand(null);
    }

    public static String getBrand(Context c) {
        return brand(c);
    }

    public static String getBrand() {
        return brand(null);
    }

    @SuppressWarnings("deprecation")
    public static String cpu(Context c) {
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS[0];
        }
        return Build.CPU_ABI == null ? "" : Build.CPU_ABI;
    }

    public static String androidId(Context c) {
        c = ctx(c);
        if (c == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable t) {
            return "";
        }
    }

    /** An id made once per installation and kept in this app's preferences. */
    public static String customId(Context c) {
        c = ctx(c);
        if (c == null) {
            return "";
        }
        SharedPreferences sp = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString("custom_id", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("custom_id", id).apply();
        }
        return id;
    }

    public static String customId() {
        return customId(null);
    }

    public static String deviceId(Context c) {
        String id = androidId(c);
        return TextUtils.isEmpty(id) ? customId(c) : id;
    }

    @SuppressWarnings("MissingPermission")
    public static String getImsi(Context c) {
        c = ctx(c);
        if (c == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Throwable t) {
            return "";
        }
    }

    /** 1 when the build properties name an emulator, else 0. */
    public static int emulatorType(Context c) {
        String fp = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hw = String.valueOf(Build.HARDWARE);
        if (fp.startsWith("generic") || fp.startsWith("unknown") || model.contains("google_sdk")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hw.contains("goldfish") || hw.contains("ranchu")) {
            return 1;
        }
        return 0;
    }

    /** False on an emulator or where an su binary is present. */
    public static boolean isSafeEnvironment(Context c) {
        if (emulatorType(c) > 0) {
            return false;
        }
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String p : paths) {
            if (new File(p).exists()) {
                return false;
            }
        }
        return true;
    }

    public static long phoneTimeLong(Context c) {
        return System.currentTimeMillis();
    }

    // ---- locale ----

    public static String locale() {
        return Locale.getDefault().toString();
    }

    public static String getLocaleTag() {
        return Locale.getDefault().toLanguageTag();
    }

    @SuppressWarnings("deprecation")
    public static String language(Context c) {
        c = ctx(c);
        if (c != null) {
            Configuration conf = c.getResources().getConfiguration();
            if (conf != null && conf.locale != null) {
                return conf.locale.getLanguage();
            }
        }
        return Locale.getDefault().getLanguage();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /** Minutes east of UTC now. */
    public static int utcOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    // ---- network ----

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String networkType(Context c) {
        c = ctx(c);
        if (c == null) {
            return "UNKNOWN";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "2G";
                    default:
                        return "3G";
                }
            }
            return info.getTypeName() == null ? "UNKNOWN" : info.getTypeName();
        } catch (Throwable t) {
            return "UNKNOWN";
        }
    }

    public static String networkType() {
        return networkType(null);
    }

    public static String getNetworkType(Context c) {
        return networkType(c);
    }

    public static String getNetCondition(Context c) {
        return networkType(c);
    }

    public static boolean isNetworkConnected(Context c) {
        String t = networkType(c);
        return !"NONE".equals(t) && !"UNKNOWN".equals(t);
    }

    // ---- screen ----

    private static DisplayMetrics metrics() {
        return a == null ? null : a.getResources().getDisplayMetrics();
    }

    public static int screenWidth() {
        DisplayMetrics m = metrics();
        return m == null ? 0 : m.widthPixels;
    }

    public static int screenHeight() {
        DisplayMetrics m = metrics();
        return m == null ? 0 : m.heightPixels;
    }

    public static String pixels() {
        return screenWidth() + "*" + screenHeight();
    }

    // ---- security component tokens: not in this build ----

    public static String secInfo() {
        return "";
    }

    public static String secExtraInfo() {
        return "";
    }

    public static String secVersion() {
        return "";
    }

    public static int secCode() {
        return 0;
    }

    public static String getSecInfo(Context c) {
        return "";
    }

    public static String getSecInfoToken(Context c) {
        return "";
    }

    public static String deviceInfo(Context c) {
        return "";
    }

    public static String deviceInfoWithoutContext() {
        return "";
    }

    // ---- short aliases ----

    /** Package name. */
    public static String b() {
        return packageName(null);
    }

    /** Version code. */
    public static int c() {
        return appVersionCode(null);
    }

    /** Package name. */
    public static String c(Context c) {
        return packageName(c);
    }

    /** Version name. */
    public static String d() {
        return appVersionName(null);
    }

    /** Version name. */
    public static String d(Context c) {
        return appVersionName(c);
    }

    /** OS version. */
    public static String e() {
        return osVersion(null);
    }

    /** Version name. */
    public static String e(Context c) {
        return appVersionName(c);
    }

    /** Model. */
    public static String f() {
        return model(null);
    }

    /** Brand. */
    public static String f(Context c) {
        return brand(c);
    }

    /** Brand. */
    public static String g() {
        return brand(null);
    }

    /** OS type. */
    public static String g(Context c) {
        return osType();
    }

    /** Locale tag. */
    public static String h() {
        return getLocaleTag();
    }

    /** OS version. */
    public static String h(Context c) {
        return osVersion(c);
    }

    /** Android id. */
    public static String i() {
        return androidId(null);
    }

    /** Model. */
    public static String i(Context c) {
        return model(c);
    }

    /** Installation id. */
    public static String j() {
        return customId(null);
    }

    /** Country of the default locale. */
    public static String m() {
        return getCountry();
    }

    /** Language of the default locale. */
    public static String n() {
        return getLanguage();
    }

    /** Device id. */
    public static String o(Context c) {
        return deviceId(c);
    }

    /** Model. */
    public static String t(Context c) {
        return model(c);
    }

    /** OS version. */
    public static String x(Context c) {
        return osVersion(c);
    }

    /** Package name. */
    public static String y(Context c) {
        return packageName(c);
    }

    /** Phone time, epoch ms. */
    public static long A(Context c) {
        return phoneTimeLong(c);
    }

    /** Whether the app is in the background. */
    public static boolean B(Context c) {
        return isAppInBackground(c);
    }
}
