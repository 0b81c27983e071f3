/*
 * Uploads captured files for a session as a multipart POST through one shared instance. upload2
 * builds an UploadCaptureParam holding the session id and an extra entry under "sc", then
 * serializes it to JSON. HttpUtils splits that JSON into query and body maps, the files are
 * attached to the body by name, and IUploadCaptureRequester sends the request. Success and
 * IOException both go to the caller's AbsHttpCallback via HttpUtils, and on success the elapsed
 * time is logged.
 */
package com.didichuxing.diface.biz.bioassay.self.M.upload_capture;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 上传采集文件
 */
public class UploadCaptureModel {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile UploadCaptureModel instance;
    /**
     * applicationContext
     */
    private Context context;

    private UploadCaptureModel(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 获取实例
     *
     * @param context 上下文
     */
    public static UploadCaptureModel getInstance(Context context) {
        // Only the context from the first call that creates the instance is used; contexts passed
        // on later calls are ignored.
        if (instance == null) {
            synchronized (UploadCaptureModel.class) {
                if (instance == null) {
                    instance = new UploadCaptureModel(context);
                }
            }
        }

        return instance;
    }

    /**
     * 上传采集文件
     *
     * @param sessionId    会话ID
     * @param names        文件参数名
     * @param files        文件
     * @param captureExtra 扩展参数
     * @param callback     回调
     */
    public final void upload2(final String sessionId,
                              final List<String> names,
                              final List<File> files,
                              final String captureExtra,
                              final AbsHttpCallback<UploadCaptureResult> callback) {
        // A new RPC service is built for every upload; only the stored context is shared across
        // calls.
        final IUploadCaptureRequester requester = new RpcServiceFactory(context).newRpcService(
                IUploadCaptureRequester.class, HttpUtils.getUrl("risk_face_data_burial_capture_push2"));
        UploadCaptureParam param = new UploadCaptureParam();
        // The extra and session id are set before the JSON is produced, so they take part in the
        // split into query and body.
        param.buildExtra("sc", captureExtra);
        param.sessionId = sessionId;
        String json = new Gson().toJson(param);
        Map<String, Object> query = HttpUtils.getQueryParams(json);
        Map<String, Object> body = HttpUtils.getBodyParams(json);
        // The empty sorted map fallback keeps the file attachment below working when no body
        // parameters come back.
        if (body == null) {
            body = new TreeMap<String, Object>();
        }


        /* 参数名与文件数量不一致时不附带文件 */
        if (names != null && files != null && names.size() == files.size()) {
            // Files pair with names by index. A repeated name keeps only the last file, and null
            // or mismatched lists send no files at all.
            for (int i = 0; i < names.size(); i++) {
                body.put(names.get(i), files.get(i));
            }
        }

        // Captured just before the request is sent, so the logged duration covers the network
        // round trip.
        final long startTime = System.currentTimeMillis();

        requester.upload(query, body, new RpcService.Callback<UploadCaptureResult>() {
            @Override public void onSuccess(UploadCaptureResult result) {
                handleResult(result);
            }

            @Override public void onFailure(IOException e) {
                HttpUtils.handleFailure(callback, e);
            }

            private void handleResult(UploadCaptureResult result) {
                HttpUtils.handleSuccess(callback, result);
                // Measured after the caller's success callback has run, so its time is included;
                // failures are never timed or logged here.
                long totalUsedTime = System.currentTimeMillis() - startTime;
                LogUtils.logMessage("upload consume: " + totalUsedTime + "ms");
            }
        });
    }


    /**
     * Uses the plain MultipartSerializer with no fixed boundary and only the interface-level
     * BizAccessInterceptor.
     */
    @Interception(value = BizAccessInterceptor.class)
    public interface IUploadCaptureRequester extends RpcService {

        /**
         * 上传采集文件
         *
         * @param query:    查询参数
         * @param body:     请求体参数
         * @param callback: 回调
         */
        @Post(contentType = "multipart/form-data")
        @Deserialization(value = GsonDeserializer.class)
        @Serialization(value = MultipartSerializer.class)
        void upload(
                @QueryParameter(value = "") Map<String, Object> query,
                @BodyParameter(value = "") Map<String, Object> body,
                Callback<UploadCaptureResult> callback);
    }
}
