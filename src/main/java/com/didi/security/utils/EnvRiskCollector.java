/*
 * Gathers device and app environment signals through independent static probes: VPN transport on
 * the active network, whether mock locations are permitted, install times and paths for a fixed
 * package list, how this app was installed, the SELinux mode found three different ways, a DRM
 * security level, sensors, ringtones and ringer mode, screen lock, debugger presence and an ARC
 * system feature. The probes share only the two constants and need no call order. Most of them
 * catch their own failures and answer with a fallback such as false, "[]", an empty JSON object,
 * null, or the exception's message or text, so callers must expect error text as a possible
 * result.
 */
package com.didi.security.utils;

import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaDrm;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Debug;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.sdk.util.DeviceHookUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnvRiskCollector {
    /**
     * Scheme identifier passed to the MediaDrm constructor in getSecurityLevel. A scheme the
     * device does not support makes that constructor throw, and getSecurityLevel then returns
     * null.
     */
    public static final UUID drmSchemeUuid = new UUID(-1301668207276963122L, -6645017420763422227L);

    /**
     *  采集安装信息的包名
     */
    public static final String[] trackedPackageNames = {
            "com.google.android.gms",         // Google Play Services
            "com.android.vending",            // Google Play Store
            "com.google.android.youtube",     // YouTube
            "com.google.android.googlequicksearchbox", // Google App
            "com.google.android.apps.maps",   // Google Maps
            "com.google.android.gm",          // Gmail
            "com.google.android.apps.photos", // Google Photos
            "com.google.android.contacts",    // Google Contacts
            "com.google.android.calendar",    // Google Calendar
            "com.google.android.apps.youtube.music", // YouTube Music

            "com.whatsapp",                   // WhatsApp
            "com.facebook.katana",            // Facebook
            "com.instagram.android",          // Instagram
            "com.zhiliaoapp.musically",       // TikTok
            "com.snapchat.android",           // Snapchat
            "com.facebook.orca",              // Messenger

            "com.telegram.android",           // Telegram
            "com.spotify.music",              // Spotify
            "com.netflix.mediaclient"         // Netflix
    };
    /**
     * 判断是否vpn 网络
     * send true/false
     */
    public static boolean checkVpnStatus(Context context) {
        // Only the active network is inspected, so a VPN on another network is not reported. A
        // missing service, no active network, null capabilities or any exception all yield false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) SystemUtils.getSystemService(context.getApplicationContext(), Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            } else {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * 手机是否允许允许模拟位置
     * send ： true/false
     *
     * @param context Context
     */
    public static boolean checkMockLocationPermission(Context context) {
        // Two checks run in order. First, the mock-location app-op must be MODE_ALLOWED for this
        // app's uid. Otherwise the method tries to register a GPS test provider and counts success
        // as permitted.
        try {
            AppOpsManager opsManager = (AppOpsManager) SystemUtils.getSystemService(context, Context.APP_OPS_SERVICE);
            int noThrow = opsManager.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION, context.getApplicationInfo().uid, context.getPackageName());
            if (noThrow == AppOpsManager.MODE_ALLOWED) {
                return true;
            }
            LocationManager mLocationManager = (LocationManager) SystemUtils.getSystemService(context, Context.LOCATION_SERVICE);
            boolean allowMockLocation;
            try {
                // addTestProvider throws when this app may not supply mock locations, and the
                // catch below turns that into false.
                mLocationManager.addTestProvider(LocationManager.GPS_PROVIDER,
                        false, false, false, false, true,
                        true, true, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
                allowMockLocation = true;
            } catch (Exception e) {
                allowMockLocation = false;
            }
            // The test provider is removed again on both paths. Any exception from this call or
            // from the service lookups goes to the outer catch and gives false.
            mLocationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
            return allowMockLocation;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Builds {"system":{...},"third_party":{...}} keyed by package name. Each entry holds fit and
     * lut as decimal millisecond strings for first install and last update, and path as the APK
     * source directory. Packages that are not installed are simply absent. A null context or an
     * outer failure gives an empty object with neither key.
     */
    public static JSONObject collectAllAppInstallInfo(Context context) {
        JSONObject resultJson = new JSONObject();

        if (context == null) return resultJson;

        try {
            PackageManager pm = context.getPackageManager();
            JSONObject systemApps = new JSONObject();
            JSONObject thirdPartyApps = new JSONObject();

            for (String pkg : trackedPackageNames) {
                try {
                    // getApplicationInfo throws for a package that is not installed; the
                    // per-package catch swallows this, so the loop goes on to the next name.
                    ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
                    PackageInfo packageInfo = SystemUtils.getPackageInfo(pm, pkg, 0);

                    JSONObject info = new JSONObject();

                    info.put("fit", String.valueOf(packageInfo.firstInstallTime));
                    info.put("lut", String.valueOf(packageInfo.lastUpdateTime));
                    info.put("path", appInfo.sourceDir);

                    // Grouping uses only FLAG_SYSTEM, so an updated preinstalled app still goes
                    // under system.
                    boolean isSystem = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

                    if (isSystem) {
                        systemApps.put(pkg, info);
                    } else {
                        thirdPartyApps.put(pkg, info);
                    }

                } catch (Throwable e) {
                    // 单个失败忽略
                }
            }

            JSONObject finalResult = new JSONObject();
            finalResult.put("system", systemApps);
            finalResult.put("third_party", thirdPartyApps);

            return finalResult;

        } catch (Throwable e) {
            return resultJson;
        }
    }

    /**
     * optString on a nested JSONObject returns its JSON text, and returns "" when
     * collectAllAppInstallInfo fell back to the empty object. Each call reruns the whole package
     * scan.
     */
    public static String collectSystemAppInfo(Context context) {
        JSONObject secJson = EnvRiskCollector.collectAllAppInstallInfo(context);
        return secJson.optString("system", "");
    }

    /**
     * Works like collectSystemAppInfo for the third_party group, so fetching both groups scans the
     * package list twice.
     */
    public static String collectThirdPartyAppInfo(Context context) {
        JSONObject secJson = EnvRiskCollector.collectAllAppInstallInfo(context);
        return secJson.optString("third_party", "");
    }

    /**
     * Returns ApplicationInfo.name, the Application class declared in the manifest, which is null
     * when none is declared. A null context and exceptions come back as descriptive text instead
     * of a name.
     */
    public static String getCurrentApplicationName(Context context) {
        if (null == context) {
            return "error : context is null";
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info == null) {
                return "";
            }
            return info.name;
        } catch (Exception e) {
            return e.getMessage();
        }

    }

    /**
     * Returns JSON text that always has pkg and installerPkgOld, adds installerPkg from API 30
     * when install source info is available, and adds packageSource from API 33. Installer fields
     * hold "" instead of null when none is recorded. A null context gives "" and any throwable
     * gives its message.
     */
    public static String getInstallSource(Context context) {
        if (context == null) {
            return "";
        }
        try {

            PackageManager pm = context.getPackageManager();
            String pkgName = context.getPackageName();
            JSONObject installInfo = new JSONObject();
            installInfo.put("pkg", pkgName);

            // The API 30 call is tried first, but the older getInstallerPackageName below runs on
            // every level, so installerPkgOld is present on all devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11+
                // API 30+
                InstallSourceInfo sourceInfo = pm.getInstallSourceInfo(pkgName);
                if (sourceInfo != null) {
                    String installer = sourceInfo.getInstallingPackageName();
                    installInfo.put("installerPkg", installer != null ? installer : "");
                    // API 33+: packageSource
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        int source = sourceInfo.getPackageSource();
                        String sourceStr;
                        // Any source code not listed here, including values added later, maps to
                        // PACKAGE_SOURCE_UNSPECIFIED.
                        switch (source) {
                            case PackageInstaller.PACKAGE_SOURCE_OTHER:
                                sourceStr = "PACKAGE_SOURCE_OTHER";
                                break;
                            case PackageInstaller.PACKAGE_SOURCE_STORE:
                                sourceStr = "PACKAGE_SOURCE_STORE";
                                break;
                            case PackageInstaller.PACKAGE_SOURCE_LOCAL_FILE:
                                sourceStr = "PACKAGE_SOURCE_LOCAL_FILE";
                                break;
                            case PackageInstaller.PACKAGE_SOURCE_DOWNLOADED_FILE:
                                sourceStr = "PACKAGE_SOURCE_DOWNLOADED_FILE";
                                break;
                            case PackageInstaller.PACKAGE_SOURCE_UNSPECIFIED:
                            default:
                                sourceStr = "PACKAGE_SOURCE_UNSPECIFIED";
                                break;
                        }
                        installInfo.put("packageSource", sourceStr);
                    }
                }
            }
            String installer = pm.getInstallerPackageName(pkgName);
            installInfo.put("installerPkgOld", installer != null ? installer : "");

            return installInfo.toString();
        } catch (Throwable e) {
            return e.getMessage();
        }
    }

    /**
     * 获取 Selinux 当前使用的模式
     * Enforcing : 强制生效并记录日志
     * Permissive：未强制生效，只记录日志
     * Disabled：关闭
     */
    public static String getSelinuxMode() {
        // Reaches the hidden android.os.SELinux class by reflection and asks for enforcement only
        // when SELinux is enabled. If the class or methods cannot be reached, the result is the
        // exception's toString, that is, its class name and message, instead of a mode.
        try {
            Class<?> seLinuxClass = Class.forName("android.os.SELinux");
            Boolean isSELinuxEnabled = (Boolean) seLinuxClass.getMethod("isSELinuxEnabled")
                    .invoke(null);
            if (isSELinuxEnabled) {
                Boolean isEnforcing = (Boolean) seLinuxClass.getMethod("isSELinuxEnforced")
                        .invoke(null);
                return isEnforcing ? "Enforcing" : "Permissive";
            } else {
                return "Disabled";
            }
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * 获取 Selinux 当前使用的模式 (方法2：通过 getenforce 命令检测)
     * Enforcing : 强制生效并记录日志
     * Permissive：未强制生效，只记录日志
     * Disabled：关闭
     */
    public static String getSelinuxModeByCmd() {
        try {
            // Runs the getenforce shell tool and keeps only the first line of its standard output,
            // trimmed. No output gives "Unknown".
            Process process = Runtime.getRuntime().exec("getenforce");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String result = reader.readLine();
            reader.close();
            process.waitFor();

            return (null != result) ? result.trim() : "Unknown";

        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * 获取 Selinux 当前使用的模式 (方法3：通过读取系统文件检测)
     * Enforcing : 强制生效并记录日志
     * Permissive：未强制生效，只记录日志
     * Disabled：关闭
     */
    public static String getSelinuxModeFromFile() {
        try {
            // If the selinuxfs mount point is absent, the result is Disabled and the enforce file
            // is never opened.
            File selinuxFile = new File("/sys/fs/selinux");
            if (!selinuxFile.exists()) {
                return "Disabled";
            }

            FileReader reader = new FileReader("/sys/fs/selinux/enforce");
            // Only the first character is read. '1' maps to Enforcing, '0' to Permissive, and
            // anything else, including end of file (-1), to Unknown. A read failure returns the
            // exception text.
            int value = reader.read();
            reader.close();

            if (value == '1') {
                return "Enforcing";
            } else if (value == '0') {
                return "Permissive";
            } else {
                return "Unknown";
            }

        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * Creates a MediaDrm for drmSchemeUuid and returns its securityLevel property string. It
     * returns null when the scheme is unsupported or any call fails.
     */
    public static String getSecurityLevel() {
        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(drmSchemeUuid);
            return mediaDrm.getPropertyString("securityLevel");
        } catch (Exception e) {
            return null;
        } finally {
            // The finally block releases the MediaDrm on every path once it exists: close from API
            // 28 and release before that.
            if (mediaDrm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mediaDrm.close();
                } else {
                    mediaDrm.release();
                }
            }
        }
    }

    /**
     * Returns a JSON array with one object per sensor, with every value stored as a string. A null
     * context, a missing service or any failure gives "[]". The list comes from
     * DeviceHookUtils.getSensorList rather than from SensorManager directly.
     */
    public static String getSensorList(Context context) {
        if (null == context) {
            return "[]";
        }
        try {
            SensorManager sm = (SensorManager) SystemUtils.getSystemService(context, Context.SENSOR_SERVICE);

            // 获得当前所有的传感器信息
            if (sm == null) {
                return "[]";
            }
            List<Sensor> sensors = DeviceHookUtils.getSensorList(sm, Sensor.TYPE_ALL);

            JSONArray sensorInfoArray = new JSONArray();

            for (Sensor s : sensors) {
                JSONObject info = new JSONObject();
                info.put("name", s.getName());
                info.put("vendor", s.getVendor());
                info.put("stringtype", s.getStringType());
                info.put("version", String.valueOf(s.getVersion()));
                info.put("type", String.valueOf(s.getType()));
                info.put("maxrange", String.valueOf(s.getMaximumRange()));
                info.put("resolution", String.valueOf(s.getResolution()));
                info.put("power", String.valueOf(s.getPower()));
                info.put("mindelay", String.valueOf(s.getMinDelay()));

                sensorInfoArray.put(info);
            }
            return sensorInfoArray.toString();
        } catch (Throwable e) {
            return "[]";
        }

    }

    /**
     * 获取系统默认来电、闹钟、通知铃声名称及当前响铃模式
     */
    public static String getSystemRingtoneInfo(Context context) {
        // Each default ringtone URI is resolved to a Ringtone whose title is stored. Any
        // throwable, from a lookup, a title call or the audio service, replaces the whole result
        // with the throwable's message, so partial JSON is never returned.
        try {
            JSONObject general = new JSONObject();

            //  ringer
            android.media.Ringtone ringtoneRingtone = RingtoneManager.getRingtone(context,
                    RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
            general.put("callRingtoneName", ringtoneRingtone.getTitle(context));

            //  alarm
            android.media.Ringtone alarmRingtone = RingtoneManager.getRingtone(context,
                    RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM));
            general.put("alarmRingtoneName", alarmRingtone.getTitle(context));

            //  notification
            android.media.Ringtone ntfRingtone = RingtoneManager.getRingtone(context,
                    RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));
            general.put("notificationRingtoneName", ntfRingtone.getTitle(context));

            AudioManager audioManager = (AudioManager) SystemUtils.getSystemService(context, Context.AUDIO_SERVICE);
            // 0: 静音 1：震动  2：响铃
            general.put("ringerMode", audioManager.getRingerMode());
            return general.toString();
        } catch (Throwable e) {
            return e.getMessage();
        }

    }

    /**
     * 检查系统是否存在安全锁（PIN、PASSWORD 或 PATTERN）
     */
    public static String hasLockPassword(Context context) {
        // Returns "1" when isDeviceSecure reports a secure lock screen and "0" otherwise,
        // including when the service is missing. This probe catches no exceptions.
        KeyguardManager km = (KeyguardManager) SystemUtils.getSystemService(context, Context.KEYGUARD_SERVICE);
        if (km == null) {
            return "0";
        }
        return km.isDeviceSecure() ? "1" : "0";
    }

    /**
     * 判断当前应用是否正在被调试（调试器已连接、正在等待调试器或 TracerPid 非 0）
     */
    public static String isAppBeingDebugged() {
        // Three checks run cheapest first, and each returns "1" as soon as it fires.
        if (isDebuggerConnected()) {
            return "1";
        }
        try {
            if (Debug.waitingForDebugger()) {
                return "1";
            }
        } catch (Throwable t) {
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"));
            String line;
            boolean debug = false;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("TracerPid:")) {
                    // For a line like "TracerPid:\t1234", splitting on whitespace gives
                    // ["TracerPid:", "1234"]. Index 1 is the tracer's pid, and any value other
                    // than "0" means a process is tracing this one.
                    String tracerPid = line.split("\\s+")[1];
                    debug = !"0".equals(tracerPid);
                    // The loop stops at the first TracerPid line. If the file has none, debug
                    // stays false and the method returns "0".
                    break;
                }
            }
            reader.close();
            if (debug) {
                return "1";
            }
        } catch (Throwable ignored) {
        }

        return "0";
    }

    public static boolean isDebuggerConnected() {
        try {
            return Debug.isDebuggerConnected();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Gives the same answer as isDebuggerConnected but reaches it through reflection; any
     * reflective failure gives false.
     */
    public static boolean isDebuggerConnectedReflect() {
        try {
            Class<?> debugClass = Class.forName("android.os.Debug");
            Method m = debugClass.getMethod("isDebuggerConnected");
            m.setAccessible(true);
            return (boolean) m.invoke(null);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 通过 PackageManager.hasSystemFeature 判断是否运行在 ChromeBook（ARC）上
     */
    public static boolean isRunningOnChromeBook(Context context) {
        // Returns true when the system declares either ARC feature string. A null context or
        // PackageManager gives false.
        if (null == context) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (null == pm) {
            return false;
        }
        boolean hasSystemFeatureArc = pm.hasSystemFeature("org.chromium.arc");
        boolean hasDeviceManagerFeature = pm.hasSystemFeature("org.chromium.arc.device_management");
        return hasSystemFeatureArc || hasDeviceManagerFeature;
    }
}
