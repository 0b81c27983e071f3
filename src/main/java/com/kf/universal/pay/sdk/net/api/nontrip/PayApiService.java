/*
 * Declares the payment endpoints as an RPC service interface, which the foundation RPC library
 * turns into HTTP POST calls. Each method sends its map as a body parameter, deserializes the
 * reply with Gson, and delivers it to the HttpCallback on the main thread, so callbacks may touch
 * UI directly. The methods return nothing, so results arrive only through the callback.
 */
package com.kf.universal.pay.sdk.net.api.nontrip;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.kf.universal.base.http.callback.HttpCallback;

import java.util.Map;

public interface PayApiService extends RpcService {

    /**
     * Version string constant; fields in an interface are implicitly public, static and final.
     */
    String PAY_SDK_VERSION = "0.1.0";

    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("getPayStatus")
    void getPayStatus(@BodyParameter("") Map<String, Object> map, @TargetThread(ThreadType.MAIN) HttpCallback httpCallback);

    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("getPayInfo")
    void getPayInfo(@BodyParameter("") Map<String, Object> map, @TargetThread(ThreadType.MAIN) HttpCallback httpCallback);

    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("prePay")
    void prePay(@BodyParameter("") Map<String, Object> map, @TargetThread(ThreadType.MAIN) HttpCallback httpCallback);

    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("getBillDetail")
    void getBillDetail(@BodyParameter("") Map<String, Object> map, @TargetThread(ThreadType.MAIN) HttpCallback httpCallback);

    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("changePayInfo")
    void changePayInfo(@BodyParameter("") Map<String, Object> map, @TargetThread(ThreadType.MAIN) HttpCallback httpCallback);

    /**
     * This is the only path here with a leading slash and an extra segment; the other paths are
     * bare names.
     */
    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("/cashier/billAutoPay")
    void billAutoPay(@BodyParameter("") Map<String, Object> map, @TargetThread(ThreadType.MAIN) HttpCallback httpCallback);
}
