/*
 * Declares the POI lookup endpoints under /poiservice: nearby places by reverse geocoding, keyword
 * suggestions, recommendations and upload of address history. Every call takes its request fields
 * in a HashMap marked as a query parameter, serializes with Gson, and returns its reply through a
 * Callback on the main thread. The interceptor and transporter annotations sit on the interface,
 * so all four calls share them. Only the upload call reads its reply as a plain string rather than
 * as a Gson object.
 */
package com.didi.sdk.address.address.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.address.net.entity.RpcRecommendAddress;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.HashMap;

/**
 * 地址搜索相关服务
 */
@Path(a = "/poiservice")
@Interception(a = UrlRpcInterceptorV2.class)
@Transportation(b = RootCATransporter.class)
public interface RpcAddressService extends RpcService {

    /**
     * Nearby lookup at /poiservice/reversegeolist. Besides the main results, its RpcAddress reply
     * carries the cross and sub-POI lists that AddressPresenter puts on top.
     */
    @Path(a = "/reversegeolist")
    @Serialization(a = GsonSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    void getPoiList(@QueryParameter(a = "") HashMap<String, Object> o,
                    @TargetThread(a = ThreadType.MAIN) Callback<RpcAddress> callback);

    /**
     * Keyword suggestion lookup at /poiservice/suggestion. It shares the RpcAddress reply type
     * with reversegeolist, so that one entity must parse both replies.
     */
    @Path(a = "/suggestion")
    @Serialization(a = GsonSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    void getSuggestPoiList(@QueryParameter(a = "") HashMap<String, Object> o,
                           @TargetThread(a = ThreadType.MAIN) Callback<RpcAddress> callback);

    /**
     * Recommendation lookup at /poiservice/addrrecommend. AddressPresenter caches its result list
     * by city and address type.
     */
    @Path(a = "/addrrecommend")
    @Serialization(a = GsonSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    void getRecommendPoiList(@QueryParameter(a = "") HashMap<String, Object> o,
                             @TargetThread(a = ThreadType.MAIN)
                             Callback<RpcRecommendAddress> callback);

    // 上报地址历史
    @Path(a = "/sendaddresshistory")
    @Serialization(a = GsonSerializer.class)
    @Deserialization(a = StringDeserializer.class)
    void uploadPoi(@QueryParameter(a = "") HashMap<String, Object> o,
                   @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

}
