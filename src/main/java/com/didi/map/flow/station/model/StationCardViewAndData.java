package com.didi.map.flow.station.model;

import com.didi.map.flow.station.view.StationCardParentView;

/**
 * Stands in for the missing holder that MapStationCardController keeps: the station card view it
 * created, kept next to the controller's data.
 */
public class StationCardViewAndData {
    public StationCardParentView stationCardView;
}
