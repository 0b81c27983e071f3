/*
 * Declares the HTTP endpoints that the RPC factory turns into a proxy; VerifyApiImpl builds two
 * such proxies on different base URLs and calls these methods with prepared parameter maps. Every
 * method is a POST whose response is decoded with Gson into the bean type of its callback, and
 * each callback is delivered on the main thread. The class-level timeout of 30000 ms applies to
 * every call.
 */
package com.kf.universal.auth.api.verify;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.kf.universal.auth.api.verify.bean.BindUrlBean;
import com.kf.universal.auth.api.verify.bean.IdentityBean;
import com.kf.universal.auth.api.verify.bean.UnionIdBean;
import com.kf.universal.auth.api.verify.bean.VerifyBean;

import java.util.Map;

@Timeout(value = 30000L)
public interface VerifyService extends RpcService {

    /**
     * Unlike the other endpoints, this one serializes its map with Gson and also binds it as query
     * parameters; the rest send form-encoded bodies.
     */
    @Path(value = "/v2/channel/list")
    @Post
    @Serialization(value = GsonSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    Object requestChannelList(@BodyParameter(value = "") @QueryParameter(value = "") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN) RpcService.Callback<VerifyBean> callback);

    /**
     * 鉴权绑定操作
     */
    @Path(value = "/channel/bind")
    @Post
    @Serialization(value = FormSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    Object requestChannelBindUrl(@BodyParameter(value = "") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN) RpcService.Callback<BindUrlBean> callback);

    /**
     * 鉴权验证
     */
    @Path(value = "/channel/identity/verify")
    @Post
    @Serialization(value = FormSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    Object requestIdentityVerify(@BodyParameter(value = "") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN) RpcService.Callback<IdentityBean> callback);

    /**
     * 鉴权验证 v2
     */
    @Path(value = "/v2/channel/identity/verify")
    @Post
    @Serialization(value = FormSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    Object requestIdentityVerifyV2(@BodyParameter(value = "") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN) RpcService.Callback<IdentityBean> callback);

    // code换unionid
    @Path(value = "/webapp/platform/oauth2/code2UnionId")
    @Post
    @Serialization(value = FormSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    Object code2unionid(@BodyParameter(value = "") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN) RpcService.Callback<UnionIdBean> callback);

}
