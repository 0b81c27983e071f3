/*
 * Builds the DOORGOD_SDK_PROCEDURE page Bundle: the session id under keeperId, the card list,
 * bizCode, a fixed PREVIEW initial page and the shared keys. Unlike the other converters it has no
 * try/catch, so an exception while building reaches the caller instead of yielding a partial
 * Bundle.
 */
package com.didi.greatwall.frame.component.convert;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONObject;

@ServiceProvider(alias = "DOORGOD_SDK_PROCEDURE")
public class GodParamsConvert implements ComponentParamsConvert {

    @Override
    public final Bundle toBundle(ProcedureResult procedureResult, String token, String notifyInfo, JSONObject procedureParams) {
        final Bundle pageBundle = new Bundle();
        if (null != procedureResult) {
            String result_params = GsonUtils.toJson(procedureResult);
            pageBundle.putString("result_params", result_params);
            if (procedureResult.procedureParam != null) {
                // The session id is handed to the page under the keeperId key.
                pageBundle.putString("keeperId", procedureResult.procedureParam.sessionId);
                pageBundle.putString("cards", procedureResult.procedureParam.cardArray);
                pageBundle.putInt("bizCode", procedureResult.procedureParam.bizCode);
            }
        }
        // The initial page is always PREVIEW, whatever the inputs.
        pageBundle.putString("initPage", "PREVIEW");
        pageBundle.putBoolean("debug",Constants.greatWallParams == null ? false : Constants.greatWallParams.isDebug());
        pageBundle.putString("debugEnv",Constants.greatWallParams == null ? "" : Constants.greatWallParams.getDebugEnv());
        if (!TextUtils.isEmpty(notifyInfo)) {
            pageBundle.putString("data", notifyInfo);
        }

        if (procedureParams != null) {
            // Serialized with toString, like the other converters.
            pageBundle.putString("params", procedureParams.toString());
            // Written after the procedureParam value, so a non-empty cardArray in the params
            // replaces it; for example params with an empty or missing cardArray keep the
            // procedureParam cards.
            String cards = procedureParams.optString("cardArray");
            if (!TextUtils.isEmpty(cards)) {
                pageBundle.putString("cards", cards);
            }
        }

        // The token is put even when null, so the key is present in every Bundle this method
        // returns.
        pageBundle.putString("token", token);
        return pageBundle;
    }
}
