/*
 * Static helpers for the navigation settings screens: click debouncing, installed-app and version
 * checks, and building the list of navigation apps a user can pick. getInstalledThirdNav queries
 * the package manager once for activities that handle a geo: view intent. It uses findAppInfo to
 * pick each known package from that result, and the version checks isInstalledApp, getVersionName
 * and compareVersion to filter it. isContainMap and getContainThirdNav then look packages up in
 * the resulting list. lastClickTime is static state shared by every caller of isFastDoubleClick.
 */
package com.didi.map.setting.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapSettingNavUtils {

    /**
     * Epoch milliseconds of the last accepted click; it is 0 until the first call, so the first
     * click is never treated as fast.
     */
    public static long lastClickTime = 0;

    /**
     * 快速的在点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click within 1000 ms of the last accepted one counts as fast and does not move the
        // timestamp, so a burst is measured from its first click. For example, with a click
        // accepted at t, clicks at t+500 and t+900 return true, and one at t+1200 returns false
        // and becomes the new base. A zero or negative gap counts as not fast.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 是否安装了指定的app
     */
    public static boolean isInstalledApp(Context context, String pkgname) {
        if (TextUtils.isEmpty(pkgname)) {
            return false;
        }
        try {
            // pkgname may list several packages separated by commas; the method returns true as
            // soon as any one is installed, and a failed lookup for one name moves on to the next.
            String[] pkg = pkgname.split(",");
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            for (String string : pkg) {
                try {
                    PackageInfo packageInfo = SystemUtils.getPackageInfo(packageManager, string, PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null) {
                        return true;
                    }
                } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                }
            }
        } catch (Exception e) {
        }
        // Also reached when any other exception occurs, so errors read as not installed.
        return false;
    }

    /**
     * 是否安装了百度地图 >= 4.3
     */
    public static boolean isInstallBdMap(Context context) {
        // An installed app whose version name is empty or unreadable still counts as not installed
        // here.
        if (isInstalledApp(context, "com.baidu.BaiduMap")) {
            String version = getVersionName(context, "com.baidu.BaiduMap");
            if (!TextUtils.isEmpty(version)) {
                if (compareVersion(version, "4.3") >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否安装了高德地图 >= 4.1.3
     */
    public static boolean isInstallGdMap(Context context) {
        if (isInstalledApp(context, "com.autonavi.minimap")) {
            String version = getVersionName(context, "com.autonavi.minimap");
            if (!TextUtils.isEmpty(version)) {
                if (compareVersion(version, "4.1.3") >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否安装了高德导航 >= 9.1
     */
    public static boolean isInstallGdNav(Context context) {
        if (isInstalledApp(context, "com.autonavi.xmgd.navigator")) {
            String version = getVersionName(context, "com.autonavi.xmgd.navigator");
            if (!TextUtils.isEmpty(version)) {
                if (compareVersion(version, "9.1") >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 比较两个版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     */
    public static int compareVersion(String versionA, String versionB) {
        // A null first version always ranks lower; versionB must be non-null or split throws.
        if (versionA == null) {
            return -1;
        }

        int ret = 0;
        // Runs of non-alphanumeric characters separate segments, so 4.3.1 and 4_3-1 both give 4,
        // 3, 1.
        String[] s1 = versionA.split("[^a-zA-Z0-9]+");
        String[] s2 = versionB.split("[^a-zA-Z0-9]+");
        int i = 0;
        // The loop runs one past the shorter array so that a shared prefix ends in the length
        // checks. For example, 4.3.1 vs 4.3 reaches i = 2 with s2 used up and returns 1, and 4.3
        // vs 4.3 reaches i = 2 with both used up and returns 0.
        for (int max = Math.min(s1.length, s2.length); i <= max; i++) {
            if (i == s1.length) {
                ret = (i == s2.length) ? 0 : -1;
                break;
            } else if (i == s2.length) {
                ret = 1;
                break;
            } else {
                // A segment that does not parse as an int, such as beta or a number above
                // Integer.MAX_VALUE, keeps MAX_VALUE and so ranks at or above any numeric segment.
                int n1 = Integer.MAX_VALUE;
                int n2 = Integer.MAX_VALUE;

                try {
                    n1 = Integer.parseInt(s1[i]);
                } catch (java.lang.Exception e) {
                }

                try {
                    n2 = Integer.parseInt(s2[i]);
                } catch (java.lang.Exception e) {
                }

                if (n1 != n2) {
                    // Segments hold no sign characters, so both values are non-negative and the
                    // difference cannot overflow; for example, 10.0 vs 9.9 returns 1.
                    return n1 - n2;
                } else {
                    // Equal numbers, or two non-numeric segments, fall back to string order, so 01
                    // vs 1 is negative and alpha vs beta compares letters.
                    ret = s1[i].compareTo(s2[i]);
                    if (ret != 0) {
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 获取版本号
     */
    public static String getVersionName(Context context, String pkgname) {
        String version = "";
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = SystemUtils.getPackageInfo(pm, pkgname, 0);
            // Returns an empty string, never null, when the package is missing, has no version
            // name or the lookup throws.
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                return packageInfo.versionName;
            } else {
                return "";
            }
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * 获取当前端的版本信息
     */
    public static String getLocalVersionName(Context context) {
        return WsgSecInfo.appVersionName(context);
    }

    /**
     * 查找APP
     */
    public static MapSettingAppInfo findAppInfo(PackageManager pm, String pkgName, List<ResolveInfo> appInfos) {
        // The first resolve entry whose package matches pkgName, ignoring case, wins, and entries
        // without an activity or package are skipped; returns null when none matches, and appInfos
        // must be non-null.
        for (ResolveInfo app : appInfos) {
            if (app == null) {
                continue;
            }
            ActivityInfo activityInfo = app.activityInfo;
            if (activityInfo == null) {
                continue;
            }
            String pn = activityInfo.packageName;
            if (TextUtils.isEmpty(pn)) {
                continue;
            }
            if (pn.equalsIgnoreCase(pkgName)) {
                // Label and icon are loaded from the package manager here; getInstalledThirdNav
                // later replaces the icon.
                String appLabel = app.loadLabel(pm).toString();
                String activityName = app.activityInfo.name;
                MapSettingAppInfo tmp = new MapSettingAppInfo();
                tmp.appLabel = appLabel;
                tmp.pkgName = pn;
                tmp.appIcon = app.loadIcon(pm);
                tmp.activityName = activityName;
                return tmp;
            }
        }
        return null;
    }

    /**
     * 获取已经安装导航地图
     */
    public static List<MapSettingAppInfo> getInstalledThirdNav(Context context) {
        List<MapSettingAppInfo> infos = new ArrayList<>();
        // The geo: view intent decides which installed apps can appear at all, and only known
        // packages are then picked from the result.
        Uri uri = Uri.parse("geo:q=" + 39.944470 + "," + 116.274628);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager pm = context.getApplicationContext().getPackageManager();
        List<ResolveInfo> appInfos = pm.queryIntentActivities(mapIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // 内置
        MapSettingAppInfo buildIn = new MapSettingAppInfo();
        buildIn.appLabel = context.getResources().getString(R.string.map_setting_navigation_build_in);
        buildIn.appIcon = context.getApplicationContext().getResources().getDrawable(R.drawable.map_didi_icon);
        // The built-in entry is always first and uses the marker package name local, which
        // isContainMap and getContainThirdNav match like any other.
        buildIn.pkgName = "local";
        infos.add(buildIn);

        // 高德
        MapSettingAppInfo gdMap = findAppInfo(pm, "com.autonavi.minimap", appInfos);
        // Each third-party entry needs both a match in the geo query and a passing version check,
        // and its icon is replaced by a bundled drawable.
        if (gdMap != null && !TextUtils.isEmpty(gdMap.pkgName) && isInstallGdMap(context)) {
            gdMap.appIcon = context.getResources().getDrawable(R.drawable.map_gaode_icon);
            infos.add(gdMap);
        }

        // 百度
        MapSettingAppInfo baidu = findAppInfo(pm, "com.baidu.BaiduMap", appInfos);
        if (baidu != null && !TextUtils.isEmpty(baidu.pkgName) && isInstallBdMap(context)) {
            baidu.appIcon = context.getResources().getDrawable(R.drawable.map_baidu_icon);
            infos.add(baidu);
        }
        // 高德
        MapSettingAppInfo gdNav = findAppInfo(pm, "com.autonavi.xmgd.navigator", appInfos);
        if (gdNav != null && !TextUtils.isEmpty(gdNav.pkgName) && isInstallGdNav(context)) {
            gdNav.appIcon = context.getResources().getDrawable(R.drawable.map_gaode_icon);
            infos.add(gdNav);
        }

        // baidu nav
        MapSettingAppInfo baiduNav = findAppInfo(pm, "com.baidu.navi", appInfos);
        // The com.baidu.navi entry has no minimum version, only an install check.
        if (baiduNav != null && !TextUtils.isEmpty(baiduNav.pkgName)
                && isInstalledApp(context, "com.baidu.navi")) {
            baiduNav.appIcon = context.getResources().getDrawable(R.drawable.map_baidu_icon);
            infos.add(baiduNav);
        }

        // google
        if (Utils.isHongkong(context)) {
            MapSettingAppInfo googleMap = findAppInfo(pm, "com.google.android.apps.maps", appInfos);
            if (googleMap != null && !TextUtils.isEmpty(googleMap.pkgName)
                    && isInstalledApp(context, "com.google.android.apps.maps")) {
                Locale local = context.getResources().getConfiguration().locale;
                googleMap.appIcon = context.getResources().getDrawable(R.drawable.map_google_icon);
                if (!local.toString().contains("zh")) {
                    googleMap.appLabel = "Google";
                } else {
                    googleMap.appLabel = context.getResources().getString(R.string.map_setting_navigation_google);
                }
                infos.add(googleMap);
            }
        }

        // Order is fixed: built-in first, then whichever of the minimap, BaiduMap, xmgd.navigator,
        // baidu.navi and Google map packages passed their checks.
        return infos;
    }

    /**
     * 包在里面
     */
    public static boolean isContainMap(List<MapSettingAppInfo> mapSettingAppInfos, String pkgName) {
        // Matches pkgName ignoring case and skips null entries; every non-null entry needs a
        // non-null pkgName.
        if (mapSettingAppInfos == null || mapSettingAppInfos.isEmpty()) {
            return false;
        }
        for (MapSettingAppInfo mapSettingAppInfo : mapSettingAppInfos) {
            if (mapSettingAppInfo != null) {
                if (mapSettingAppInfo.pkgName.equalsIgnoreCase(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same search as isContainMap, but returns the first matching entry, or null for a null, empty
     * or unmatched list.
     */
    public static MapSettingAppInfo getContainThirdNav(List<MapSettingAppInfo> mapSettingAppInfos, String pkgName) {
        if (mapSettingAppInfos == null || mapSettingAppInfos.isEmpty()) {
            return null;
        }
        for (MapSettingAppInfo mapSettingAppInfo : mapSettingAppInfos) {
            if (mapSettingAppInfo != null) {
                if (mapSettingAppInfo.pkgName.equalsIgnoreCase(pkgName)) {
                    return mapSettingAppInfo;
                }
            }
        }
        return null;
    }
}
