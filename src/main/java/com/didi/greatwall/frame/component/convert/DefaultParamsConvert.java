/*
 * Fills a page Bundle with only the keys shared with the other converters: the serialized
 * procedure result, token, debug flag and environment, optional notify data and the procedure
 * params as JSON text. A null procedureResult or procedureParams leaves those keys out. Exceptions
 * are printed, and the Bundle built so far is returned.
 */
package com.didi.greatwall.frame.component.convert;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didichuxing.dfbasesdk.utils.GsonUtils;

import org.json.JSONObject;

/**
 * 默认参数转换器
 */
public class DefaultParamsConvert implements ComponentParamsConvert {

    @Override
    public final Bundle toBundle(ProcedureResult procedureResult, String token, String notifyInfo, JSONObject procedureParams) {
        Bundle pageBundle = new Bundle();
        try {
            if (null != procedureResult) {
                String result_params = GsonUtils.toJson(procedureResult);
                pageBundle.putString("result_params", result_params);
            }
            pageBundle.putString("token", token);
            // A missing global params object gives debug false and an empty debugEnv.
            pageBundle.putBoolean("debug",Constants.greatWallParams == null ? false : Constants.greatWallParams.isDebug());
            pageBundle.putString("debugEnv",Constants.greatWallParams == null ? "" : Constants.greatWallParams.getDebugEnv());
            if (!TextUtils.isEmpty(notifyInfo)) {
                pageBundle.putString("data", notifyInfo);
            }

            // The whole params object is passed as one JSON string, so nested values survive as
            // text for the page to parse.
            if (procedureParams != null) {
                pageBundle.putString("params", procedureParams.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageBundle;
    }
}
