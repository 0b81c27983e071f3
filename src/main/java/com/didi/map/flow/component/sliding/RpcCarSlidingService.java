/*
 * Declares the RPC endpoint that posts a driver-location query. Its interface-level annotations
 * add URL interception and root-CA transport to every call, and its class path is combined with
 * the method path.
 */
package com.didi.map.flow.component.sliding;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.flow.component.push.model.NearDrivers;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.Map;

@Interception({UrlRpcInterceptorV2.class})
@Path("/gulfstream/realtimeDriverStat")
@Transportation({RootCATransporter.class})
public interface RpcCarSlidingService extends RpcService {

    // The body map is form-serialized and the query map goes into the URL. Gson parses the reply
    // into NearDrivers, and the callback is delivered on the main thread.
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/get_driver_loc_by_id_json")
    @Post
    void getDriverLocByIdJson(@QueryParameter("") Map<String, Object> query, @BodyParameter("") Map<String, Object> body, @TargetThread(ThreadType.MAIN) Callback<NearDrivers> callback);
}
