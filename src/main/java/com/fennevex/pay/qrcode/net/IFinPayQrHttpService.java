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
    @Path(a = "qrcode/check_need_create_qr_pay")
    @Interception(a = FinPayQrHeadersInterceptor.class)
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    void checkQrPay(@BodyParameter(a = "") HashMap<String, Object> body, @TargetThread(a = ThreadType.MAIN) Callback<JSONObject> callback);

    @Post(b = "Accept: application/json", a = "application/json;charset=UTF-8")
    @Path(a = "card/query")
    @Interception(a = FinPayQrHeadersInterceptor.class)
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    void cardQuery(@BodyParameter(a = "") HashMap<String, Object> body, @TargetThread(a = ThreadType.MAIN) Callback<JSONObject> callback);

    @Post(b = "Accept: application/json", a = "application/json;charset=UTF-8")
    @Path(a = "qrcode/showcode")
    @Interception(a = FinPayQrHeadersInterceptor.class)
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    void showCode(@BodyParameter(a = "") HashMap<String, Object> body, @TargetThread(a = ThreadType.MAIN) Callback<JSONObject> callback);

    @Post(b = "Accept: application/json", a = "application/json;charset=UTF-8")
    @Path(a = "qrcode/change_default_bankcard")
    @Interception(a = FinPayQrHeadersInterceptor.class)
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    void changeBankCard(@BodyParameter(a = "") HashMap<String, Object> body, @TargetThread(a = ThreadType.MAIN) Callback<JSONObject> callback);
}
