package com.didi.map.setting.sdk;

import android.graphics.drawable.Drawable;

/**
 * A navigation app the driver can choose: its label, icon, package and launch activity. The
 * built-in navigation uses the package name "local".
 */
public class MapSettingAppInfo {
    public String appLabel;
    public Drawable appIcon;
    public String pkgName;
    public String activityName;
}
