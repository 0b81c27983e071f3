/*
 * Declares three GET endpoints under /poiservice for airport lists and commute info, each taking
 * only a query map; RpcStationServiceProxy routes calls here when it is built with a
 * NewRpcStationService.
 */
package com.sdk.poibase.carrot;

import com.sdk.poibase.model.commute.CommuteResult;
import com.sdk.poibase.model.station.AirportList;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface NewRpcStationService {

    @GET("/poiservice/getairport")
    Call<AirportList> getAirports(@QueryMap Map<String, Object> paramMap);

    @GET("/poiservice/travel_assistant/homecominfo")
    Call<CommuteResult> getCommuteInfo(@QueryMap Map<String, Object> params);

    @GET("/poiservice/travel_assistant/setcommute")
    Call<CommuteResult> updateCommuteInfo(@QueryMap Map<String, Object> params);
}
