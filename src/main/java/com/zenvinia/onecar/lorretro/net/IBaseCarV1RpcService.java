/*
 * Declares four passenger calls on the RPC foundation: cancel order, cancel trip, create order and
 * read panel config. Each takes a HashMap of parameters and a Callback<String>. Each reads its
 * reply through StringDeserializer and tags the callback for ThreadType.MAIN.
 */
package com.zenvinia.onecar.lorretro.net;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

public interface IBaseCarV1RpcService extends RpcService {
    @Post
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "passenger/pCancelOrder")
    void cancelOrder(@BodyParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    @Post
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "passenger/pCancelTrip")
    void cancelTrip(@BodyParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    /**
     * createOrder is the only method here that names a serializer, FormSerializer, for its body.
     */
    @Post
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "passenger/pNewOrder")
    @Serialization(a = FormSerializer.class)
    void createOrder(@BodyParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    /**
     * A GET whose map is tagged as both a body and a query parameter. The method name differs from
     * the pGetPanelConfig path it is bound to.
     */
    @Get
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "passenger/pGetPanelConfig")
    void getIMOrNOSecurityConfig(@BodyParameter(a = "") @QueryParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);
}
