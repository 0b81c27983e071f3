/*
 * Callback for one lookup: a parsed result on success, or an error code.
 */
package com.didi.loc.business.locatepoi;

import com.sdk.poibase.model.poi.ReverseStationsInfo;

public interface LocatePoiListener {
    void onPoiSuccess(ReverseStationsInfo result);

    void onPoiError(int error);
}
