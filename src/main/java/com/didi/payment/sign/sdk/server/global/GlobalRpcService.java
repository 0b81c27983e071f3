package com.didi.payment.sign.sdk.server.global;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.sign.sdk.server.global.response.SignCancelResp;
import com.didi.payment.sign.sdk.server.global.response.SignPollingQueryResp;
import com.didi.payment.sign.sdk.server.global.response.SignResultResp;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

/**
 * Declares the global sign endpoints for the RPC framework. The interface carries a shared path
 * prefix, a 30000 ms timeout and HeaderInterceptor, and each method adds its own path with Gson
 * serialization and deserialization. Every method takes the parameter map, annotated as a
 * form-mapped query parameter, and a callback annotated for the main thread. The declared return
 * type is Object, and GlobalPayMethodModel does not use the returned value.
 */
@Path("/web_wallet/passenger")
@Timeout(millis = 30000)
@Interception(HeaderInterceptor.class)
public interface GlobalRpcService extends RpcService {

    /**
     * Called by requestSign with the base params plus channel_id and bind_type, and the reply is
     * typed as SignResultResp.
     */
    @Path("/withholdSign")
    @Serialization(value = GsonSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    Object sign(@QueryParameter(mapToForm = "") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN)
                        Callback<SignResultResp> callback);

    /**
     * Called by cancelSign with the base params plus channel_id, and the reply is typed as
     * SignCancelResp.
     */
    @Path("/withholdCancel")
    @Serialization(value = GsonSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    Object cancelSign(@QueryParameter(mapToForm = "") Map<String, Object> params, @TargetThread(value =
            ThreadType.MAIN) Callback<SignCancelResp> callback);

    /**
     * Called by querySignPolling with the base params plus channel_id and polling_type, and the
     * reply is typed as SignPollingQueryResp.
     */
    @Path("/withholdPollingQuery")
    @Serialization(value = GsonSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    Object pollSignStatus(@QueryParameter(mapToForm = "") Map<String, Object> params, @TargetThread(value =
            ThreadType.MAIN) Callback<SignPollingQueryResp> callback);



}
