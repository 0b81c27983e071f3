package com.garmetro.finance.hebe.net;

import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 协议api
 */
interface IHebePayRpcHttpService extends RpcService {

    /**
     * 签约接口
     */
    @Post
    @Path(a = "/api/factoring/sdk/create-contract")
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    @Interception(a = HebeHeadersInterception.class)
    void createContract(@QueryParameter(a = "") HashMap<String, Object> params, @TargetThread(a = ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 密码或人脸认证支付
     */
    @Post
    @Path(a = "/api/factoring/sdk/query-password-pay")
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    @Interception(a = HebeHeadersInterception.class)
    void passwordPay(@QueryParameter(a = "") HashMap<String, Object> params, @TargetThread(a = ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 支付结果查询
     */
    @Post
    @Path(a = "/api/factoring/sdk/query-pay-order-result")
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    @Interception(a = HebeHeadersInterception.class)
    void queryPayResult(@QueryParameter(a = "") HashMap<String, Object> params, @TargetThread(a = ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 二要素验证
     */
    @Post
    @Path(a = "/api/factoring/sdk/submit-two-factor")
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    @Interception(a = HebeHeadersInterception.class)
    void submitFactor(@QueryParameter(a = "") HashMap<String, Object> params, @TargetThread(a = ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 获取用户信息
     */
    @Post
    @Path(a = "/api/factoring/sdk/get-user-info")
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    @Interception(a = HebeHeadersInterception.class)
    void getUserFactor(@QueryParameter(a = "") HashMap<String, Object> params, @TargetThread(a = ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 查询用户是否设置密码
     */
    @Post
    @Path(a = "/external/component/password/isset")
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    @Interception(a = HebeHeadersInterception.class)
    void pwdIsSet(@QueryParameter(a = "") HashMap<String, Object> params, @TargetThread(a = ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 保存协议
     */
    @Post
    @Path(a = "/api/factoring/sdk/save-contract")
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    @Interception(a = HebeHeadersInterception.class)
    void saveContract(@QueryParameter(a = "") HashMap<String, Object> params, @TargetThread(a = ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 查询预下单信息
     */
    @Post
    @Path(a = "/api/factoring/sdk/query-pre-order-info")
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    @Interception(a = HebeHeadersInterception.class)
    void getPreOrderInfo(@QueryParameter(a = "") HashMap<String, Object> params, @TargetThread(a = ThreadType.MAIN) Callback<JSONObject> callback);
}
