/*
 * Static helpers that report three separate location conditions: whether the system location
 * switch is off, whether the remote "app_systemlocation_switch" flag is on, and whether a location
 * permission is granted. Each call reads its source again. The first two log the value they
 * return.
 */
package com.zenvinia.sdk.app.activitydelegate.location;

import android.Manifest;
import android.content.Context;

import com.didi.commoninterfacelib.permission.PermissionUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

public class LocationSystemSwitchManager {
    private static Logger logger = LoggerFactory.a("LocationSystem");

    /**
     * 系统定位开关
     * @param context 上下文
     * @return 开关是否关闭
     */
    public static boolean isLocationSwitchOff(Context context) {
        // Holds true when the system switch is off. The log line prints this same value.
        boolean isOn = DIDILocationManager.getInstance(context).isLocationSwitchOff();
        logger.b("isLocationSwitchOff:" + isOn);
        return isOn;
    }

    /**
     * apollo定位开关
     * @return 开关打开
     */
    public static boolean isApolloSwitchOn() {
        boolean on = Apollo.a("app_systemlocation_switch").b();
        logger.b("isApolloSwitchOn:" + on);
        return on;
    }

    /**
     * 定位权限
     * @param context 上下文
     * @return 是否开启定位权限
     */
    public static boolean hasLocationPermission(Context context) {
        // Coarse permission is checked first. Fine permission on its own is also enough for a true
        // result.
        return PermissionUtil.a(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || PermissionUtil.a(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
