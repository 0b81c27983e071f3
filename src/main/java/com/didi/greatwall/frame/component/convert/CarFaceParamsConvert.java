/*
 * Builds the page Bundle for the CARFACE_SDK_PROCEDURE step from the procedure result, token,
 * notify info and procedure params. Beyond the keys shared with the other converters it adds the
 * session id from procedureParam. An exception while filling is printed, and the partly filled
 * Bundle is still returned.
 */
package com.didi.greatwall.frame.component.convert;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONObject;

@ServiceProvider(alias = "CARFACE_SDK_PROCEDURE")
public class CarFaceParamsConvert implements ComponentParamsConvert {
    @Override
    public final Bundle toBundle(ProcedureResult procedureResult, String token, String notifyInfo, JSONObject procedureParams) {
        Bundle pageBundle = new Bundle();
        try {
            if (null != procedureResult) {
                // The whole ProcedureResult is serialized with Gson;
                // GreatWallEndFlowProcedureComponent parses the same key back into a
                // ProcedureResult.
                String result_params = GsonUtils.toJson(procedureResult);
                pageBundle.putString("result_params", result_params);
                if (procedureResult.procedureParam != null) {
                    pageBundle.putString("sessionId", procedureResult.procedureParam.sessionId);
                }
            }
            pageBundle.putString("token", token);
            // Without global params, debug falls back to false and debugEnv to an empty string.
            pageBundle.putBoolean("debug",Constants.greatWallParams == null ? false : Constants.greatWallParams.isDebug());
            pageBundle.putString("debugEnv",Constants.greatWallParams == null ? "" : Constants.greatWallParams.getDebugEnv());
            // data is set only for non-empty notify info, so readers must treat the key as
            // optional.
            if (!TextUtils.isEmpty(notifyInfo)) {
                pageBundle.putString("data", notifyInfo);
            }

            if (procedureParams != null) {
                pageBundle.putString("params", procedureParams.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageBundle;
    }
}
