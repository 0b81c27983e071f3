/*
 * Declares the RPC calls for passenger trip history under the "/passenger" path. One call deletes
 * an order and the other fetches history records. Each takes a string-to-string map of query
 * parameters, uses Gson to serialize requests and deserialize responses, and marks its callback
 * for the worker thread.
 */
package com.zenvinia.sdk.sidebar.history.net;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.zenvinia.sdk.push.http.BaseObject;
import com.zenvinia.sdk.sidebar.history.model.HistoryOrdersResponse;

import java.util.HashMap;

public class HistoryService {
   
    /**
     * 代表历史行程相关的RPC服务
     */
    @Path(a = "/passenger")
    public interface HistoryServiceRpc extends RpcService{
    
        /**
         * The delete response is parsed only as a BaseObject, so callers get the shared status
         * fields and no entity.
         */
        @Path(a = "/deleteorder")
        @Serialization(a = GsonSerializer.class)
        @Deserialization(a = GsonDeserializer.class)
        Object deleteRecords(@QueryParameter(a = "") HashMap<String, String> params,
                             @TargetThread(a = ThreadType.WORKER) Callback<BaseObject> callback);
    
        /**
         * Results are parsed into HistoryOrdersResponse; unlike
         * HistoryRecordStore.HistoryRecordService, these callbacks target the worker thread rather
         * than the main thread.
         */
        @Path(a = "/history")
        @Serialization(a = GsonSerializer.class)
        @Deserialization(a = GsonDeserializer.class)
        Object getHistoryRecords(@QueryParameter(a = "") HashMap<String, String> params,
                                 @TargetThread(a = ThreadType.WORKER) Callback<HistoryOrdersResponse> callback);
    }
}
