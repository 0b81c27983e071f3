package com.didi.greatwall.business;

/** Receives how a verification flow ended: code 0 passed, others failed or stopped; result has the details. */
public interface GreatWallCallback {
    void onEvent(int code, org.json.JSONObject result);
}
