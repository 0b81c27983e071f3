/*
 * Declares the payment RPC endpoints for unified prepay, order query and three discount queries,
 * as an RpcService interface whose annotations describe each HTTP call. Every method POSTs to a
 * relative path, runs FinPayHeadersInterception, uses the JSON serializer and deserializer, and
 * hands the reply to a callback marked for the main thread.
 */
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

    /**
     * Each call returns void, so results arrive only through the callback, as a JSONObject on
     * success or an IOException on failure.
     */
    @Post
    @Path("user/unifiedpay")
    @Interception(FinPayHeadersInterception.class)
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void prepay(@QueryParameter("") HashMap<String, Object> requestParams,
                @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

    @Post
    @Path("user/query")
    @Interception(FinPayHeadersInterception.class)
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void query(@QueryParameter("") HashMap<String, Object> requestParams,
               @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);


    /**
     * The three discount queries differ only in path and are otherwise declared like prepay.
     */
    @Post
    @Path("user/query_all_discounts")
    @Interception(FinPayHeadersInterception.class)
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void queryAllDiscounts(@QueryParameter("")HashMap<String,Object> params,
                           @TargetThread(ThreadType.MAIN)Callback<JSONObject> callback);

    @Post
    @Path("user/query_display_discount")
    @Interception(FinPayHeadersInterception.class)
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void queryDisplayDiscount(@QueryParameter("")HashMap<String,Object> params,
                              @TargetThread(ThreadType.MAIN)Callback<JSONObject> callback);

    @Post
    @Path("user/query_optimal_discount")
    @Interception(FinPayHeadersInterception.class)
    @Serialization(JSONSerializer.class)
    @Deserialization(JSONDeserializer.class)
    void queryOptimalDiscount(@QueryParameter("")HashMap<String,Object> params,
                              @TargetThread(ThreadType.MAIN)Callback<JSONObject> callback);
}
