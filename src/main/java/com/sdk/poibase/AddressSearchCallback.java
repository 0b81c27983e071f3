package com.sdk.poibase;

import android.content.Context;

import com.sdk.poibase.model.RpcPoi;

/** The host's hooks for the search page: a chosen place, and the sign-in state and page. */
public interface AddressSearchCallback {
    void onItemClick(Context context, RpcPoi rpcPoi, int addressType);

    boolean isLogined();

    void toLogin(Context context, double lat, double lng, String packageName);
}
