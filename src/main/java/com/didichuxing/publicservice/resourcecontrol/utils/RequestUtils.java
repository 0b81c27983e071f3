/*
 * Sends resource requests to the resource service in two ways. postRequest merges in
 * ResourceManager's common parameters, applies the home-popup city rule, strips spaces and signs
 * the map. It then sends the map through the RPC service and reports a parsed HttpResult or
 * onFailure to the caller's callback. postRequestNotAddPublicParams instead form-encodes the
 * caller's map as given and posts it with HttpURLConnection on a background pool, reporting
 * onSuccess or onFail on the main thread. In both paths a body that is not JSON is wrapped as raw
 * text instead of failing, and postRequest changes the map the caller passed in.
 */
package com.didichuxing.publicservice.resourcecontrol.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.logging.Logger;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.publicservice.general.AppUtils;
import com.didichuxing.publicservice.general.SecutityKey;
import com.didichuxing.publicservice.network.HttpHelper;
import com.didichuxing.publicservice.network.IResourceService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtils {
    public static void postRequest(final Context context, HashMap<String, String> params, final HttpHelper
            .RequestCallBack back, Boolean useNewHost) {
        // Without a context the request is dropped after logging: the callback is never called, so
        // a caller waiting on it gets no answer.
        if (context == null) {
            AppUtils.log("RequestUtils -> postRequest ======= urlParams, context is null... resourceUrl: /mget");
            return;
        }
        // Common parameters are put after the caller's, so on a shared key the common value
        // replaces the caller's. A null params map throws here.
        params.putAll(ResourceManager.getInstance().getCommonParams());
        // Runs after the merge so the home-popup rule sees the merged lat, lng and city_id, and
        // before signing so a changed city_id is covered by sig.
        removeCityParam(params);

        //process all params
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Replacing the value of an existing key is not a structural change, so the iteration
            // is not broken. Spaces go before signing, so "a b" is both sent and signed as "ab".
            if (entry.getValue() != null) {
                params.put(entry.getKey(), entry.getValue().replace(" ", ""));
            }
        }

        //get signature
        if (SecutityKey.instance == null) {
            // Creates the shared SecutityKey instance on first use when nothing has set it yet.
            SecutityKey.instance = new SecutityKey();
        }
        String encode = ResourceManager.SECRET;
        // The signature covers every parameter present at this point, with "from" still unencoded.
        // "sig" itself is added afterwards, and "from" is URL-encoded only below.
        params.put("sig", SecutityKey.sign(encode, params));

        if (params.get("from") != null) {
            if ("".equals(params.get("from"))) {
                ResourceManager.getInstance().getClass();
            } else {
                ResourceManager.getInstance().getClass();
            }
            String from = params.get("from");
            Logger logger = AppUtils.logger;
            String encodedFrom = "";
            // A null or empty "from" is sent as an empty string; any other value is URL-encoded in
            // UTF-8, so "a&b" becomes "a%26b".
            if (!TextUtils.isEmpty(from)) {
                try {
                    encodedFrom = URLEncoder.encode(from, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Java always supports UTF-8, so this branch is not expected to run.
                    throw new RuntimeException(e);
                }
            }
            params.put("from", encodedFrom);
        } else {
            ResourceManager.getInstance().getClass();
        }
        String resourceUrl = null;
        // useNewHost is a boxed Boolean, so passing null throws NullPointerException when it is
        // unboxed here.
        if (useNewHost) {
            resourceUrl = "https://res-new.example/resapi";
        } else {
            resourceUrl =  "https://res.example/os/gs/resapi/activity";
        }
        IResourceService service = new RpcServiceFactory(context).c(IResourceService.class, resourceUrl);
        service.getOperationCard(params, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String response) {

                HttpHelper.HttpResult httpResult;
                // The body is parsed as a JSON object when possible; otherwise the raw string is
                // wrapped, so a non-JSON answer still reaches onSuccess.
                try {
                    JSONObject info = new JSONObject(response);
                    httpResult = new HttpHelper.HttpResult(info);
                } catch (JSONException e) {
                    String message = "RequestUtils" + e.getMessage();
                    if (AppUtils.logEnabled) {
                        AppUtils.logger.e(message);
                    }
                    httpResult = new HttpHelper.HttpResult(response);
                }
                back.onSuccess(httpResult);
            }

            @Override
            public void onFailure(@NonNull IOException e) {
                // The IOException is not passed on; the caller learns only that the request
                // failed.
                back.onFailure();
            }
        });
    }

    /**
     * 主要用于homepopup 请求时候 处理
     */

    public static void removeCityParam(HashMap<String, String> params) {

        // Applies only when resource_names is exactly "p_home_popup", compared null-safely. Any
        // other value, including null, leaves params unchanged.
        String resource_names = params.get("resource_names");
        if (!TextUtils.equals(resource_names, "p_home_popup")) {
            return;
        }
        // 仅在有经纬度参数时将 city_id 置为 -1
        if (Apollo.getToggle("kf_home_popup_req_remove_city").allow()) {
            String lat = params.get("lat");
            String lng = params.get("lng");
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                params.put("city_id", "-1");
            }
        }
    }

    /**
     * Posts params (without the common parameters) to path on the resource service; the host is a
     * setting: the system property "publicservice.host", else the resource host. The answer
     * comes on the main thread; a body that is not JSON is passed on as text.
     */
    public static void postRequestNotAddPublicParams(final String path, final HashMap<String, String> params,
                                                     final HttpHelper.RequestCallBack back) {
        // The default of 10000 ms applies separately to connecting and to each read, so a slow
        // server can take longer than 10 s in total.
        postRequestNotAddPublicParams(path, params, back, 10000);
    }

    public static void postRequestNotAddPublicParams(final String path, final HashMap<String, String> params,
                                                     final HttpHelper.RequestCallBack back, final int timeoutMs) {
        // The handler is bound to the main looper, so the result arrives on the main thread
        // whichever thread calls this.
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        // Network I/O runs on AsyncTask's shared thread pool, so this method returns at once
        // without blocking the caller.
        android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                java.net.HttpURLConnection c = null;
                try {
                    StringBuilder form = new StringBuilder();
                    if (params != null) {
                        for (Map.Entry<String, String> e : params.entrySet()) {
                            // Null values are skipped, and keys and values are URL-encoded. For
                            // example, {a="x y", b=null} becomes "a=x+y". Pairs follow the map's
                            // iteration order.
                            if (e.getValue() == null) {
                                continue;
                            }
                            if (form.length() > 0) {
                                form.append('&');
                            }
                            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                        }
                    }
                    // The path is appended to the host unchanged, so it must carry its own leading
                    // slash. A malformed URL is caught below and ends in onFail.
                    String host = System.getProperty("publicservice.host", "https://res.example/os/gs");
                    c = (java.net.HttpURLConnection) new java.net.URL(host + path).openConnection();
                    c.setConnectTimeout(timeoutMs);
                    c.setReadTimeout(timeoutMs);
                    c.setDoOutput(true);
                    c.setRequestMethod("POST");
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    c.getOutputStream().write(form.toString().getBytes("UTF-8"));
                    // Only status 200 is read. Any other status, such as 204 or 500, leaves body
                    // null and ends in onFail.
                    if (c.getResponseCode() == 200) {
                        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int n;
                        java.io.InputStream in = c.getInputStream();
                        // Reads to the end of the stream and decodes the whole body as UTF-8 once
                        // at the end, so multi-byte characters split across 4096-byte chunks stay
                        // intact.
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                        body = out.toString("UTF-8");
                    }
                } catch (Exception e) {
                    // Timeouts and I/O or encoding errors are only logged. body stays null, so the
                    // callback still runs and gets onFail.
                    AppUtils.log("RequestUtils " + path + " failed: " + e);
                } finally {
                    if (c != null) {
                        // Disconnecting in finally releases the connection on success and on
                        // failure alike.
                        c.disconnect();
                    }
                }
                final String result = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the request is still sent, but its result is
                        // discarded.
                        if (back == null) {
                            return;
                        }
                        if (result == null) {
                            // This path reports failure through onFail, while postRequest uses
                            // onFailure.
                            back.onFail();
                            return;
                        }
                        HttpHelper.HttpResult httpResult;
                        try {
                            httpResult = new HttpHelper.HttpResult(new JSONObject(result));
                        } catch (JSONException e) {
                            httpResult = new HttpHelper.HttpResult(result);
                        }
                        back.onSuccess(httpResult);
                    }
                });
            }
        });
    }

    /** Same as {@link #removeCityParam(HashMap)} for any map. */
    public static void checkRemoveCityId(Map<String, String> params) {
        // A HashMap is changed in place. Any other map is copied, processed and copied back with
        // putAll, which is enough because removeCityParam only adds or replaces city_id. A null
        // map is ignored.
        if (params instanceof HashMap) {
            removeCityParam((HashMap<String, String>) params);
        } else if (params != null) {
            HashMap<String, String> copy = new HashMap<>(params);
            removeCityParam(copy);
            params.putAll(copy);
        }
    }
}
