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
    /**
     * Changes the caller's map: merges common params, strips spaces, adds sig and encodes from.
     * When context is null it only logs, and back is never called. useNewHost must not be null,
     * because it is unboxed.
     */
    public static void postRequest(final Context context, HashMap<String, String> params, final HttpHelper
            .RequestCallBack back, Boolean useNewHost) {
        if (context == null) {
            AppUtils.log("RequestUtils -> postRequest ======= urlParams, context is null... resourceUrl: /mget");
            return;
        }
        // Common params overwrite caller keys of the same name and are merged before signing, so
        // the sig covers them.
        params.putAll(ResourceManager.getInstance().getCommonParams());
        removeCityParam(params);

        //process all params
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                params.put(entry.getKey(), entry.getValue().replace(" ", ""));
            }
        }

        //get signature
        if (SecutityKey.instance == null) {
            SecutityKey.instance = new SecutityKey();
        }
        String encode = ResourceManager.signKey;
        // Signed after space stripping and city handling but before from is URL-encoded, so the
        // sig covers the raw from value.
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
            // An empty from stays empty. UTF-8 is always supported, so the catch does not run.
            if (!TextUtils.isEmpty(from)) {
                try {
                    encodedFrom = URLEncoder.encode(from, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
            params.put("from", encodedFrom);
        } else {
            ResourceManager.getInstance().getClass();
        }
        String resourceUrl = null;
        // Only the host changes. Both hosts get the same params.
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
                // A body that is not JSON still counts as success and is wrapped as raw text.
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
            public void a(@NonNull IOException e) {
                back.onFailure();
            }
        });
    }

    /**
     * 主要用于homepopup 请求时候 处理
     */

    public static void removeCityParam(HashMap<String, String> params) {

        // Only p_home_popup requests are changed. All others return with params untouched.
        String resource_names = params.get("resource_names");
        if (!TextUtils.equals(resource_names, "p_home_popup")) {
            return;
        }
        // 仅在有经纬度参数时将 city_id 置为 -1
        if (Apollo.a.b("kf_home_popup_req_remove_city").a()) {
            String lat = params.get("lat");
            String lng = params.get("lng");
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                // -1 replaces any city_id, including one from the common params merged earlier.
                params.put("city_id", "-1");
            }
        }
    }
}
