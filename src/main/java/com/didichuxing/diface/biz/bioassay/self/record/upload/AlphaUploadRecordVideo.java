/*
 * Uploads a recorded video file to a capture endpoint, encrypting it with a key generated for each
 * upload. scheduleUpload checks its inputs and waits 2 seconds on the main looper. It then checks
 * the file size against a limit for the current network type and builds AlphaVideoParams.
 * uploadRecord serializes those params and sends them with the encrypted video through the RPC
 * interface declared at the end. Each path after the delay reports the outcome and deletes the
 * local file.
 */
package com.didichuxing.diface.biz.bioassay.self.record.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.data.ResultNothing;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.NetworkUtils;
import com.didichuxing.diface.biz.bioassay.self.record.report.DiFaceAlphaReportHelper;
import com.didichuxing.diface.biz.bioassay.self.record.strategy.RecordAction;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.utils.FileUtils;
import com.didichuxing.diface.utils.HttpUtils;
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
import java.util.Map;
import java.util.TreeMap;

public class AlphaUploadRecordVideo {

    /**
     * Holds the application context, not the caller's, because the delayed runnable and the
     * callbacks keep using it.
     */
    private final Context appContext;
    private final IUploadCaptureRequester requester;
    /**
     * Bound to the main looper, so the delayed upload check runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AlphaUploadRecordVideo(Context context) {
        this.appContext = context.getApplicationContext();
        // The service URL is built from IUploadCaptureRequester.API.
        this.requester = new RpcServiceFactory(context).newRpcService(IUploadCaptureRequester.class,
                HttpUtils.buildUrl(IUploadCaptureRequester.API));
    }

    public final void uploadRecord(AlphaVideoParams params,
                                   AbsRpcCallback<NewBaseResult<ResultNothing>, ResultNothing> callback) {
        // The same key is encrypted into the "sc" extra and used to encrypt the video below, so
        // both must come from this one call.
        byte[] key = Encrypter.generateKey();
        params.buildExtra("sc",
                Encrypter.encryptKey(key));

        // The params are serialized after the "sc" extra is added, so the extra goes into the JSON
        // that the query and body maps are built from.
        String json = new Gson().toJson(params);
        Map<String, Object> map = HttpUtils.getQueryParams(json);
        Map multipartMap = HttpUtils.getBodyParams(json);

        // A null body map is replaced with an empty one so the video entry can still be added.
        if (null == multipartMap) {
            multipartMap = new TreeMap<>();
        }
        multipartMap.put("video",
                Encrypter.encryptFile(params.video, key));

        requester.upload(map, multipartMap, callback);
    }

    /**
     * Uploads the recorded video after a 2s delay if the network and file size allow it;
     * the local file is deleted afterwards in every case.
     *
     * @param action the record action that produced the video
     */
    public final void scheduleUpload(final GuideResult.Result.CaptureInfo captureInfo,
                                     final String sessionId,
                                     final String videoPath,
                                     final RecordAction action) {
        // Returns without reporting or deleting when any input is missing or the file is absent.
        if (captureInfo == null || TextUtils.isEmpty(sessionId)
                || TextUtils.isEmpty(videoPath) || !(new File(videoPath).exists())) {
            return;
        }
        if (action == RecordAction.EXIT) {
            return;
        }
        // The file is read only after the 2000 ms delay, so its size reflects whatever was written
        // by then.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final File file = new File(videoPath);
                if (!isUploadable(file)) {
                    DiFaceAlphaReportHelper.reportVideoUpload(appContext, action, false);
                    FileUtils.deleteFile(file);
                    LogUtils.log("xxxx", "ifUpload: false : ");
                    return;
                }
                AlphaVideoParams params = new AlphaVideoParams();
                params.sessionId = sessionId;
                params.video = file;
                // HAVE_FACE_RECORD selects captureAttackType. Every other action that reaches here
                // selects captureDetectType.
                params.collectVideoType = action == RecordAction.HAVE_FACE_RECORD
                        ? captureInfo.captureAttackType : captureInfo.captureDetectType;

                uploadRecord(params, new AbsRpcCallback<NewBaseResult<ResultNothing>, ResultNothing>() {

                    @Override
                    protected void onFailure(int code, String msg) {
                        DiFaceAlphaReportHelper.reportVideoUpload(appContext, action, false);
                        FileUtils.deleteFile(file);
                        LogUtils.log("xxxx", "failure: code : " + code + "  msg : " + msg);
                    }

                    @Override
                    protected void onSuccess(ResultNothing data, int code, String msg) {
                        DiFaceAlphaReportHelper.reportVideoUpload(appContext, action, true);
                        FileUtils.deleteFile(file);
                        LogUtils.log("xxxx", "success: code : " + code + "  msg : " + msg);
                    }
                });
            }

            /**
             * Whether the file size (in KB) is within the threshold for the current network type.
             */
            private boolean isUploadable(File file) {
                // Integer division truncates, so a 3,145,728-byte file counts as 3072 KB and a
                // 1000-byte file counts as 0.
                long fileSize = file.length() / 1024;
                // Thresholds are multiplied by 1024 before comparison: with thresholdWifi 3 on
                // Wi-Fi, the 3072 KB file passes. If Wi-Fi is connected but the file is over its
                // limit, the mobile clause is still checked. With neither network connected, the
                // result is false.
                return (NetworkUtils.isWifiConnected(appContext) &&
                        fileSize <= captureInfo.thresholdWifi * 1024)
                        || (NetworkUtils.isMobileConnected(appContext) &&
                        fileSize <= captureInfo.threshold4G * 1024);
            }
        }, 2000);
    }

    @Interception(value = BizAccessInterceptor.class)
    public interface IUploadCaptureRequester extends RpcService {

        String API = "dd_face_data_burial_capture_push2";

        /**
         * Sends a multipart POST with the query map as URL parameters and the body map, including
         * the encrypted video, as form parts. The response is parsed with Gson into NewBaseResult.
         */
        @Post(value = "multipart/form-data")
        @Deserialization(value = GsonDeserializer.class)
        @Serialization(value = MultipartSerializer.class)
        void upload(@QueryParameter(value = "") Map<String, Object> params,
                    @BodyParameter(value = "") Map<String, Object> multipartParams,
                    AbsRpcCallback<NewBaseResult<ResultNothing>, ResultNothing> callback);
    }

}
