/*
 * Declares the HTTP endpoints that the RPC framework turns into a proxy for GeneralRequest. Paths
 * are relative to the host given when the proxy is built, and each method hands back the raw
 * response body as a String.
 */
package com.zenvinia.sdk.common.http;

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

interface IGeneralRpcService extends RpcService {


    /**
     * Sends the parameter map to the share-trip content path as a GET, with the map bound as both
     * body and query parameters, and delivers the string reply on the main thread.
     */
    @Get
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "webapp/sharetrips/content")
    Object getShareTravelInfo(@BodyParameter(a = "") @QueryParameter(a = "") HashMap<String, Object> params,
                              @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    /**
     * Posts the form to the operation-resource API (os/gs/resapi/activity/mget). The raw response
     * string reaches the callback on the main thread.
     */
    @Post
    @Serialization(a = FormSerializer.class)
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "os/gs/resapi/activity/mget")
    Object getResource(@BodyParameter(a = "") HashMap<String, String> params,
                       @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

}
