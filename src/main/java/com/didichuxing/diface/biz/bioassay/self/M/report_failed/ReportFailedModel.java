/*
 * Reports a failed liveness attempt to the server. The parameter object is serialized to JSON only
 * so that HttpUtils can extract query parameters; the same object is then sent as a JSON body by
 * GsonSerializer. The response, parsed by GsonDeserializer, or any IOException is passed on to the
 * caller's AbsHttpCallback through HttpUtils.
 */
package com.didichuxing.diface.biz.bioassay.self.M.report_failed;

import android.content.Context;

import com.didi.security.diface.fpp.ReportFailedParam;
import com.didi.security.diface.fpp.ReportFailedResult;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

public class ReportFailedModel {

    private Context context;

    public ReportFailedModel(Context context) {
        // Stores the application context, which RpcServiceFactory receives on each report.
        this.context = context.getApplicationContext();
    }

    /**
     * @param reportFailedParam 上报失败参数
     * @param callback          回调
     */
    public final void report2(final ReportFailedParam reportFailedParam, final AbsHttpCallback<ReportFailedResult> callback) {
        // A fresh service is created for every report, against the URL that HttpUtils maps to this
        // key.
        final IReportFailedRequester requester = new RpcServiceFactory(context).newRpcService(
                IReportFailedRequester.class, HttpUtils.getUrl("dd_face_report_living_fail"));
        String json = new Gson().toJson(reportFailedParam);
        Map<String, Object> query = HttpUtils.getQueryParams(json);
        // Unlike the multipart models, the body here is the typed parameter object itself, not a
        // map, so any field copied into query is still sent in the body as well.
        requester.report(query, reportFailedParam, new RpcService.Callback<ReportFailedResult>() {
            @Override public void onSuccess(ReportFailedResult result) {
                handleResult(result);
            }

            @Override public void onFailure(IOException e) {
                HttpUtils.handleFailure(callback, e);
            }

            private void handleResult(ReportFailedResult result) {
                HttpUtils.handleSuccess(callback, result);
            }
        });
    }


    /**
     * Only the interface-level BizAccessInterceptor applies here; report declares no interceptor
     * of its own.
     */
    @Interception(value = BizAccessInterceptor.class)
    public interface IReportFailedRequester extends RpcService {
        /**
         * 上报活体失败
         *
         * @param query:    查询参数
         * @param body:     请求体参数
         * @param callback: 回调
         */
        @Post(contentType = "application/json")
        @Deserialization(value = GsonDeserializer.class)
        @Serialization(value = GsonSerializer.class)
        void report(@QueryParameter(value = "") Map<String, Object> query,
                    @BodyParameter(value = "") ReportFailedParam body,
                    Callback<ReportFailedResult> callback);
    }
}
