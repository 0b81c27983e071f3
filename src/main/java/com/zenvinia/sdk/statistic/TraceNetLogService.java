/*
 * Declares the upload endpoint: a multipart/form-data POST to /api/v2/p_gettracelog whose parts
 * are the parameter map, the zip file under __x_log, and the phone, token, ostype and usertype
 * fields. The JSON reply is read with Gson into TraceNetLogParams.Response and handed to the
 * callback; the host is supplied by the RpcService factory when the service is created.
 */
package com.zenvinia.sdk.statistic;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.io.File;
import java.util.HashMap;

public interface TraceNetLogService extends RpcService {
    @Deserialization(GsonDeserializer.class)
    @Serialization(MultipartSerializer.class)
    @Path("/api/v2/p_gettracelog")
    @Post(contentType = "multipart/form-data")
    void sendTraceLog(@BodyParameter("") HashMap<String, Object> param, @BodyParameter("__x_log") File logFile, @BodyParameter("phone") String phone, @BodyParameter("token") String token, @BodyParameter("ostype") String ostype, @BodyParameter("usertype") String usertype, RpcService.Callback<TraceNetLogParams.Response> callback);
}
