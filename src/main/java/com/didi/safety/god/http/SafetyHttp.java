package com.didi.safety.god.http;

import android.content.Context;
import android.text.TextUtils;

import com.didi.safety.god.manager.SafetyGod;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The document capture server: its calls, the host (set by the host app through
 * {@link SafetyGod#customUrl} or {@link #setHost}) and the parameters every call carries.
 */
public final class SafetyHttp {

    /** What to do with a business code: go on, try again, or give up. */
    public enum HttpAction {
        SUCCESS,
        RETRY,
        QUIT
    }

    private static String host;
    private static final Map<String, Object> commonBodyParams = new HashMap<>();

    private SafetyHttp() {
    }

    public static void setHost(String h) {
        host = h;
    }

    public static String getHost() {
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return SafetyGod.customUrl == null ? "" : SafetyGod.customUrl;
    }

    public static String getApiHost() {
        return getHost();
    }

    public static String getBaseUrl() {
        return getHost();
    }

    /** Starts a new flow: clears the body parameters and puts the device's ones in. */
    public static void initParams(Context context) {
        synchronized (commonBodyParams) {
            commonBodyParams.clear();
            commonBodyParams.put("appVersion", WsgSecInfo.appVersionName(context));
            commonBodyParams.put("osType", "android");
            commonBodyParams.put("osVersion", WsgSecInfo.osVersion(context));
            commonBodyParams.put("model", WsgSecInfo.model(context));
            commonBodyParams.put("brand", WsgSecInfo.brand(context));
        }
    }

    /** The body parameters of this flow; callers add token, keeperId, bizCode, cardArray. */
    public static Map<String, Object> getCommonBodyParams() {
        return commonBodyParams;
    }

    public static Map<String, Object> getCommonParams() {
        return commonBodyParams;
    }

    /** A copy of the body parameters, for one request. */
    public static Map<String, Object> getBaseParams() {
        synchronized (commonBodyParams) {
            return new HashMap<>(commonBodyParams);
        }
    }

    public static Map<String, Object> getQueryParams() {
        Map<String, Object> q = new HashMap<>();
        q.put("apiVersion", "1.0.0");
        return q;
    }

    public static Map<String, Object> getExtraParams() {
        return getQueryParams();
    }

    public static Map<String, Object> getUploadKey() {
        Map<String, Object> q = getQueryParams();
        q.put("postKey", "data");
        return q;
    }

    /** 100000 success, 100002 try again, anything else ends the flow. */
    public static HttpAction getAction(int code) {
        if (code == 100000) {
            return HttpAction.SUCCESS;
        }
        return code == 100002 ? HttpAction.RETRY : HttpAction.QUIT;
    }

    /** The action for an upload's error code: same reading as {@link #getAction}. */
    public static HttpAction getErrorAction(int code) {
        return getAction(code);
    }

    public interface SafetyRequest extends RpcService {
        @Post(contentType = "application/json")
        @Path("risk_god_get_ocr_sdk")
        @Serialization(GsonSerializer.class)
        @Deserialization(StringDeserializer.class)
        Object getOcrInfo(@BodyParameter("") Map<String, Object> body,
                          @QueryParameter("") Map<String, Object> query,
                          @TargetThread(ThreadType.MAIN) Callback<String> callback);

        @Post(contentType = "multipart/form-data")
        @Path("risk_god_upload_album_pic")
        @Serialization(MultiSerializerForAccessSecurity.class)
        @Deserialization(StringDeserializer.class)
        Object uploadLocalAlbumPic(@BodyParameter("") Map<String, Object> body,
                                   @QueryParameter("") Map<String, Object> query,
                                   @TargetThread(ThreadType.MAIN) Callback<String> callback);

        @Post(contentType = "multipart/form-data")
        @Path("risk_god_upload_batch_file")
        @Serialization(MultiSerializerForAccessSecurity.class)
        @Deserialization(StringDeserializer.class)
        Object uploadBatchFileOld(@BodyParameter("") Map<String, Object> body,
                                  @QueryParameter("") Map<String, Object> query,
                                  @TargetThread(ThreadType.MAIN) Callback<String> callback);

        @Post(contentType = "multipart/form-data")
        @Path("risk_god_upload_shannon_file")
        @Serialization(MultiSerializerForAccessSecurity.class)
        @Deserialization(StringDeserializer.class)
        Object uploadShannonFile(@BodyParameter("") Map<String, Object> body,
                                 @QueryParameter("") Map<String, Object> query,
                                 @TargetThread(ThreadType.MAIN) Callback<String> callback);
    }
}
