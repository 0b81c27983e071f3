/*
 * Request parameters for the periodic match-info query. The setters store values in fields, and
 * buildParams turns those fields into the key/value map sent with the request, with the order id
 * taken from the base class.
 */
package com.zenvinia.travel.psnger.core.matchinfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询接口请求参数
 */
public class MatchInfoParam extends BaseMatchInfoParams {
    private int appInactive;
    private int carpoolStationType;
    private int userType;
    private int xPanel;
    private int carpoolSeatNum;

    public final void setAppInactive(int appInactive) {
        this.appInactive = appInactive;
    }

    // 参数不使用，固定为 0
    public final void setCarpoolStationType(int carpoolStationType) {
        this.carpoolStationType = 0;
    }

    public final void setUserType(int userType) {
        this.userType = userType;
    }

    // 参数不使用，固定为 1
    public final void setXPanel(int xPanel) {
        this.xPanel = 1;
    }

    @Override
    public final Map<String, Object> buildParams() {
        // Each call builds a new map, so a map returned earlier does not change when a setter is
        // called later.
        Map<String, Object> map = new HashMap<String, Object>();
        // If oid was never set, the map holds a null value under "oid", which HashMap allows.
        map.put("oid", getOid());
        map.put("app_inactive", appInactive);
        map.put("carpool_station_type", carpoolStationType);
        map.put("user_type", userType);
        map.put("x_panel", xPanel);
        // The seat count is added only when it is positive, so with the default of 0 the key is
        // left out of the map.
        if (carpoolSeatNum > 0) {
            map.put("carpool_seat_num", carpoolSeatNum);
        }
        return map;
    }
}
