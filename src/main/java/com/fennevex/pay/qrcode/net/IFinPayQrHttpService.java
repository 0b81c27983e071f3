package com.fennevex.pay.qrcode.net;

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

public interface IFinPayQrHttpService extends RpcService {

    @Post(b = "Accept: application/json", a = "application/json;charset=UTF-8")
    @Path("qrcode/check_need_create_qr_pay")
    @Interception(FinPayQrHeadersInterceptor.class)
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void checkQrPay(@BodyParameter(a = "") HashMap<String, Object> body, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    @Post(b = "Accept: application/json", a = "application/json;charset=UTF-8")
    @Path("card/query")
    @Interception(FinPayQrHeadersInterceptor.class)
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void cardQuery(@BodyParameter(a = "") HashMap<String, Object> body, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    @Post(b = "Accept: application/json", a = "application/json;charset=UTF-8")
    @Path("qrcode/showcode")
    @Interception(FinPayQrHeadersInterceptor.class)
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void showCode(@BodyParameter(a = "") HashMap<String, Object> body, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    @Post(b = "Accept: application/json", a = "application/json;charset=UTF-8")
    @Path("qrcode/change_default_bankcard")
    @Interception(FinPayQrHeadersInterceptor.class)
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void changeBankCard(@BodyParameter(a = "") HashMap<String, Object> body, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);
}
