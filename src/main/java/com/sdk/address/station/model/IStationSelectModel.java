/*
 * Contract for an asynchronous station lookup that takes an airport query and reports its result
 * through a callback.
 */
package com.sdk.address.station.model;

import androidx.annotation.NonNull;

import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.station.AirportParam;

public interface IStationSelectModel {

    <T> void getStations(@NonNull AirportParam airportParam, ResultCallback<T> resultCallback);
}
