/*
 * Builds the FACE_SDK_PROCEDURE page Bundle: the shared keys plus bizCode and session id from
 * procedureParam, and three hint fields lifted from the procedure params under new key names. Both
 * inputs may be null, which only leaves out the keys derived from them. Exceptions are printed,
 * and the partly filled Bundle is returned.
 */
package com.didi.greatwall.frame.component.convert;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONObject;

@ServiceProvider(alias = "FACE_SDK_PROCEDURE")
public class FaceParamsConvert implements ComponentParamsConvert {
    @Override
    public final Bundle toBundle(ProcedureResult procedureResult, String token, String notifyInfo, JSONObject procedureParams) {
        Bundle pageBundle = new Bundle();
        try {
            if (null != procedureResult) {
                String result_params = GsonUtils.toJson(procedureResult);
                pageBundle.putString("result_params", result_params);
                if (procedureResult.procedureParam != null) {
                    // bizCode and sessionId are copied only when procedureParam exists; otherwise
                    // the page gets neither key.
                    pageBundle.putInt("bizCode", procedureResult.procedureParam.bizCode);
                    pageBundle.putString("sessionId", procedureResult.procedureParam.sessionId);

                }
            }
            pageBundle.putString("token", token);
            // A missing global params object gives debug false and an empty debugEnv.
            pageBundle.putBoolean("debug",Constants.greatWallParams == null ? false : Constants.greatWallParams.isDebug());
            pageBundle.putString("debugEnv",Constants.greatWallParams == null ? "" : Constants.greatWallParams.getDebugEnv());
            if (!TextUtils.isEmpty(notifyInfo)) {
                pageBundle.putString("data", notifyInfo);
            }

            if (procedureParams != null) {
                // optString returns an empty string for an absent key, so userInfo, note1 and
                // note2 are always present, possibly empty, whenever procedureParams is non-null;
                // guideHintText maps to note1 and subGuideHintText to note2.
                pageBundle.putString("userInfo", procedureParams.optString("userInfo"));
                pageBundle.putString("note1", procedureParams.optString("guideHintText"));
                pageBundle.putString("note2", procedureParams.optString("subGuideHintText"));
                pageBundle.putString("params", procedureParams.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageBundle;
    }
}
