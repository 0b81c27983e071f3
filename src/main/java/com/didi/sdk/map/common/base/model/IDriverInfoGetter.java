package com.didi.sdk.map.common.base.model;

import com.didi.common.map.model.LatLng;

/**
 * Stands in for the missing driver-info source of CommonSelectorParamConfig: where the driver
 * is and which driver it is.
 */
public interface IDriverInfoGetter {
    LatLng getDriverPosition();

    long getDriverId();
}
