/*
 * Fetches the airport list for a query through a POI base API client that is built once in the
 * constructor. Each call to getStations starts one request and relays its success or IOException
 * to the caller's callback.
 */
package com.sdk.address.station.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sdk.poibase.BaseModel;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.station.AirportList;
import com.sdk.poibase.model.station.AirportParam;

import java.io.IOException;

public class StationSelectModel extends BaseModel implements IStationSelectModel {

    public final IPoiBaseApi api;

    public StationSelectModel(Context context, boolean isSandbox) {
        super(context);
        // The sandbox flag goes to the factory, and the field is final, so one instance keeps
        // talking to the same environment.
        api = PoiBaseApiFactory.createDidiApi(context, isSandbox);
    }

    @Override
    public <T> void getStations(@NonNull AirportParam param, final ResultCallback<T> resultCallback) {
        api.getAirports(param, new IHttpListener<AirportList>() {
            @Override
            public void onSuccess(AirportList airportList) {
                if (resultCallback != null) {
                    // The list is cast to T without a check, so callers should parameterise the
                    // callback with AirportList. A null callback simply drops the result.
                    resultCallback.onSuccess((T) airportList);
                }
            }

            @Override
            public void onFail(IOException ex) {
                if (resultCallback != null) {
                    resultCallback.failure(ex);
                }
            }
        });
    }
}
