package com.fennevex.pay.qrcode.net;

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

public interface IFinPayQrHttpService2 extends RpcService {

    @Post(b = "Accept: application/json")
    @Path("qrcode/query_pay_status")
    @Interception(FinPayQrHeadersInterceptor.class)
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void queryPayStatus(@QueryParameter("") HashMap<String, Object> query, @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);
}
