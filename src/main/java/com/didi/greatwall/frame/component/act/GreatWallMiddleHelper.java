/*
 * Runs the navigation step with the params and caller listener staged in Constants, then rewrites
 * and reports each result. navigate takes the listener out of Constants and clears the field, so a
 * second start without fresh staging delivers to no one. Each result gets the greatId attached and
 * codes 100 and 101 mapped to 2 and 4 before it goes to the listener and to LogReport.
 */
package com.didi.greatwall.frame.component.act;

import android.content.Context;

import com.didi.greatwall.frame.component.protocol.Protocol;
import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.frame.manager.GreatWallParams;
import com.didi.greatwall.frame.report.LogReport;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.util.log.GLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GreatWallMiddleHelper {

    public static void start(Context context) {
        // Only the application context is passed on to navigation.
        context = context.getApplicationContext();
        navigate(context);
    }

    private static void navigate(Context context) {
        final GLogger logger = GLogger.create();
        final GreatWallParams params = Constants.greatWallParams;
        final ComponentListener listener = Constants.componentListener;
        // Cleared before navigating so the staged listener is consumed once; the params stay in
        // Constants for other readers.
        Constants.componentListener = null;
        try {
            String paramsContent = params != null ? params.toString() : "";
            logger.debug("GreatWallMiddleActivity Protocol.navigation " + paramsContent);
            Protocol.navigate(context, "", null, new ComponentListener() {
                @Override
                public void onEvent(final int code, final JSONObject result) {
                    // greatId is attached before the listener call, so the listener and the report
                    // receive the same object with greatId added.
                    final JSONObject resultJson = attachGreatId(result, params);
                    final int resultCode = mapResultCode(code);
                    if (listener != null) {
                        listener.onEvent(resultCode, resultJson);
                    }
                    reportResult(resultCode, resultJson);
                }
            });
        } catch (Exception e) {
            // On a synchronous failure the listener receives the raw 101, not the mapped 4, and
            // nothing is sent to LogReport.
            logger.error("GreatWallMiddleActivity  => " + e.getMessage());
            if (listener != null) {
                listener.onEvent(101, null);
            }
        }
    }

    private static void reportResult(int resultCode, JSONObject result) {
        final Map<String, Object> reportParams = new HashMap<>();
        reportParams.put("code", resultCode);
        if (result != null) {
            reportParams.put("result", result);
        }
        LogReport.getInstance().report("49", reportParams);
    }

    /**
     * Modifies and returns the given object; a null result becomes a fresh object, and missing
     * params give an empty greatId.
     */
    private static JSONObject attachGreatId(JSONObject result, GreatWallParams params) {
        JSONObject resultJson = result;
        if (resultJson == null) resultJson = new JSONObject();
        try {
            resultJson.put("greatId", params != null ? params.getGreatId() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJson;
    }

    // 内部结果码转换为对外结果码，其余原样返回
    private static int mapResultCode(int code) {
        // For example, code 101 reaches the listener and the report as 4, while 0 stays 0.
        final int resultCode;
        switch (code) {
            case 100:
                resultCode = 2;
                break;
            case 101:
                resultCode = 4;
                break;
            default:
                resultCode = code;
                break;
        }
        return resultCode;
    }
}
