package com.didi.sdk.psgroutechooser.bean.route;

import com.didi.common.map.model.LatLng;

import java.io.Serializable;

/**
 * The traffic over the route points from startIndex to endIndex: status is the local colour code
 * of the line, sourceStatus the server's traffic status.
 */
public class MRouteTrafficItem implements Serializable {
    public int status;
    public int sourceStatus;
    public int startIndex;
    public int endIndex;
    public LatLng startPoint;
    public LatLng endPoint;
}
