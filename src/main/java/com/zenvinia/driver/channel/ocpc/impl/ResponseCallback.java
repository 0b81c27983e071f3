/*
 * Handles RPC results for OCPC uploads. onSuccess treats the response as a JSON string and, when
 * its code is 1, clears "is_need_active_repost" in the OcpcManager config storage. Both success
 * and failure paths write a trace log tagged "[ocpc]".
 */
package com.zenvinia.driver.channel.ocpc.impl;

import com.didi.sdk.business.api.LogService;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.driver.channel.ocpc.OcpcManager;

import java.io.IOException;

import org.json.JSONObject;

class ResponseCallback implements RpcService.Callback {
    @Override
    public void onSuccess(Object response) {
        String mDecodedEntity = (String) response;
        handleResponse(mDecodedEntity);
    }

    private void handleResponse(String response) {
        try {
            JSONObject mJsonObject = new JSONObject(response);
            int mCode = mJsonObject.getInt("code");
            // A code of 1 clears the flag; any other code, or a body that fails to parse or lacks
            // an integer code, leaves it unchanged.
            if (mCode == 1) {
                OcpcManager.getConfigStorage().putBoolean("is_need_active_repost", false);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Sits after the try, so the raw body is traced whether or not parsing succeeded.
        LogService.getInstance().logTrace("[ocpc]" + response);
    }
    
    @Override
    public void onFailure(IOException e) {
        LogService.getInstance().logTrace("[ocpc]" + e.getMessage());

    }
}
