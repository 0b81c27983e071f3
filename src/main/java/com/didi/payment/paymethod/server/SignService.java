/*
 * Declares the sign endpoints as an RpcService proxy. Every call goes under the
 * /web_wallet/passenger path, passes through HeaderInterceptor, and carries a 30000 timeout. Each
 * method takes its parameter map as query parameters, uses Gson to serialize the request and parse
 * the reply, and delivers the callback on the main thread, so callers may touch views inside it.
 */
package com.didi.payment.paymethod.server;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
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

@Interception(a = HeaderInterceptor.class)
@Path(a = "/web_wallet/passenger")
@Timeout(a = 30000)
public interface SignService extends RpcService {
    /**
     * Sign request whose reply is parsed into SignResult. SignModel.sign builds its map.
     */
    @Serialization(a = GsonSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/withholdSign")
    Object sign(@QueryParameter(a = "") final Map<String, Object> params, @TargetThread(a = ThreadType.MAIN) final Callback<SignResult> cb);

    /**
     * Cancel request whose reply is parsed into SignCancelResult.
     */
    @Serialization(a = GsonSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/withholdCancel")
    Object cancelSign(@QueryParameter(a = "") final Map<String, Object> params, @TargetThread(a = ThreadType.MAIN) final Callback<SignCancelResult> cb);

    /**
     * Polling query whose reply is parsed into SignStatus. SignModel adds polling_times to each
     * call.
     */
    @Serialization(a = GsonSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/withholdPollingQuery")
    Object pollSignStatus(@QueryParameter(a = "") final Map<String, Object> params, @TargetThread(a = ThreadType.MAIN) final Callback<SignStatus> cb);

    /**
     * Fetches the current sign info into SignStatus. SignModel.getCreditPayInfo calls it with only
     * the base params.
     */
    @Serialization(a = GsonSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/withholdSignInfo")
    Object getDidiCreditPayInfo(@QueryParameter(a = "") final Map<String, Object> params, @TargetThread(a = ThreadType.MAIN) final Callback<SignStatus> cb);
}
