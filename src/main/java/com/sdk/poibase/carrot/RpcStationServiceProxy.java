/*
 * Dispatches station and commute requests to whichever service the constructor received. Each
 * method prefers newService: it runs filterMapParam on the map and then hands the Retrofit Call
 * and the callback to adaptCallback. Otherwise it falls back to legacyService with the original
 * callback. If neither service is set, the method does nothing and the callback is never invoked.
 */
package com.sdk.poibase.carrot;

import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.poibase.model.commute.CommuteResult;
import com.sdk.poibase.model.station.AirportList;
import com.sdk.poibase.model.station.RpcStationService;

import java.util.Map;

public class RpcStationServiceProxy extends AbsServiceProxy {

    /**
     * Both service fields are public and not final, so they can be reassigned after construction;
     * whenever both are set, the newService branch wins.
     */
    public RpcStationService legacyService;

    public NewRpcStationService newService;

    public RpcStationServiceProxy(RpcStationService legacyService) {
        this.legacyService = legacyService;
    }

    public RpcStationServiceProxy(NewRpcStationService newService) {
        this.newService = newService;
    }
    public void getAirports(Map<String, Object> param, final RpcService.Callback<AirportList> callback) {
        if (newService != null) {
            filterMapParam(param);
            adaptCallback(newService.getAirports(param), callback);
        } else if (legacyService != null) {
            legacyService.getAirports(param, callback);
        }
    }

    public void getCommuteInfo(Map<String, Object> params, final RpcService.Callback<CommuteResult> callback) {
        if (newService != null) {
            filterMapParam(params);
            adaptCallback(newService.getCommuteInfo(params), callback);
        } else if (legacyService != null) {
            legacyService.getCommuteInfo(params, callback);
        }
    }

    public void updateCommuteInfo(Map<String, Object> params, final RpcService.Callback<CommuteResult> callback) {
        if (newService != null) {
            filterMapParam(params);
            adaptCallback(newService.updateCommuteInfo(params), callback);
        } else if (legacyService != null) {
            legacyService.updateCommuteInfo(params, callback);
        }
    }
}
