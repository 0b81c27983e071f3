/*
 * Passes the packed eid reader's result, an error and a JSON object, to OneSdkManager;
 * FlavorHelper creates one for each EID start when that reader is available.
 */
package com.didi.security.onesdk;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.security.packeid.PackEidEntrance;

import org.json.JSONObject;

/**
 * Forwards PackEid results to {@link OneSdkManager}.
 */
final class FlavorHelperPackEidCallback implements PackEidEntrance.PackEidCallback{
    public FlavorHelperPackEidCallback() {
    }

    @Override
    public final void onResult(OneSdkError error, JSONObject jsonObject) {
        // Keeps no state and hands each result on unchanged.
        OneSdkManager.onPackEidResult(error, jsonObject);
    }
}
