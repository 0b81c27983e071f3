package com.zenvinia.travel.psnger.model;

import com.didi.map.flow.model.FlierPoolStationModel;
import com.zenvinia.travel.psnger.model.response.CarWillWaitModel;

import java.io.Serializable;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.model.FlierFeature: the carpool features of
 * an order (carPool 1 for a carpool order, pool-station flag, the will-wait offer).
 */
public class FlierFeature implements Serializable {
    private static final long serialVersionUID = 1L;

    public int carPool;
    public int isPoolStation;
    public CarWillWaitModel willWaitInfo;
    /** The carpool station of the order. */
    public FlierPoolStationModel flierPoolStationModel;
    /** The station before the pickup station was changed; null when unchanged. */
    public FlierPoolStationModel oldFlierPoolStationModel;
}
