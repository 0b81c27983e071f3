package com.sdk.poibase.model.waypoint;

import com.sdk.poibase.PoiSelectParam;

/** Result of checking the chosen way points with the service. */
public interface VerifyResCallback {
    void onLoading(String message);

    void onSuccess();

    void onFailure(VerifyAlert alert, PoiSelectParam<?, ?> verifiedParam);
}
