/*
 * Declares the saved-address endpoints under /fav: fetch, update and delete. Each is a POST with a
 * form-serialized body, and each reply is delivered on the main thread. The interceptor and
 * transporter annotations sit on the interface, so all three calls share them. Fetch and delete
 * parse Gson replies into RpcCommonAddress and DeleteHomeAndCompanyAddress, while update returns
 * the raw response string.
 */
package com.didi.sdk.address.address.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.address.address.entity.DeleteHomeAndCompanyAddress;
import com.didi.sdk.address.address.net.entity.RpcCommonAddress;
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

import java.util.HashMap;

/**
 * 常用地址服务
 */

@Path(a = "/fav")
@Interception(a = UrlRpcInterceptorV2.class)
@Transportation(b = RootCATransporter.class)
public interface RpcCommonAddressService extends RpcService {

    /**
     * The only call here that splits its input: o goes into the query string and o1 into the form
     * body, so callers must put each field in the right map.
     */
    @Post
    @Path(a = "/gets")
    @Serialization(a = FormSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    void getCommonAddress(@QueryParameter(a = "") HashMap<String, Object> o,
                          @BodyParameter(a = "") HashMap<String, Object> o1,
                          @TargetThread(a = ThreadType.MAIN) Callback<RpcCommonAddress> callback);

    // 设置常用地址
    @Post
    @Path(a = "/update")
    @Serialization(a = FormSerializer.class)
    @Deserialization(a = StringDeserializer.class)
    void setCommonAddress(@BodyParameter(a = "") HashMap<String, Object> o,
                          @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    // 删除常用地址
    @Post
    @Path(a = "/delete")
    @Serialization(a = FormSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    void deleteAddress(@BodyParameter(a = "") HashMap<String, Object> o,
                       @TargetThread(a = ThreadType.MAIN) Callback<DeleteHomeAndCompanyAddress> callback);

}
