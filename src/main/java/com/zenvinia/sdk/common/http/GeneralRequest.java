/*
 * Sends two requests through an IGeneralRpcService proxy made from the shared RpcServiceFactory
 * for a given host. The share-trip request builds key-sorted parameters, signs them with an MD5
 * digest and merges them over the map returned by CommonParamsUtil.a. The resource request posts a
 * form with common and context parameters and turns the raw JSON reply into a typed success or an
 * error code.
 */
package com.zenvinia.sdk.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.util.CommonParamsUtil;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.MD5;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.app.DIDIBaseApplication;
import com.zenvinia.sdk.common.DDRpcServiceHelper;
import com.zenvinia.sdk.sidebar.sdk.commonapi.CommonAPIPublicParamCombiner;

import java.io.IOException;

import java.util.HashMap;

public class GeneralRequest {

    private IGeneralRpcService mRpcService;

    public static String baseUrl = KFConst.commonHost;
    public static String fallbackUrl = "";

    public GeneralRequest(Context context, String host) {
        context = context.getApplicationContext();
        // The factory must already be set up through DDRpcServiceHelper.init, or this call throws
        // NullPointerException.
        mRpcService = DDRpcServiceHelper
                .getRpcServiceFactory()
                .a(IGeneralRpcService.class, host);
    }

    public final Object requestShareTravelInfo(String orderId, int productId, RpcService.Callback<String> callback) {
        SortedParams sparray = new SortedParams();

        // putParam drops null values, so if LoginFacade.c() yields null, the token key is absent
        // from both the signature and the request.
        putParam(sparray, "token", LoginFacade.c());
        putParam(sparray, "oid", orderId);
        putParam(sparray, "product_type", productId);
        // The signature covers every key put so far, in sorted order, and must be computed last so
        // that it leaves itself out. For oid=9, product_type=1, token=t the digest input is
        // oid=9&product_type=1&token=t&key= followed by the fixed key, and the hex result is
        // lowercased.
        sparray.put("sign", MD5.a(sparray.getNormalSortedUrlParamsString() + "&key=" + "YOUR_SIGN_KEY").toLowerCase());

        HashMap<String, Object> finalParams = CommonParamsUtil.a(new HashMap(), DIDIBaseApplication.getAppContext());
        // Putting the signed entries last lets them replace any entries with the same names from
        // the base map.
        finalParams.putAll(sparray);
        return mRpcService.getShareTravelInfo(finalParams, callback);
    }

    /**
     * Fetches one operation resource by name, the request BannerStore makes for its banner. The
     * callback gets the "data" object read as dataClass; a non-zero errno is passed to onFail, a
     * missing data object or a network/parse failure gives -1.
     */
    public final <T> Object fetchResource(Context context, String resourceName, final FetchCallback<T> callback,
                                          final Class<T> dataClass) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("resource_name", resourceName);
        params.put("menu_id", "king_flower");
        CommonAPIPublicParamCombiner.addCommonParams(params);
        CommonAPIPublicParamCombiner.addContextParams(params, context);
        return mRpcService.getResource(params, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String body) {
                // With no callback the reply is ignored, though the request has still been sent.
                if (callback == null) {
                    return;
                }
                T data = null;
                int errno = -1;
                try {
                    Gson gson = new Gson();
                    JsonObject json = gson.fromJson(body, JsonObject.class);
                    if (json != null) {
                        // A reply without errno counts as 0; a non-numeric errno throws inside
                        // getAsInt and ends in the catch below.
                        errno = json.has("errno") ? json.get("errno").getAsInt() : 0;
                        JsonElement dataJson = json.get("data");
                        if (errno == 0 && dataJson != null && !dataJson.isJsonNull()) {
                            data = gson.fromJson(dataJson, dataClass);
                        }
                    }
                } catch (RuntimeException e) {
                    errno = -1;
                }
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    // An errno of 0 with no usable data is reported as -1, so onFail never
                    // receives 0.
                    callback.onFail(errno != 0 ? errno : -1);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (callback != null) {
                    callback.onFail(-1);
                }
            }
        });
    }

    private void putParam(SortedParams params, String key, Object value) {
        if (params == null || TextUtils.isEmpty(key) || value == null) {
            return;
        }
        params.put(key, value.toString());
    }
}
