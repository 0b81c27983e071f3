/*
 * Reports whether the device can currently get a location. It asks the system location service
 * whether either the satellite provider or the network provider is enabled.
 */
package com.didi.hawiinav.common.utils;

import android.content.Context;
import android.location.LocationManager;

import com.didi.sdk.apm.SystemUtils;

public class GpsUtils {

    public final static String GPS_STATE_SIGNAL_LOW = "手机GPS信号弱，请谨慎驾驶";

    //判断GPS开关状态
    public static final boolean isOPen(final Context context) {
        // Any exception lands in the empty catch and yields false, so callers never see an error
        // from this check. That includes the one thrown when the service comes back null.
        try {
            LocationManager locationManager = (LocationManager) SystemUtils
                    .getSystemService(context, Context.LOCATION_SERVICE);
            // 通过GPS卫星定位
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // 通过WLAN或移动网络确定的位置
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isGpsEnabled || isNetworkEnabled) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
