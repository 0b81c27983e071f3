/*
 * Starts a scene: it sends the caller's Bundle to the server's init-config call, interprets the
 * answer, and either reports the outcome straight to the listener or hands the scene to a new
 * ComponentStack. A separate params map collects the same Bundle values, the REQCOMP command, the
 * Bundle as JSON and the response code, and is passed to TraceEventHandler.addTrace after each
 * attempt. RETRY answers resend the whole request, sharing one retryCount field.
 */
package com.didi.greatwall.frame.manager;

import android.app.Activity;
import android.os.Bundle;

import com.didi.greatwall.frame.http.GreatWallHttp;
import com.didi.greatwall.frame.http.GreatWallResponse;
import com.didi.greatwall.frame.http.StartSceneResponseData;
import com.didi.greatwall.frame.http.TraceEventHandler;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.util.log.GLogger;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件流转服务，按照组件顺序一步一步走
 */
public class ComponentManagerService {

    /**
     * Counts startScene resends; retryCount++ < 2 allows two.
     */
    private int retryCount;

    /**
     * Trace data, not the request body; it accumulates across resends and is reused for every
     * addTrace call.
     */
    private Map<String, Object> params = new HashMap<>();

    private GLogger logger = GLogger.create();

    private Activity activity;

    /**
     * Each attempt builds a fresh request whose body is only the copied Bundle values; cmd, params
     * and code go only into the trace map. A missing response or data, a non-success code or a
     * transport failure give event 4, with a {"result":{"code","msg"}} JSON once a body was read;
     * body code 100000 gives event 0; 100001, 100003 and other success codes go to dispatchScene.
     */
    public final void startScene(final Bundle bundle, final ComponentListener listener) {
        GreatWallHttp.GreatWallRequest request = new RpcServiceFactory(activity).newRpcService(GreatWallHttp.GreatWallRequest.class, GreatWallHttp.BASE_URL);
        Map<String, Object> data = new HashMap<>();
        copyBundle(bundle, data);
        params.putAll(data);
        params.put("cmd", "REQCOMP");
        JSONObject jsonObject = bundleToJson(bundle);
        params.put("params", jsonObject);
        request.getInitConfig(data, new RpcService.Callback<GreatWallResponse<StartSceneResponseData>>() {
            @Override
            public void onSuccess(GreatWallResponse<StartSceneResponseData> response) {
                // 打印服务端初始化的数据
                ComponentManagerService.this.logger.debug("init scene success,retryCount = " + retryCount + ",value = " + response);
                if (response == null) {
                    // 如果这边返回是空, 就没法走下去了
                    listener.onEvent(4, null);
                } else {
                    int apiCode = response.getApiCode();
                    StartSceneResponseData data = response.getData();
                    // A response without a payload ends this attempt with event 4.
                    if (data == null) {
                        if (listener != null) {
                            listener.onEvent(4, null);
                        }
                        TraceEventHandler.addTrace(params);
                        return;
                    }
                    int code = data.getCode();
                    params.put("code", code);
                    JSONObject json = new JSONObject();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("code", data.getCode());
                        object.put("msg", data.getMsg());
                        json.put("result", object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GreatWallHttp.HttpAction action = GreatWallHttp.parseApiCode(apiCode);
                    if (action == GreatWallHttp.HttpAction.SUCCESS) {
                        GreatWallHttp.HttpAction temp = GreatWallHttp.parseCode(data.getCode());
                        // 100003 and 100001 are accepted even when parseCode does not classify
                        // them as SUCCESS, so they reach dispatchScene.
                        if (temp == GreatWallHttp.HttpAction.SUCCESS || data.getCode() == 100003 || data.getCode() == 100001) {
                            StartSceneResponseData response1 = response.getData();
                            if (listener != null) {
                                if (response1 == null) {
                                    listener.onEvent(4, json);
                                } else {
                                    int result = response1.getCode();
                                    if (result == 100000) {
                                        listener.onEvent(0, null);
                                    } else {
                                        dispatchScene(bundle, listener, response1);
                                    }
                                }
                            }
                        } else if (temp == GreatWallHttp.HttpAction.RETRY && retryCount++ < 2) {
                            startScene(bundle, listener);
                        } else if (listener != null) {
                            listener.onEvent(4, json);
                        }
                    } else if (action == GreatWallHttp.HttpAction.RETRY && retryCount++ < 2) {
                        startScene(bundle, listener);
                    } else if (listener != null) {
                        listener.onEvent(4, json);
                    }
                }
                // Runs for every answered attempt except the no-data case, which traced before
                // returning; a resend has already been started by this point, so each attempt is
                // traced on its own.
                TraceEventHandler.addTrace(params);
            }

            @Override
            public void onFailure(IOException e) {
                logger.info("init scene onFailure", e);
                if (listener != null) {
                    listener.onEvent(4, null);
                }
                // The trace records code -1 for a transport failure.
                params.put("code", -1);
                TraceEventHandler.addTrace(params);
            }
        });
    }

    /**
     * Acts on a successful scene answer unless the activity is finishing, in which case the
     * listener gets no event at all. 100000 reports event 0, 100001 and 100003 both start a new
     * ComponentStack with the activity, Bundle, listener and response, and any other code sends no
     * event.
     */
    private void dispatchScene(Bundle bundle, ComponentListener listener, StartSceneResponseData content) {
        boolean activityFinish = activity.isFinishing();
        logger.info("begin doBrick....... activity finish = " + activityFinish);
        if (activityFinish) {
            return;
        }
        int code = content.getCode();
        if (code == 100000) {
            if (listener != null) {
                listener.onEvent(0, null);
            }
        } else if (code == 100003) {
            ComponentStack mComponentStack = new ComponentStack();
            mComponentStack.start(activity, bundle, listener, content);
        } else if (code == 100001) {
            ComponentStack mComponentStack = new ComponentStack();
            mComponentStack.start(activity, bundle, listener, content);
        }
    }

    /**
     * Copies each Bundle entry into the map as the value object itself; a null argument or empty
     * Bundle leaves the map unchanged, and existing map keys are overwritten.
     */
    static void copyBundle(Bundle bundle, Map<String, Object> data) {
        if (bundle == null || data == null) {
            return;
        }
        if (bundle.isEmpty()) {
            return;
        }
        for (String str : bundle.keySet()) {
            data.put(str, bundle.get(str));
        }
    }

    /**
     * Builds a JSONObject with one entry per Bundle key; a null Bundle yields an empty object, and
     * a key whose put throws JSONException is skipped while the rest are still copied.
     */
    private static JSONObject bundleToJson(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        if (bundle != null) {
            for (String s : bundle.keySet()) {
                Object obj = bundle.get(s);
                try {
                    jsonObject.put(s, bundle.get(s));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

}
