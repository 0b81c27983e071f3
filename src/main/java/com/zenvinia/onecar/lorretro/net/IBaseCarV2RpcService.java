/*
 * Declares ten order and price calls under the other/ and core/ paths: feature support, estimates,
 * real-time price, order detail, match info, status, timeout, pre-cancel and destination update.
 * Each reads its reply with StringDeserializer and tags its Callback<String> for ThreadType.MAIN.
 * The four POSTs take the map as a body parameter only. The six GETs tag it as both a body and a
 * query parameter.
 */
package com.zenvinia.onecar.lorretro.net;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

public interface IBaseCarV2RpcService extends RpcService {
    @Post
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "other/pCheckFeatureSupport")
    void checkFeatureSupport(@BodyParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    @Get
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "other/pEstimateForUpdateDest")
    void estimateForUpdateDest(@BodyParameter(a = "") @QueryParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    /**
     * Returns Object instead of void, as do getOrderDetail and getOrderExtraInfo. These three give
     * the caller a value in addition to the callback.
     */
    @Get
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "core/pMultiEstimatePrice")
    Object getEstimatePrice(@BodyParameter(a = "") @QueryParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    @Post
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "other/pGetRealTimePrice")
    void getOnServiceRealtimePrice(@BodyParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    @Get
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "core/pOrderDetail")
    Object getOrderDetail(@BodyParameter(a = "") @QueryParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    /**
     * The name is getOrderExtraInfo, but it is bound to the pGetOrderMatchInfo path.
     */
    @Get
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "other/pGetOrderMatchInfo")
    Object getOrderExtraInfo(@BodyParameter(a = "") @QueryParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    /**
     * Order status is fetched by POST with a body only, while order detail above uses GET.
     */
    @Post
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "core/pOrderStatus")
    void getOrderStatus(@BodyParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    @Get
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "other/pOrderTimeout")
    void getOrderTimeout(@BodyParameter(a = "") @QueryParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    @Get
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "other/pPreCancelOrder")
    void preCancelOrder(@BodyParameter(a = "") @QueryParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    @Post
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "other/pUpdateDestination")
    void updateDestination(@BodyParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);
}
