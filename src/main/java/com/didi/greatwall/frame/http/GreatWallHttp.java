package com.didi.greatwall.frame.http;

import android.content.Context;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import com.didi.greatwall.frame.manager.InitListener;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * The verification flow server: its calls, its base URL (from {@link HttpUtils}, set by
 * {@link #init}) and how its answer codes are read.
 */
public final class GreatWallHttp {
    /** Base URL of the flow calls. */
    public static String BASE_URL = HttpUtils.getBaseUrl();
    /** URL the trace events go to. */
    public static String a = HttpUtils.getReportUrl();

    /** What to do with an answer. */
    public enum HttpAction {
        SUCCESS,
        RETRY,
        FAIL
    }

    public GreatWallHttp() {
    }

    private static GreatWallRequest request(Context context) {
        return new RpcServiceFactory(context).newRpcService(GreatWallRequest.class, BASE_URL);
    }

    /** Fetches the parameters of one step; failures come as onFail(4, ...) with the code. */
    public void initComponent(Context context, Map<String, Object> body, final InitListener listener) {
        request(context).getCompParams(body, new RpcService.Callback<GreatWallResponse<ComponentInitResponse>>() {
            @Override
            public void onSuccess(GreatWallResponse<ComponentInitResponse> response) {
                ComponentInitResponse data = response == null ? null : response.getData();
                if (response != null && parseApiCode(response.getApiCode()) == HttpAction.SUCCESS
                        && data != null && parseCode(data.getCode()) == HttpAction.SUCCESS) {
                    listener.onSuccess2(data);
                } else {
                    listener.onFail(4, codeJson(data == null ? -1 : data.getCode(), data == null ? null : data.getMsg()));
                }
            }

            @Override
            public void onFailure(IOException e) {
                listener.onFail(4, codeJson(-1, String.valueOf(e)));
            }
        });
    }

    /** Submits the end of a group of steps; the listener gets 0 on success, else 4. */
    public void commitGroup(Context context, final ComponentListener listener, Map<String, Object> body) {
        request(context).submitEnd(body, new RpcService.Callback<GreatWallResponse<BaseData>>() {
            @Override
            public void onSuccess(GreatWallResponse<BaseData> response) {
                BaseData data = response == null ? null : response.getData();
                boolean ok = response != null && parseApiCode(response.getApiCode()) == HttpAction.SUCCESS
                        && data != null && parseCode(data.getCode()) == HttpAction.SUCCESS;
                listener.onEvent(ok ? 0 : 4, codeJson(data == null ? -1 : data.getCode(), data == null ? null : data.getMsg()));
            }

            @Override
            public void onFailure(IOException e) {
                listener.onEvent(4, codeJson(-1, String.valueOf(e)));
            }
        });
    }

    /**
     * Syncs the state of one finished step; the callback gets the server's BaseData, or a failure
     * when the call or its answer is missing.
     */
    public void commitComponent(Context context, Map<String, Object> body, Component component,
                                final RpcService.Callback<BaseData> callback) {
        request(context).syncComponentState(body, new RpcService.Callback<GreatWallResponse<BaseData>>() {
            @Override
            public void onSuccess(GreatWallResponse<BaseData> response) {
                BaseData data = response == null ? null : response.getData();
                if (data == null) {
                    callback.onFailure(new IOException("empty sync_comp_state answer"));
                } else {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFailure(e);
            }
        });
    }

    private static JSONObject codeJson(int code, String msg) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code);
            o.put("msg", msg);
        } catch (JSONException ignored) {
        }
        return o;
    }

    /** Reads the base URLs again, after the flow's parameters (debug or not) are known. */
    public static void init(Context context) {
        BASE_URL = HttpUtils.getBaseUrl();
        a = HttpUtils.getReportUrl();
    }

    /** apiCode 0 is a good call; 500 and above are worth another try. */
    public static HttpAction parseApiCode(int apiCode) {
        if (apiCode == 0) {
            return HttpAction.SUCCESS;
        }
        return apiCode >= 500 ? HttpAction.RETRY : HttpAction.FAIL;
    }

    /** Business code 100000 is success; 100002 asks to try again. */
    public static HttpAction parseCode(int code) {
        if (code == 100000) {
            return HttpAction.SUCCESS;
        }
        return code == 100002 ? HttpAction.RETRY : HttpAction.FAIL;
    }

    public interface GreatWallRequest extends RpcService {
        @Post(contentType = "application/json")
        @Path("dd_greatwall_start_scene")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object getInitConfig(@BodyParameter("") Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) Callback<GreatWallResponse<StartSceneResponseData>> callback);

        @Post(contentType = "application/json")
        @Path("dd_greatwall_get_comp_params")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object getCompParams(@BodyParameter("") Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) Callback<GreatWallResponse<ComponentInitResponse>> callback);

        @Post(contentType = "application/json")
        @Path("dd_greatwall_sync_comp_state")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object syncComponentState(@BodyParameter("") Map<String, Object> params,
                                  @TargetThread(ThreadType.MAIN) Callback<GreatWallResponse<BaseData>> callback);

        @Post(contentType = "application/json")
        @Path("dd_greatwall_submit_end")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object submitEnd(@BodyParameter("") Map<String, Object> params,
                         @TargetThread(ThreadType.MAIN) Callback<GreatWallResponse<BaseData>> callback);

        @Post(contentType = "application/json")
        @Serialization(GsonSerializer.class)
        @Deserialization(StringDeserializer.class)
        Object traceEvent(@BodyParameter("data") String data,
                          @TargetThread(ThreadType.MAIN) Callback<String> callback);
    }
}
