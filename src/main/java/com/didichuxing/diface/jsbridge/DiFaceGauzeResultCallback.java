/*
 * Builds a JSON object from the face result code, with an empty result message and a null session
 * id, logging any JSONException through DebugUtils, and then renders the object as a string.
 */
package com.didichuxing.diface.jsbridge;

import com.didichuxing.dfbasesdk.utils.DebugUtils;
import com.didichuxing.diface.gauze.IDiFaceGauzeCallback;

import org.json.JSONException;
import org.json.JSONObject;

class DiFaceGauzeResultCallback implements IDiFaceGauzeCallback {

    @Override
    public void onResult(int resultCode) {

        JSONObject res = new JSONObject();
        try {
            res.put("sessionId", null);
            res.put("resultMessage", "");
            res.put("faceResultCode", resultCode);
        } catch (JSONException e) {
            DebugUtils.logException();
        }
        res.toString();

    }
}
