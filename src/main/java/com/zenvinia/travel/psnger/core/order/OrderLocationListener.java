/*
 * Turns each non-null location update into a start command for OrderProcessService: the
 * coordinates go into a map, which is wrapped in a SerializableMap and sent as the "update_base"
 * extra with action 10. A null update is dropped, and nothing is logged or sent.
 */
package com.zenvinia.travel.psnger.core.order;

import android.content.Intent;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.sdk.map.ILocation;
import com.zenvinia.travel.psnger.core.OrderProcessService;
import com.zenvinia.travel.psnger.drouter.SerializableMap;

import java.util.HashMap;

class OrderLocationListener implements ILocation.ILocationChangedListener {
    @Override
    public final void onLocationChanged(DIDILocation location) {
        if (location != null) {
            SystemUtils.i(Log.ERROR, "aaa", "onLocationChanged lat : " + location.getLatitude() + " lng : " + location.getLongitude(), null);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("lat", Double.valueOf(location.getLatitude()));
            hashMap.put("lng", Double.valueOf(location.getLongitude()));
            // The same latitude and longitude are stored again under the user keys, so both pairs
            // always hold equal values.
            hashMap.put("userlat", Double.valueOf(location.getLatitude()));
            hashMap.put("userlng", Double.valueOf(location.getLongitude()));
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(hashMap);
            Intent intent = new Intent(GlobalContext.getAppContext(), OrderProcessService.class);
            // Action 10 is the same code that OrderTokenListener sends, so the service must tell
            // the two updates apart by their extras.
            intent.putExtra("action", 10);
            intent.putExtra("update_base", serializableMap);
            GlobalContext.getAppContext().startService(intent);
        }
    }
}
