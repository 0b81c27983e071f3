/*
 * Stand-in for the China Mobile one-key login SDK (com.cmic.sso.sdk.auth, served by no registry here). No
 * operator gateway is reachable: the network info says so, and it never signs in by itself.
 */
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper sInstance;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AuthnHelper();
        }
        return sInstance;
    }

    /** The network info: no operator, no mobile data path to the gateway. */
    public JSONObject b(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("operatortype", "0");
            info.put("networktype", "0");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }
}
