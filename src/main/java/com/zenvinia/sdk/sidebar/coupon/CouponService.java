/*
 * Declares the coupon request. RpcServiceFactory builds the implementation, which sends a GET to
 * passenger/discount with the map as query parameters, turns the JSON into a CouponResponse with
 * Gson, and delivers the callback on the main thread.
 */
package com.zenvinia.sdk.sidebar.coupon;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public interface CouponService extends RpcService {

    @Get
    @Path("passenger/discount")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object getCouponList(@QueryParameter("") Map<String, String> params, 
                        @TargetThread(ThreadType.MAIN) Callback<CouponResponse> callback);

}
