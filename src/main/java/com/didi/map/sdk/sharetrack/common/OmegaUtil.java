/*
 * Reports a driver-position failure event to Omega. When an order property is given, it fills in
 * order and user identifiers from it, and it always adds the driver flags and a timestamp.
 */
package com.didi.map.sdk.sharetrack.common;

import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtil {

    public static void pub_map_mp_fe_driver_position_fail_sw(PsgOrderProperty psgOrderProperty, boolean driverStatus, boolean driverTrack) {
        Map<String, Object> msg = new HashMap<>();
        if (null != psgOrderProperty) {
            msg.put("g_OrderId", psgOrderProperty.getOrderId());
            msg.put("driver_id", psgOrderProperty.getDriverId());
            msg.put("passenger_id", psgOrderProperty.getUserId());
            // order_status is only reported for order stage 3
            if (psgOrderProperty.getOrderStage() == 3) {
                if (psgOrderProperty.isDriverArrived()) {
                    msg.put("order_status", 2);
                } else {
                    msg.put("order_status", 1);
                }
            }
        }
        // driver_status maps true to 1 and false to 2, while driver_track maps the other way, true
        // to 2 and false to 1.
        msg.put("driver_status", driverStatus ? 1 : 2);
        msg.put("driver_track", driverTrack ? 2 : 1);
        // Seconds since the epoch, not milliseconds.
        msg.put("timestamp", System.currentTimeMillis() / 1000);
        Omega.trackEvent("pub_map_mp_fe_driver_position_fail_sw", msg);
    }

}
