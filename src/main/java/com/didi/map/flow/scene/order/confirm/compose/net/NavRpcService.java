/*
 * Declares two route-fetch endpoints as an RPC interface whose proxy the library builds. Every
 * call passes through UrlRpcInterceptorV2 and RootCATransporter and sits under the /navi path.
 * Each posts its request as body parameter p, written by GsonFormSerializer and parsed back with
 * GsonDeserializer.
 */
package com.didi.map.flow.scene.order.confirm.compose.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.flow.scene.order.confirm.compose.model.RideRouteDetailRes;
import com.didi.map.flow.scene.order.confirm.compose.model.RideRouteReq;
import com.didi.map.flow.scene.order.confirm.compose.model.WalkRouteDetailRes;
import com.didi.map.flow.scene.order.confirm.compose.model.WalkRouteReq;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

/**
 * These class-level annotations apply to both methods, so the interceptor, transporter and /navi
 * prefix cannot be changed per call.
 */
@Interception(UrlRpcInterceptorV2.class)
@Path("/navi")
@Transportation(RootCATransporter.class)
interface NavRpcService extends RpcService {

    /**
     * Relative to /navi; the parsed WalkRouteDetailRes or the failure reaches the callback on the
     * main thread, and the call itself returns nothing.
     */
    @Path("v2/fetch/utwalkroute")
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Post(contentType = "application/json")
    void getWalkRoute(@BodyParameter("p") WalkRouteReq request, @TargetThread(ThreadType.MAIN) RpcService.Callback<WalkRouteDetailRes> callback);

    /**
     * Same pipeline as the walk call, but the library's return value is passed out to the caller,
     * and RideNavApi hands it back unchanged.
     */
    @Path("v3/get/recommend/trip/bicycling/route/")
    @Serialization(GsonFormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Post(contentType = "application/json")
    Object getBicyclingRoute(@BodyParameter("p") RideRouteReq request, @TargetThread(ThreadType.MAIN) RpcService.Callback<RideRouteDetailRes> callback);

}
