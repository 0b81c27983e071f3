/*
 * Declares the RPC calls for the home and company favorite addresses: fetch, update and delete,
 * all sent as POST with form-serialized parameters. Paths are declared as /fav at the type level
 * plus /gets, /update or /delete per method, requests go through RootCATransporter and
 * UrlRpcInterceptorV2, and each callback is annotated to run on the main thread.
 */
package com.sdk.poibase.model.common;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.io.StringDeserializer;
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

/**
 * Description: 该类是首页地址Home、公司Company的service请求接口。
 */
@Path(a = "/fav")
@Transportation(b = RootCATransporter.class)
@Interception(a = UrlRpcInterceptorV2.class)
public interface RpcCommonService extends RpcService {

    /**
     * The only call here that takes both a query map and a form body; the response is parsed with
     * Gson into RpcCommon.
     */
    @Post
    @Serialization(a = FormSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/gets")
    void getCommonAddress(@QueryParameter(a = "") Map<String, Object> parameters,
                          @BodyParameter(a = "") Map<String, Object> body,
                          @TargetThread(a = ThreadType.MAIN) Callback<RpcCommon> callback);

    /**
     * Sends all parameters in the form body and gets the reply back as a raw String from
     * StringDeserializer, so any parsing is left to the callback.
     */
    @Post
    @Serialization(a = FormSerializer.class)
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "/update")
    void setCommonAddress(@BodyParameter(a = "") Map<String, Object> parameters,
                          @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    /**
     * 删除常用地址
     *
     * @param parameters 请求参数
     * @param callback 请求回调
     */
    @Post
    @Serialization(a = FormSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/delete")
    void deleteAddress(@BodyParameter(a = "") Map<String, Object> parameters,
                       @TargetThread(a = ThreadType.MAIN) Callback<RpcCommonDelete> callback);
}
