/*
 * Presenter contract for station selection: start a fetch, map a POI id to a list position, and
 * read the airport at a position.
 */
package com.sdk.address.station.presenter;

import androidx.annotation.NonNull;

import com.sdk.poibase.model.station.Airport;
import com.sdk.poibase.model.station.AirportParam;

public interface IStationSelectPresenter {

    /**
     * 获取场站
     */
    void getStations(@NonNull AirportParam airportParam);

    /**
     * 获取场站poiId 对应的 index
     */
    int getAirportIndex(String poiId);

    /**
     * 获取选择的场站信息
     */
    Airport getSelectedAirport(int position);
}
