/*
 * Posts JSON requests that each carry a shared set of extra values. putExtra adds to a static
 * JSONObject that lives as long as the class. post writes that object's text under "extra" in the
 * caller's params, then serialises and sends them.
 */
package com.didichuxing.diface.utils;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.dfbasesdk.http.AbsOkHttpCallback;
import com.didichuxing.dfbasesdk.utils.CheckUtils;
import com.didichuxing.dfbasesdk.utils.DFApi;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DifaceApi {

    /**
     * Shared by all callers and never cleared here; a later putExtra with the same key replaces
     * the earlier value.
     */
    private static JSONObject extras = new JSONObject();

    public static void putExtra(String key, Object value) {
        try {
            extras.put(key, value);
        } catch (JSONException e) {
            LogUtils.logError(e);
        }
    }

    public static String getExtras() {
        return extras.toString();
    }

    public static <T extends BaseInnerResult> void post(String url, Map<String, Object> params, AbsOkHttpCallback<T> httpCallback) {
        // The check must pass before the caller's map is modified in place. extras travels as a
        // JSON string, not as a nested object.
        CheckUtils.check(!params.containsKey("extra"), "params already contains extra key!!!");
        params.put("extra", extras.toString());

        String jsonParam = GsonUtils.toJson(params);
        DFApi.post(url, jsonParam, httpCallback);
    }
}
