/*
 * Builds the form parameters for the device-info call from SIM, storage-card and CPU identifiers,
 * and hands them to the shared BaseA3Request singleton.
 */
package com.zenvinia.onecar.business.car.security;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;
import com.zenvinia.onecar.business.car.net.CarHttpParams;
import com.zenvinia.onecar.lib.net.http.ResponseListener;
import com.zenvinia.onecar.utils.Utils;

public class A3Request {
    public static void sendRequest(Context context, ResponseListener<A3DeviceInfo> responseListener) {
        Context applicationContext = context.getApplicationContext();
        CarHttpParams carHttpParams = new CarHttpParams();
        // These keys are merged over the base parameters, so they win on any name clash.
        carHttpParams.put("datatype", "1");
        carHttpParams.put("imsi", SystemUtil.getIMSI());
        carHttpParams.put("sdid", Utils.getMmcCid());
        carHttpParams.put("iccid", Utils.getSimSerialNumber(applicationContext));
        carHttpParams.put("cpu_info", SystemUtil.getCPUSerialno());
        BaseA3Request.getInstance(applicationContext).request(context, carHttpParams, responseListener);
    }
}
