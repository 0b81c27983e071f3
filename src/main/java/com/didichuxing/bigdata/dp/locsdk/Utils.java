/*
 * Static helpers that the location SDK shares. They read the system location mode, airplane mode
 * and runtime location permissions, and they check fixes from the platform, the SDK and Tencent
 * for plausible coordinates. They turn values from WsgSecInfo (IMSI, network label) into small
 * codes, and they tag Location extras with an NTP-timestamp flag. The permission checks build on
 * each other: getPermissionStatus feeds hasLocationPermission, which in turn feeds
 * hasBackgroundLocationPermission, getLocationPermissionLevel and isLocationDisabled. Process-wide
 * static state holds the last complete MCC/MNC pair, a location switch value and a caller-set NTP
 * flag, and the one-letter methods at the end forward to the named ones.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.NRCellLocation;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.math.BigDecimal;
import java.util.List;

/**
 * Common use methods
 */
public class Utils {

    /**
     * Read by getLocSwitch and isLocSwitchOff; the switch counts as off only when this is exactly
     * 0.
     */
    private static int locSwitch = 1;

    /**
     * Last MCC/MNC pair from getMccMnc in which both parts differed from "0". It is returned in
     * place of a fully unknown result, and the same array object is handed to callers, so editing
     * the returned array changes the cache.
     */
    private static String[] cachedMncMcc;

    private static int cachedMode;

    private static boolean permissionChecked;

    /**
     * Holds whatever setNtpFlag last stored; getNtpFlag returns it, and it starts as false.
     */
    private static boolean ntpFlag;

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Only a mode of exactly 0 counts as off, so an unknown mode (-1, including every device below
     * API 19) is treated as on.
     */
    public static boolean isLocationOff(Context context) {
        int opt = getLocationMode(context);
        return opt == 0;
    }

    /**
     * Maps Settings.Secure.LOCATION_MODE to 0 off, 1 sensors only, 2 battery saving and 3 high
     * accuracy. It stays -1 below API 19 or when the read throws, for example when the setting is
     * missing.
     */
    public static int getLocationMode(Context context) {
        int opt = -1;
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                opt = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                switch (opt) {
                    case Settings.Secure.LOCATION_MODE_OFF:
                        opt = 0;
                        break;
                    case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                        opt = 1;
                        break;
                    case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                        opt = 2;
                        break;
                    case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                        opt = 3;
                        break;
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return opt;
    }

    /**
     * Whether this app must run the V3 location stack; DIDILocationManager installs only V3.
     */
    public static boolean isV3Required(Context context) {
        return DIDILocationManager.isV3Enabled;
    }

    /** The device's chip (hardware) name, e.g. "qcom". */
    public static String getChipInfo() {
        return Build.HARDWARE;
    }

    public static boolean hasLocationPermission(Context context) {
        // Either a fine or a coarse grant is enough; a failed check comes back as -1 and so counts
        // as not granted.
        if (getPermissionStatus(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (getPermissionStatus(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static boolean hasBackgroundLocationPermission(Context context) {
        if (!hasLocationPermission(context)) {
            return false;
        }
        // P之前的版本后台定位需要获得前台定位权限，因此如果有前台定位权限，则不必再检查后台定位权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !"Q".equals(Build.VERSION.CODENAME)) {
            return true;
        }
        return getPermissionStatus(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 返回当前chengxu的定位权限。
     *
     * @return 为一个位图，其中第0位代表粗定位权限，第1位代表精定位权限，第2为代表后台定位权限。即：
     * 0b000表示无定位权限；
     * 0b001表示仅有粗定位权限；
     * 0b010表示仅有精定位权限（本项本存在时，必须同时拥有粗精定位权限）；
     * 0b011表示粗/精定位权限都存在；
     * 0b111表示粗、精、后台定位权限都存在（若有本项，必要同时存在精、粗定位权限）
     */
    public static int getLocationPermissionLevel(Context context) {
        // Builds a bit set: fine sets bit 1 (2), coarse sets bit 0 (1), background sets bit 2 (4).
        // For example, fine plus coarse on API 28 gives 2|1|4 = 7, because before Q any foreground
        // grant counts as background.
        int permLevel = 0;
        if (getPermissionStatus(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            permLevel |= 1 << 1;
        }

        if (getPermissionStatus(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            permLevel |= 1;
        }

        if (hasBackgroundLocationPermission(context)) {
            permLevel |= 1 << 2;
        }
        return permLevel;
    }

    public static void saveAppVersion(Context context, String value) {
        // Stores the value under a key equal to the preferences file name; getAppVersion reads it
        // back ahead of the package's versionName. apply writes asynchronously.
        SharedPreferences id = SystemUtils.getSharedPreferences(context, "prefs_name_appversion", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = id.edit();
        edit.putString("prefs_name_appversion", value);
        edit.apply();
    }

    /** The version saved by saveAppVersion, else the package's version name; "" when neither is known. */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences id = SystemUtils.getSharedPreferences(context, "prefs_name_appversion", Context.MODE_PRIVATE);
        String saved = id.getString("prefs_name_appversion", "");
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each call looks up the system service named by key through SystemUtils on the application
     * context. It returns null for a null context or when the lookup throws.
     */
    public static Object getCachedValue(Context context, String key) {
        if (context == null) {
            return null;
        }
        Object value = null;
        try {
            value = SystemUtils.getSystemService(context.getApplicationContext(), key);
        } catch (Throwable localThrowable) {
        }
        return value;
    }

    /**
     * 判断当前机器是否支持gps定位
     */
    public static boolean hasGpsProvider(LocationManager locationManager) {
        // Tests whether the gps provider exists on the device, whether or not it is enabled; a
        // null manager or provider list gives false.
        if (locationManager == null) {
            return false;
        } else {
            List<String> providers = locationManager.getAllProviders();
            if (providers == null) {
                return false;
            } else {
                return providers.contains(LocationManager.GPS_PROVIDER);
            }
        }
    }

    /**
     * 判断是否合法定位点。关于数据的异常结果过滤在 LocationProcessor 中进行。
     *
     * @param location
     * @return true：合法；false：非法（会被丢弃）
     */
    public static boolean isValidLocation(Location location) {
        // Rejects a null fix, (0,0) without an accuracy, and coordinates beyond ±180 longitude or
        // ±90 latitude. A fix at exactly (0,0) that has an accuracy passes.
        if (location == null) {
            LogHelper.logNormal("sys loc null!");
            return false;
        }

        final double longitude = location.getLongitude();
        final double latitude = location.getLatitude();
        if (longitude == 0 && latitude == 0 && !location.hasAccuracy()) {
            LogHelper.logNormal("invalid loc: lon&lat 0, no acc.");
            return false;
        }

        if (longitude > 180 || latitude > 90) {
            LogHelper.logNormal("invalid loc lon:lat : " + longitude + ":" + latitude);
            return false;
        }

        if (longitude < -180 || latitude < -90) {
            LogHelper.logNormal("invalid loc lon:lat : " + longitude + ":" + latitude);
            return false;
        }

        return true;
    }

    /**
     * 判断是否是合法的定位点。判断标准为 Error == 0
     *
     * @param location
     * @return true：合法；false：非法
     */
    /**
     * A fix from satellites: straight from GPS, or from the fusion/Bluetooth chain built on GPS
     * (any source that is not a network location).
     */
    public static boolean isGpsLocation(DIDILocation location) {
        // Any non-null source outside the three network constants counts, so an unrecognised
        // source string is classed as a satellite fix.
        return location != null && location.getSource() != null && !isNlpLocation(location);
    }

    /** A network location: the system's, or the SDK's own from wifi or cell. */
    public static boolean isNlpLocation(DIDILocation location) {
        if (location == null) {
            return false;
        }
        String source = location.getSource();
        return DIDILocation.SOURCE_OS_NLP.equals(source) || DIDILocation.SOURCE_NLP_WIFI.equals(source)
                || DIDILocation.SOURCE_NLP_CELL.equals(source);
    }

    /**
     * Stricter than isValidLocation: it requires error 0, and it rejects both coordinates within
     * 1e-7 of zero whatever the accuracy. Absolute values exactly at 180 and 90 still pass.
     */
    public static boolean isValidDidiLocation(DIDILocation location) {
        if (location == null) {
            return false;
        }
        if (location.getError() != 0) {
            return false;
        }

        if (Math.abs(location.getLongitude()) < 1E-7 && Math.abs(location.getLatitude()) < 1E-7) {
            return false;
        }
        if (Math.abs(location.getLongitude()) > 180 || Math.abs(location.getLatitude()) > 90) {
            return false;
        }
        return true;
    }

    /**
     * Below API 17 the flag lives in Settings.System and from 17 in Settings.Global. A failed read
     * is logged and reported as off.
     */
    public static boolean isAirplaneModeOn(Context context) {
        if (context == null) {
            return false;
        }

        ContentResolver contentResolver = context.getContentResolver();
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                final int airplane =
                        Settings.System.getInt(contentResolver, Settings.System.AIRPLANE_MODE_ON);
                return 1 == airplane;
            } catch (Exception e) {
                LogHelper.log("AIRPLANE_MODE: exceptioin 0: " + e.toString());
                return false;
            }
        } else {
            try {
                final int airplane =
                        Settings.Global.getInt(contentResolver, Settings.Global.AIRPLANE_MODE_ON);
                return 1 == airplane;
            } catch (Exception e) {
                LogHelper.log("AIRPLANE_MODE: exceptioin 1: " + e.toString());
                return false;
            }
        }
    }

    /**
     * The order matters. If any of the three listed network-location packages is installed, the
     * method returns false before it looks for Google's. From API 19 it parses the GmsCore
     * archives in /system/priv-app; below that it looks for a service class under
     * com.google.android.location. Any throwable ends in false.
     */
    public static boolean hasGoogleLocationService(Context context) {
        if (context == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();

            String[] packages = new String[]{
                    "com.baidu.map.location",
                    "com.amap.android.location",
                    "android.htc.china.location.service"};

            PackageInfo info = null;
            for (String p : packages) {
                try {
                    info = SystemUtils.getPackageInfo(pm, p, PackageManager.GET_SERVICES);
                } catch (Exception e) {
                    info = null;
                }
                if (info != null) {
                    LogHelper.log("nlp provider: " + p);
                    return false;
                }
            }

            // prebuilt core
            if (Utils.getSdkVersion() >= 19) {
                String[] pnames = new String[]{
                        "GmsCore.apk",
                        "PrebuiltGmsCore.apk"
                };

                for (String s : pnames) {
                    // getPackageArchiveInfo gives null for a missing or unparsable file, which
                    // simply moves on to the next name.
                    info = pm.getPackageArchiveInfo("/system/priv-app/" + s, PackageManager.GET_SERVICES);
                    if (info != null && "com.google.android.gms".equals(info.packageName)) {
                        LogHelper.log("nlp provider: " + info.packageName);
                        return true;
                    }
                }
            } else {
                try {
                    info = SystemUtils.getPackageInfo(pm, "com.google.android.location", PackageManager.GET_SERVICES);
                } catch (Exception e) {
                    LogHelper.log(e.toString());
                }
                if (info != null && info.services != null) {
                    for (ServiceInfo s : info.services) {
                        if (!TextUtils.isEmpty(s.name) && s.name.startsWith("com.google.android.location")) {
                            LogHelper.log("nlp provider: " + s.name);
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogHelper.log(e.toString());
        }
        return false;
    }

    public static int getNetworkType(Context context) {
        // Matches WsgSecInfo's label case-insensitively: UNKNOWN gives 0, WIFI gives 1, and
        // anything else, including null, gives 2.
        String netType = WsgSecInfo.getNetworkType(context);
        if ("UNKNOWN".equalsIgnoreCase(netType)) {
            return 0;
        } else if ("WIFI".equalsIgnoreCase(netType)) {
            return 1;
        } else {
            return 2;
        }
    }

    public static boolean isMockLocation(Location location) {
        // From API 18 the location must be non-null; below 18 the flag does not exist and the
        // answer is false.
        if (Build.VERSION.SDK_INT >= 18) {
            return location.isFromMockProvider();
        } else {
            return false;
        }
    }

    public static String[] getMccMnc(Context context) {
        // The IMSI must be all digits and longer than 4 characters, otherwise both parts stay "0".
        // The first three digits become the MCC and the remainder becomes the MNC; for example,
        // "12345" gives ["123", "45"] and is cached.
        String imsi = WsgSecInfo.getImsi(context);
        String[] result = new String[2];
        result[0] = "0";
        result[1] = "0";
        boolean number = false;
        if (!TextUtils.isEmpty(imsi)) {
            if (TextUtils.isDigitsOnly(imsi)) {
                if (imsi.length() > 4) {
                    number = true;
                }
            }
        }
        if (number) {
            result[0] = imsi.substring(0, 3);
            char[] buff = imsi.substring(3).toCharArray();
            int i = 0;
            // The IMSI is already known to be all digits, so this loop runs to the end and i
            // equals the remainder's length.
            for (i = 0; i < buff.length; i++) {
                if (!Character.isDigit(buff[i])) {
                    break;
                }
            }
            result[1] = imsi.substring(3, i + 3);
        }
        int mcc = 0;
        try {
            mcc = Integer.parseInt(result[0]);
        } catch (Exception e) {
        }
        // An MCC that parses to 0 (such as "000") or fails to parse is normalised to "0".
        if (mcc == 0) {
            result[0] = "0";
        }
        // Only a pair with both parts known refreshes the cache, and only a fully unknown pair
        // falls back to it. A half-known pair such as ["460", "0"] is returned as it is.
        if (!result[0].equals("0") && !result[1].equals("0")) {
            cachedMncMcc = result;
        } else {
            if (result[0].equals("0") && result[1].equals("0")) {
                if (cachedMncMcc != null) {
                    result = cachedMncMcc;
                    LogHelper.log("try to fix mnc_sid mcc");
                }
            }
        }
        return result;
    }

    /**
     * Test device is HuaWei or not.
     *
     * @return true：is HuaWei；false：is not HuaWei.
     */
    public static boolean isHuaweiDevice(Context context) {
        String t = WsgSecInfo.getBrand(context);
        return "Huawei".equalsIgnoreCase(t) || "HONOR".equalsIgnoreCase(t);
    }

    /**
     * asu 转 dbm
     */
    public static int toOffsetCode(int asu) {
        // Converts using dBm = 2·ASU − 113, so ASU 31 gives −51 and ASU 0 gives −113. The input is
        // not range-checked.
        return 2 * asu - 113;
    }

    // 0: unknown, 1: GSM, 4: LTE, 6: NR, 2: CDMA
    public static int getCellNetworkType(CellLocation cl, Context context) {
        int rat = 0;
        // Airplane mode or a null cell location yields 0 before any type test is made.
        if (isAirplaneModeOn(context) || cl == null) {
            return rat;
        }
        if (cl instanceof GsmCellLocation) {
            return 1;
        }
        if (cl instanceof LteCellLocation) {
            return 4;
        }
        if (cl instanceof NRCellLocation) {
            return 6;
        }
        // Any other CellLocation subclass reaches this point, and it is reported as 2 whenever the
        // CDMA class can be loaded.
        try {
            Class.forName("android.telephony.cdma.CdmaCellLocation");
            return 2;
        } catch (Exception e) {
            LogHelper.log(e.toString());
        }
        return rat;
    }

    public static int getLocSwitch() {
        return locSwitch;
    }

    public static boolean isLocSwitchOff() {
        return locSwitch == 0;
    }

    /**
     * Tencent SDK status (onStatusUpdate) as a location-SDK status broadcast: only the GPS ones
     * map (2 denied -> 512, 3 available -> 768, 4 unavailable -> 1024); -1 for all others. The
     * name in msg is kept.
     */
    public static int convertTencentStatus(StringBuilder msg, int tencentStatus) {
        if (msg == null || !LocationManager.GPS_PROVIDER.equals(msg.toString())) {
            return -1;
        }
        switch (tencentStatus) {
            case 2:
                return 512;
            case 3:
                return 768;
            case 4:
                return 1024;
            default:
                return -1;
        }
    }

    /** A Tencent fix with a position, received (locTime, ms) at most 20 s ago. */
    public static boolean isTencentLocationValid(com.tencent.map.geolocation.TencentLocation location, long locTime) {
        // locTime must be wall-clock milliseconds; for example, a fix stamped 20,000 ms ago still
        // passes, while one stamped 20,001 ms ago does not.
        if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
            return false;
        }
        return System.currentTimeMillis() - locTime <= 20 * 1000;
    }

    public static boolean isMockLocationEnabled(Context context) {
        return MockLocationChecker.isMockSettingEnabled(context);
    }

    /**
     * -1 equals PERMISSION_DENIED, so a check that throws reads as denied; callers compare the
     * result against PERMISSION_GRANTED (0).
     */
    private static int getPermissionStatus(Context context, String permission) {
        int status = -1;
        try {
            status = ContextCompat.checkSelfPermission(context, permission);
        } catch (Exception e) {

        }
        return status;
    }

    public static void setNtpFlag(boolean ntpTimeStatus) {
        ntpFlag = ntpTimeStatus;
    }

    public static boolean getNtpFlag() {
        return ntpFlag;
    }

    /**
     * 检查是否定位不可用
     */

    public static boolean isLocationDisabled(Context context) {
        // An unknown location mode (-1) does not count as off, so on devices below API 19 only the
        // permission decides.
        return !hasLocationPermission(context) || isLocationOff(context);
    }

    /**
     * True when the app lacks location permission or the system location switch is off.
     */
    public static boolean isLocPermissionOrLocSwitchOff(Context context) {
        return isLocationDisabled(context);
    }

    public static boolean canLocateInBackground(Context context) {
        if (isLocationDisabled(context))
            return false;
        // P之后才需要判断是否有后台定位权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !"Q".equals(Build.VERSION.CODENAME)) {
            return true;
        }
        // -1 is both PERMISSION_DENIED and the failure value of getPermissionStatus, so any other
        // result means the background permission is granted.
        if (getPermissionStatus(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != -1) {
            return true;
        }
        // 无后台定位权限时，仅在应用不处于后台时可定位
        if (WsgSecInfo.isAppInBackground(context)) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否应该根据当前定位权限来进行定位（不考虑硬件和设定是否关闭）
     */
    public static boolean shouldLocateByPermission() {
        // Ends true when the strategy is either LOCATE_IF_APP_PERMISSON_ALLOWED or
        // LOCATE_IF_ALL_PERMISSION_ALLOWED, and false for any other strategy.
        boolean permissonOk = false;
        // 当前是根据定位权限来进行定位，则只要用户允许APP使用定位权限就可以定位
        if (Config.locatePermissionStrategy == Config.LocatePermissonStrategy.LOCATE_IF_APP_PERMISSON_ALLOWED) {
            permissonOk = Config.locatePermissionStrategy == Config.LocatePermissonStrategy.LOCATE_IF_APP_PERMISSON_ALLOWED;
        }
        if (Config.locatePermissionStrategy == Config.LocatePermissonStrategy.LOCATE_IF_ALL_PERMISSION_ALLOWED) {
            permissonOk = true;
        }
        return permissonOk;
    }

    /**
     * Reads the flag that markNtpTimestamp writes. A null location, missing extras or a failed
     * read all give false.
     */
    static boolean hasNtpTimestamp(Location currentLoc) {
        if (currentLoc == null) return false;
        if (currentLoc.getExtras() == null) return false;
        boolean useNtpTime = false;
        try {
            useNtpTime = currentLoc.getExtras()
                    .getBoolean("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_USE_NTP_TIMESTAMP", false);

        } catch (Exception e) {

        }
        return useNtpTime;
    }

    public static void markNtpTimestamp(Location currentLoc, boolean using) {
        if (currentLoc == null) return;
        try {
            // Reuses the existing extras so that other keys survive; setExtras is still called so
            // that a new Bundle gets attached when there were none.
            Bundle bundle = currentLoc.getExtras() != null ? currentLoc.getExtras() : new Bundle();
            bundle.putBoolean("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_USE_NTP_TIMESTAMP", using);
            currentLoc.setExtras(bundle);
        } catch (Exception e) {
        }
    }

    /**
     * 返回最大置信度定位结果
     */
    public static LocData getMaxConfidenceLoc(List<LocData> locList) {
        // locList must be non-empty, since get(0) runs first. The strict comparison keeps the
        // earliest of tied entries; for example, confidences 0.5, 0.8, 0.8 return the second
        // element.
        LocData result = locList.get(0);
        for (LocData loc :
                locList) {
            LogHelper.logError("-getMaxConfiLoc- confi=" + loc.confidence);
            if (result.confidence < loc.confidence)
                result = loc;
        }
        return result;
    }

    public static LocData getMaxConfidenceTransProbLoc(List<LocData> locList) {
        // Ranks by confidence × transprob, so (0.9, 0.5) = 0.45 loses to (0.6, 0.8) = 0.48. The
        // same non-empty and earliest-tie rules apply as in getMaxConfidenceLoc.
        LocData result = locList.get(0);
        for (LocData loc :
                locList) {
            LogHelper.logError("-getMaxConfiTransprobLoc- confi*transprob=" + loc.confidence * loc.transprob);
            if (result.confidence * result.transprob < loc.confidence * loc.transprob)
                result = loc;
        }
        return result;
    }

    public static boolean isDrivingRecorderInstalled(Context context) {
        return "com.didi.drivingrecorder".equals(WsgSecInfo.getPackageName(context));
    }

    public static boolean isDrivingRecorderPackage(String pkgName) {
        return "com.didi.drivingrecorder".equals(pkgName);
    }

    // 将 Location 中的时间戳 ELAPSEDREALTIMENANOS 毫秒返回
    public static long getElapsedRealtimeMillis(Location l) {
        // For a null fix or below API 17 it returns the current time since boot rather than the
        // fix's own time.
        if (l == null || android.os.Build.VERSION.SDK_INT < 17) {
            return SystemClock.elapsedRealtime();
        }

        // Integer division truncates; for example, 1,234,999,999 ns gives 1234 ms.
        return l.getElapsedRealtimeNanos() / 1000000;
    }

    public static double floatToDouble(float value) {
        // Widens through the float's shortest decimal string, so 0.1f becomes 0.1 rather than
        // 0.10000000149011612. NaN or infinite input makes BigDecimal throw NumberFormatException.
        BigDecimal bd = new BigDecimal(String.valueOf(value));
        return bd.doubleValue();
    }

    public static float doubleToFloat(double value) {
        // Rounds the double's decimal string to the nearest float, and a magnitude beyond float
        // range becomes infinity. NaN or infinite input makes BigDecimal throw
        // NumberFormatException.
        BigDecimal bd = new BigDecimal(String.valueOf(value));
        return bd.floatValue();
    }

    // Short names that LocatePoiController calls.
    /** Milliseconds since boot (the clock of ScanResult.timestamp). */
    public static long a() {
        return getElapsedRealtime();
    }

    /** Location switch level: the location mode 0..3, -1 when unknown. */
    public static int b(Context context) {
        return getLocationMode(context);
    }

    public static boolean f(Context context) {
        // Same result as isAirplaneModeOn, including false for a null context.
        return isAirplaneModeOn(context);
    }

    /** Connection type: 0 unknown, 1 Wi-Fi, 2 other. */
    public static int i(Context context) {
        return getNetworkType(context);
    }

    /**
     * Developer debug line of the location SDK; goes to the SDK log only while logging is enabled.
     */
    public static void logForLcyDebug(String msg) {
        LogHelper.log(msg);
    }

    /**
     * Like logForLcyDebug, and also written as a critical line, which is logged even when the
     * log switch is off.
     */
    public static void logForLcyDebugAndForceBamai(String msg) {
        LogHelper.log(msg);
        LogHelper.logWithFlag(msg, true);
    }
}
