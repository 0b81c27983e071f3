package com.fennevex.pay.pay.net;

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

public interface IFinPayRpcHttpService extends RpcService {

    @Post
    @Path(a = "user/unifiedpay")
    @Interception(a = FinPayHeadersInterception.class)
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    void prepay(@QueryParameter(a = "") HashMap<String, Object> requestParams,
                @TargetThread(a = ThreadType.MAIN) Callback<JSONObject> callback);

    @Post
    @Path(a = "user/query")
    @Interception(a = FinPayHeadersInterception.class)
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    void query(@QueryParameter(a = "") HashMap<String, Object> requestParams,
               @TargetThread(a = ThreadType.MAIN) Callback<JSONObject> callback);


    @Post
    @Path(a = "user/query_all_discounts")
    @Interception(a = FinPayHeadersInterception.class)
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    void queryAllDiscounts(@QueryParameter(a = "")HashMap<String,Object> params,
                           @TargetThread(a = ThreadType.MAIN)Callback<JSONObject> callback);

    @Post
    @Path(a = "user/query_display_discount")
    @Interception(a = FinPayHeadersInterception.class)
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    void queryDisplayDiscount(@QueryParameter(a = "")HashMap<String,Object> params,
                              @TargetThread(a = ThreadType.MAIN)Callback<JSONObject> callback);

    @Post
    @Path(a = "user/query_optimal_discount")
    @Interception(a = FinPayHeadersInterception.class)
    @Serialization(a = JSONSerializer.class)
    @Deserialization(a = JSONDeserializer.class)
    void queryOptimalDiscount(@QueryParameter(a = "")HashMap<String,Object> params,
                              @TargetThread(a = ThreadType.MAIN)Callback<JSONObject> callback);
}
