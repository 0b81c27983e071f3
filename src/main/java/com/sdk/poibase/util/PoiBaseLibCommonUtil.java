package com.sdk.poibase.util;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class PoiBaseLibCommonUtil {
    /**
     * Returns null when no last location is known; otherwise only lat and lng are filled in.
     */
    public static RpcPoiBaseInfo getLastRpcPoiBaseInfo(Context context) {
        DIDILocation location = DIDILocationManager.getInstance(context).getLastLocation();
        RpcPoiBaseInfo info = null;
        if (location != null) {
            info = new RpcPoiBaseInfo();
            info.lat = location.getLatitude();
            info.lng = location.getLongitude();
        }

        return info;
    }
}
