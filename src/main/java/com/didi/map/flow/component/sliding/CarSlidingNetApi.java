/*
 * Holds the RPC service for car-sliding requests, which BaseModel's getService builds against a
 * fixed base address.
 */
package com.didi.map.flow.component.sliding;

import android.content.Context;

import com.sdk.poibase.BaseModel;

class CarSlidingNetApi extends BaseModel {

    public final RpcCarSlidingService rpcService;
    public static CarSlidingNetApi instance;
    public CarSlidingNetApi(Context context) {
        super(context);
        rpcService = getService(RpcCarSlidingService.class, "https://common.example");
    }
}
