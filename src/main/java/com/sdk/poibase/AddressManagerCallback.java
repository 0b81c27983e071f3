package com.sdk.poibase;

import android.content.Context;

/** Stands in for the missing host callback for the favourites manager: sign-in state and sign-in page. */
public interface AddressManagerCallback {
    boolean isLogined();

    void toLogin(Context context, double lat, double lng, String cityId);
}
