package com.didi.sdk.numsecurity.net.service;

import com.didi.sdk.numsecurity.net.model.BindRes;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * 中间号单次绑定相关接口
 */
@Path(a = "/mp/axb/ext")
public interface NsMiddleTelService extends RpcService {
    /**
     * 查询中间号
     */
    @Path(a = "/queryBindTel")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    Object getQueryBindTel(@QueryParameter(a = "") HashMap<String, String> params, @TargetThread(a = ThreadType.MAIN) Callback<BindRes> callback);

    /**
     * 单次绑定
     *
     * params token         身份token
     * params tel           手机号
     * params tempTel       临时号
     * params bindData      自定义绑定数据
     * params smsValidate   短信验证码
     * params appVersion    app 版本
     * params sig           签名参数
     */
    @Path(a = "/subbind")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    Object getNewSubBind(@QueryParameter(a = "") HashMap<String, String> params, @TargetThread(a = ThreadType.MAIN) Callback<BindRes> callback);

    /**
     * 预外呼
     *
     * 参数：  同queryBindTel接口
     */
    @Path(a = "/preCall")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    Object getPreCall(@QueryParameter(a = "") HashMap<String, String> params, @TargetThread(a = ThreadType.MAIN) Callback<BindRes> callback);

    /**
     * 查询真实号码
     *
     * 参数：  同queryBindTel接口
     */
    @Path(a = "/realTel")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    Object getrealTel(@QueryParameter(a = "") HashMap<String, String> params, @TargetThread(a = ThreadType.MAIN) Callback<BindRes> callback);
}
