/*
 * Singleton store that fetches the driver entrance data. fetchDriverInfo builds the common and
 * context parameters, adds city and app ids, and sends the request through a DriverInfoService
 * bound to the default key. Unlike CouponStore, it reports to the caller's callback instead of
 * posting an event, and every outcome reaches that callback when one is given.
 */
package com.zenvinia.sdk.sidebar.driverEntrance;

import android.content.Context;

import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.SingletonHolder;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.sidebar.http.response.DriverEntranceResponse;
import com.zenvinia.sdk.sidebar.sdk.commonapi.CommonAPIPublicParamCombiner;
import com.zenvinia.sdk.sidebar.sdk.commonapi.Consts;

import java.io.IOException;
import java.util.HashMap;

public class DriverInfoStore extends BaseStore {

    /**
     * The constructor is private, so outside code obtains the store through getInstance.
     */
    private DriverInfoStore() {
        super("framework-DriverInfoStore");
    }

    public static DriverInfoStore getInstance() {
        return SingletonHolder.getInstance(DriverInfoStore.class);
    }

    /**
     * The request is sent even when callback is null; its result is then dropped.
     */
    public final void fetchDriverInfo(Context context, final FetchCallback<DriverEntranceResponse> callback) {

        HashMap<String, String> params = new HashMap<>();

        CommonAPIPublicParamCombiner.addCommonParams(params);
        CommonAPIPublicParamCombiner.addContextParams(params, context);

        // Put after the common parameters, so a common entry with the same name "cityid" or
        // "appid" is replaced by these values.
        params.put("cityid", String.valueOf(ReverseLocationStore.getInstance().getCityId()));
        params.put("appid", String.valueOf(KFConst.appId));

        String sign = Consts.getDefaultKey(context);
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        // A new factory and service are built for each call.
        DriverInfoService service = rpcServiceFactory.newRpcService(DriverInfoService.class, sign);

        service.getDriverEntrance(params, new RpcService.Callback<DriverEntranceResponse>() {
            private void handleResponse(DriverEntranceResponse response) {
                // Requires non-null data but hands over the whole response; a null body or null
                // data is reported through onFail.
                if (callback == null) {
                    return;
                }
                if (response != null && response.getData() != null) {
                    callback.onSuccess(response);
                } else {
                    callback.onFail(-1);
                }
            }

            @Override
            public void onSuccess(DriverEntranceResponse response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    // -1 stands for a failed request.
                    callback.onFail(-1);
                }
            }
        });
    }
}
