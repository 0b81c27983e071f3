/*
 * Declares the wallet endpoints as an RpcService proxy interface whose annotations drive each
 * call. Every request passes through HeaderInterceptor, uses Gson to write the request and read
 * the typed response, and delivers its callback on the main thread. Paths are relative to the base
 * URL chosen when SignListModel creates the proxy. Each method takes its whole parameter map plus
 * a callback typed to the expected response bean.
 */
package com.didi.payment.sign.server;

import com.didi.payment.base.interceptor.HeaderInterceptor;
import com.didi.payment.sign.server.bean.BankCardInfo;
import com.didi.payment.sign.server.bean.BaseResponse;
import com.didi.payment.sign.server.bean.SignInfo;
import com.didi.payment.sign.server.bean.SignStatus;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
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
 * The class-level interceptor and timeout apply to all four methods, so changing them affects
 * every endpoint here.
 */
@Interception(a = HeaderInterceptor.class)
@Timeout(a = 30000)
public interface SignListService extends RpcService {


    /**
     * The callback's generic type decides which bean the Gson deserializer builds, here
     * SignStatus.
     */
    @Serialization(a = GsonSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/web_wallet/passenger/hxz/withholdSignInfo")
    Object getPayMethodList(@QueryParameter(a = "") Map<String, Object> paramsMap, @TargetThread(a = ThreadType.MAIN) Callback<SignStatus> callback);

    @Serialization(a = GsonSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/web_wallet/passenger/setDefaultChannel")
    Object setDefaultChannel(@QueryParameter(a = "") Map<String, Object> paramsMap, @TargetThread(a = ThreadType.MAIN) Callback<SignInfo> callback);

    @Post
    @Serialization(a = GsonSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/web_wallet/passenger/external/card/autopay/set")
    Object switchAutoPay(@QueryParameter(a = "") Map<String, Object> paramsMap, @TargetThread(a = ThreadType.MAIN) Callback<BaseResponse> callback);

    /**
     * 获取银行卡列表
     */
    @Serialization(a = GsonSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/web_wallet/passenger/external/card/query_list")
    Object getCardList(@QueryParameter(a = "") Map<String, Object> paramsMap, @TargetThread(a = ThreadType.MAIN) Callback<BankCardInfo> callback);

}
