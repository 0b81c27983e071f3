/*
 * Declares the RPC interface for reporting failure data, a JSON POST with the body serialized and
 * the reply deserialized through Gson. BizAccessInterceptor wraps each call made through this
 * interface, and the result comes back through a callback.
 */
package com.didi.security.diface.fpp;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.util.Map;

/**
 * 失败数据上报
 */
public class ReportFailedModel {

    public ReportFailedModel(Context context) {
        context.getApplicationContext();
    }

    public void report(ReportFailedParam param, final AbsHttpCallback<ReportFailedResult> callback) {
    }

    @Interception(BizAccessInterceptor.class)
    public interface IReportFailedRequester extends RpcService {
        /**
         * The query map and the ReportFailedParam body are passed in as given, and the
         * ReportFailedResult arrives through the callback, not as a return value.
         */
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        @Post(contentType = "application/json")
        void report(
                @QueryParameter("") Map<String, Object> queryParam,
                @BodyParameter("") ReportFailedParam param,
                Callback<ReportFailedResult> callback);
    }
}
