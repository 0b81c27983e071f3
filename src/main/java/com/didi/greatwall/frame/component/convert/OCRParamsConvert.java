/*
 * Builds the OCR_SDK_PROCEDURE page Bundle with the same session-id-as-keeperId, cards, bizCode
 * and PREVIEW layout as the DOORGOD converter, plus the shared keys. Unlike that converter, cards
 * come only from procedureParam, and exceptions are printed, with the partly filled Bundle
 * returned.
 */
package com.didi.greatwall.frame.component.convert;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONObject;

@ServiceProvider(alias = "OCR_SDK_PROCEDURE")
public class OCRParamsConvert implements ComponentParamsConvert {
    @Override
    public final Bundle toBundle(ProcedureResult procedureResult, String token, String notifyInfo, JSONObject procedureParams) {
        Bundle pageBundle = new Bundle();
        try {
            if (procedureResult != null) {
                String result_params = GsonUtils.toJson(procedureResult);
                pageBundle.putString("result_params", result_params);
                if (procedureResult.procedureParam != null) {
                    // sessionId goes out under keeperId, and cards and bizCode are set only when
                    // procedureParam exists.
                    pageBundle.putString("keeperId", procedureResult.procedureParam.sessionId);
                    pageBundle.putString("cards", procedureResult.procedureParam.cardArray);
                    pageBundle.putInt("bizCode", procedureResult.procedureParam.bizCode);
                }
            }

            // The initial page is fixed to PREVIEW for every call.
            pageBundle.putString("initPage", "PREVIEW");
            pageBundle.putBoolean("debug",Constants.greatWallParams == null ? false : Constants.greatWallParams.isDebug());
            pageBundle.putString("debugEnv",Constants.greatWallParams == null ? "" : Constants.greatWallParams.getDebugEnv());
            pageBundle.putString("token", token);
            if (!TextUtils.isEmpty(notifyInfo)) {
                pageBundle.putString("data", notifyInfo);
            }

            if (procedureParams != null) {
                // The procedure params pass through whole as JSON text; no card list is taken from
                // them here.
                pageBundle.putString("params", procedureParams.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageBundle;
    }
}
