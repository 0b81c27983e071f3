package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;

/**
 * Network location requests of the v3 locator. Keeps whether the device is in mainland China,
 * as told by the reverse-geocoded country, so requests go to the matching service.
 */
public class DIDINLPRequester {

    /** Mainland China until a reverse-geocoded country says otherwise. */
    private static volatile boolean sIsInChina = true;

    public static void setIsInChina(boolean isInChina, String refer) {
        if (sIsInChina != isInChina) {
            LogHelper.forceLogBamai("DIDINLPRequester setIsInChina:" + isInChina + ", refer:" + refer);
        }
        sIsInChina = isInChina;
    }

    public static boolean isInChina() {
        return sIsInChina;
    }

    /** Builds and sends the request: the v2 requester, whose request these share. */
    private final com.didichuxing.bigdata.dp.locsdk.impl.v2.DIDINLPRequester requester;

    private DIDINLPRequester(Context context) {
        this.requester = new com.didichuxing.bigdata.dp.locsdk.impl.v2.DIDINLPRequester(context);
    }

    /**
     * A requester whose request is built from the current Wi-Fi and cell scans; null without a
     * context. type is the kind of request (1: union location); the request body does not carry it.
     */
    public static DIDINLPRequester createDIDINLPRequester(Context context, int type) {
        if (context == null) {
            return null;
        }
        DIDINLPRequester r = new DIDINLPRequester(context);
        r.requester.buildRequest();
        return r;
    }

    public final LocationServiceRequest getRequestData() {
        return requester.getRequest();
    }

    /** Puts the current GPS fix into the request. */
    public final void appendExtraGPSData(DIDILocation gps) {
        LocationServiceRequest request = requester.getRequest();
        if (gps == null || request == null) {
            return;
        }
        request.gps.lon = gps.getLongitude();
        request.gps.lat = gps.getLatitude();
        request.gps.acy = gps.getAccuracy();
        request.gps.dir = gps.getBearing();
        request.gps.spd = gps.getSpeed();
        request.gps.ts = gps.getTime();
    }

    /** Adds the system network fix to the request, with its age (s). */
    public final void appendExtraOSNLPData(DIDILocation nlp) {
        LocationServiceRequest request = requester.getRequest();
        if (nlp == null || request == null) {
            return;
        }
        sys_nlp_t sysNlp = new sys_nlp_t();
        sysNlp.lon = nlp.getLongitude();
        sysNlp.lat = nlp.getLatitude();
        sysNlp.acy = nlp.getAccuracy();
        sysNlp.dir = nlp.getBearing();
        sysNlp.spd = nlp.getSpeed();
        sysNlp.ts = nlp.getTime();
        sysNlp.dt = (System.currentTimeMillis() - nlp.getLocalTime()) / 1000;
        request.sys_nlp.add(sysNlp);
    }

    public final LocationServiceResponse requestNetworkLocation(ErrInfo errInfo) {
        return requester.requestLocation(errInfo);
    }
}
