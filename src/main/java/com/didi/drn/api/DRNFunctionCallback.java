/*
 * Callback that receives a function call's result as a non-null JSONObject.
 */
package com.didi.drn.api;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Function invoke callback
 */

public interface DRNFunctionCallback {

    void onCallback(@NonNull JSONObject jsonObject);
}
