/*
 * Holds the values sendMsgCallDriverLocation copies into a by-id driver location request.
 */
package com.didi.map.flow.component.push.model;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.messagecenter.pb.OrderStat;

import java.util.List;

public class MsgCallDriverLocationBean {


    public int bizType;
    public double lat;
    public double lng;
    public List<Long> driverIds;
    public OrderStat orderStat;
    public String mapType;
    public Context context;
    /**
     * True sends is_eta 0; false sends 1.
     */
    public boolean isRequestEta;
    public List<LatLng> routePoints;

}
