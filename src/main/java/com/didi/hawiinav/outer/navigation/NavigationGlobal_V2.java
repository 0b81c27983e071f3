/*
 * Adds process-wide static navigation values on top of NavigationGlobal. It holds several counters
 * and a last-bound position, the driver id, a map version and a cached OS version string. The two
 * setters write straight into the parent's carpos and routeEventId.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.utils.HWSystem;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationGlobal;

/*
 * 定制版本导航全局状态类
 */
public class NavigationGlobal_V2 extends NavigationGlobal {

    public static long carBindPhoneTime4Wayout = 0;
    public static long carBindGpsTime4Wayout = 0;
    public static LatLng lastBindPos4Wayout = new LatLng(0, 0);
    public static long carindex4Wayout = 0;
    public static int chooseOldRouteTimes = 0;
    public static int toastBehavior = 0;

    public static int mainSideYaw = 0;

    public static String osVersion = null;

    /**
     * 返回以"A"开头的手机OS版本，首次调用后缓存
     */
    public static String getOSversion() {
        // Only the first call, or a call after the cache is reset to null, reads HWSystem; later
        // calls return the cached string.
        if (osVersion == null) {
            osVersion = "A" + HWSystem.getOSVersion();
        }
        return osVersion;
    }

    public static String driverId = "";

    public static String getDriverId() {
        return driverId;
    }

    public static void setDriverId(String driverid) {
        driverId = driverid;
    }

    public static String mapVersion = "";

    public static void setCarpos(LatLng pos) {
        NavigationGlobal.carpos = pos;
    }

    public static void setRouteEventId(String eventid) {
        NavigationGlobal.routeEventId = eventid;
    }
}
