/*
 * Declares the password-related RPC endpoints that FinPayVerifyHttpManager calls: verifying the
 * pay password, reading password control info, fetching the encryption key, and signing an
 * agreement with an assigned pay channel. Each method POSTs its HashMap as a JSON body
 * (@BodyParameter, application/json), passes through FinPayHeadersInterception, and delivers the
 * deserialized JSONObject to a callback marked for the main thread. The manager's wrapCallback
 * then reads errno, errmsg and data from that object.
 */
package com.fennevex.pay.pay.net;

import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 密码校验相关的接口类
 */
public interface IFinPayVerifyHttpService extends RpcService {

    /**
     * 校验支付密码
     */
    @Post(a = "application/json; charset=utf8", b = "Accept: application/json")
    @Interception(FinPayHeadersInterception.class)
    @Path("api/biz/pay/password/verify")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void verifyPassword(@BodyParameter(a = "") HashMap<String, Object> params,
                        @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 获取密码熔断信息
     */
    @Post(a = "application/json; charset=utf8", b = "Accept: application/json")
    @Interception(FinPayHeadersInterception.class)
    @Path("api/biz/pay/password/ctrl")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void getPsdCtrlInfo(@BodyParameter(a = "") HashMap<String, Object> params,
                        @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    /**
     * 申请密码加密key
     */
    @Post(a = "application/json; charset=utf8", b = "Accept: application/json")
    @Interception(FinPayHeadersInterception.class)
    @Path("api/biz/pay/password/get_enc_key")
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void getPsdEncryptKey(@BodyParameter(a = "") HashMap<String, Object> params,
                        @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);


    /**
     * Called from FinPayVerifyHttpManager.signWithPayChannel with the merchant, card and cached
     * token plus fixed string codes. It shares the JSON body setup of the other three, and the
     * different order of its annotations does not change how they apply.
     */
    @Post(a = "application/json; charset=utf8", b = "Accept: application/json")
    @Path("api/biz/agreement/sign_with_assigned_pay_channel")
    @Interception(FinPayHeadersInterception.class)
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void signWithPayChannel(@BodyParameter(a = "") HashMap<String, Object> params,
                            @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

}
