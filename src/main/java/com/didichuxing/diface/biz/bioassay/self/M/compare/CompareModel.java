/*
 * Sends a face-comparison request as a multipart POST and can embed session info into JPEG bytes.
 * compare2 serializes the parameters to JSON and lets HttpUtils split them into query and body
 * maps. It then adds the in-memory JPEGs to the body under their names and sends everything
 * through IFppCompareRequester, which RpcServiceFactory turns into a service with interceptors and
 * the access-security multipart serializer. The result or IOException reaches the caller's
 * AbsHttpCallback through HttpUtils.
 */
package com.didichuxing.diface.biz.bioassay.self.M.compare;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.http.SecurityAccessWsgInterceptor;
import com.didichuxing.dfbasesdk.utils.BitmapUtils;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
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
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class CompareModel {

    private Context context;

    public CompareModel(Context context) {
        // Keeps the application context rather than the caller's, so no Activity is held; it is
        // handed to RpcServiceFactory on each call.
        this.context = context.getApplicationContext();
    }

    /**
     * @param compareParam 参数
     * @param names        多图上传的参数名
     * @param jpgs         多图上传的文件
     * @param callback     回调
     */
    public final void compare2(final CompareParam compareParam, final List<String> names,
                               final List<MultiSerializerForAccessSecurity.MemJpg> jpgs, final AbsHttpCallback<CompareResult> callback) {
        // A new RPC service is built on every call, against the URL that HttpUtils resolves for
        // this key.
        final IFppCompareRequester requester = new RpcServiceFactory(context).newRpcService(
                IFppCompareRequester.class, HttpUtils.getUrl("dd_face_compare2"));
        String json = new Gson().toJson(compareParam);
        Map<String, Object> query = HttpUtils.getQueryParams(json);
        Map<String, Object> body = HttpUtils.getBodyParams(json);
        // An empty sorted map stands in when the JSON yields no body parameters, so images can
        // still be attached.
        if (body == null) {
            body = new TreeMap<String, Object>();
        }


        /* 参数名与文件数量不一致时不附带图片 */
        if (names != null && jpgs != null && names.size() == jpgs.size()) {
            // Names and images pair by index, so names.get(i) names jpgs.get(i). A null list also
            // skips all images, and a repeated name keeps only the later image, overwriting any
            // JSON body field with that name.
            for (int i = 0; i < names.size(); i++) {
                body.put(names.get(i), jpgs.get(i));
            }
        }


        requester.compare(query, body, new RpcService.Callback<CompareResult>() {
            @Override public void onSuccess(CompareResult result) {
                handleResult(result);
            }

            @Override public void onFailure(IOException e) {
                HttpUtils.handleFailure(callback, e);
            }

            private void handleResult(CompareResult result) {
                HttpUtils.handleSuccess(callback, result);
            }
        });
    }

    private static boolean enabled;

    /**
     * 设置是否使能
     */
    public static void setEnabled(boolean enabled) {
        CompareModel.enabled = enabled;
    }

    /**
     * 将sessionInfo嵌入到jpg数据中
     */
    public final byte[] embedSessionInfo(Context context, byte[] bytes, String sessionInfo) {
        // Returns null for null bytes. If building the JSON or writing it into the image throws
        // anything, the original bytes come back unchanged.
        byte[] acceptableParam = null;

        if (bytes != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("si", sessionInfo);
                // The embedded text is a one-key JSON object, e.g. {"si":"abc"} for sessionInfo
                // "abc"; a null sessionInfo gives {}.
                String acceptableKey = data.toString();
                acceptableParam = BitmapUtils.writeExtraInfo(context, bytes, acceptableKey);
            } catch (Throwable ignored) {
                acceptableParam = bytes;
            }
        }

        return acceptableParam;
    }


    /**
     * BizAccessInterceptor is declared for the whole interface and compare adds
     * SecurityAccessWsgInterceptor; the response is parsed by GsonDeserializer into CompareResult.
     */
    @Interception(value = BizAccessInterceptor.class)
    public interface IFppCompareRequester extends RpcService {
        @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
        @Deserialization(value = GsonDeserializer.class)
        @Interception(value = SecurityAccessWsgInterceptor.class)
        @Serialization(value = MultiSerializerForAccessSecurity.class)
        void compare(
                @QueryParameter(value = "") Map<String, Object> query,
                @BodyParameter(value = "") Map<String, Object> body,
                Callback<CompareResult> callback);
    }
}
