/*
 * Declares the RPC endpoints used by SignModel under one class-level path. Each method takes a
 * query-parameter map and delivers a Gson-decoded result to a callback marked for the main thread.
 * HeaderInterceptor and a timeout of 30 * 1000 apply to every call.
 */
package com.didi.payment.sign.sdk.server;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.sign.sdk.server.bean.SignCancelResult;
import com.didi.payment.sign.sdk.server.bean.SignResult;
import com.didi.payment.sign.sdk.server.bean.SignStatus;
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

@Path("/web_wallet/passenger")
@Interception(HeaderInterceptor.class)
@Timeout(30 * 1000)
public interface SignService extends RpcService {
    @Path("/withholdSign")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object sign(@QueryParameter("") Map<String, Object> map, @TargetThread(ThreadType.MAIN) Callback<SignResult> callback);

    @Path("/withholdCancel")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object cancelSign(@QueryParameter("") Map<String, Object> map,
                      @TargetThread(ThreadType.MAIN) Callback<SignCancelResult> callback);

    @Path("/withholdPollingQuery")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object pollSignStatus(@QueryParameter("") Map<String, Object> map,
                          @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

    /**
     * Hits /withholdSignInfo and decodes the reply into the same SignStatus type as polling.
     */
    @Path("/withholdSignInfo")
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    Object getDidiCreditPayInfo(@QueryParameter("") Map<String, Object> map,
                                @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);
}
