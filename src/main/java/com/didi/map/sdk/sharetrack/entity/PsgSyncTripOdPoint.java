package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

/**
 * Public mutable fields with no defaults. Any of them may be null, and toString prints null as it
 * is.
 */
public class PsgSyncTripOdPoint {
    public LatLng pointLatLng;
    public String pointPoiName;
    public String pointPoiId;
    public String pointChooseFlag;
    /** Kind of the travel point (start, pass point, end) as the route server numbers it. */
    public int odType;

    @Override
    public String toString() {
        return "PsgSyncTripOdPoint{"
                + "pointLatLng=" + pointLatLng
                + ", pointPoiName='" + pointPoiName + '\''
                + ", pointPoiId='" + pointPoiId + '\''
                + ", pointChooseFlag='" + pointChooseFlag + '\''
                + '}';
    }
}
