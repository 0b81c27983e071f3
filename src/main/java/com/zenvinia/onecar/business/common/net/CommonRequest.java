/*
 * Builds the network call that fetches trip-share info, through one shared instance per process.
 * The host starts as KFConst.commonHost, and the "kf.common.host" system property overrides it.
 * Each call makes its own GeneralRequest rather than reusing one.
 */
package com.zenvinia.onecar.business.common.net;

import android.content.Context;

import com.zenvinia.onecar.business.common.net.model.CommonTripShareInfo;
import com.zenvinia.onecar.lib.net.http.ResponseListener;
import com.zenvinia.onecar.lib.net.http.service.BaseRequest;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.common.http.GeneralRequest;

public class CommonRequest extends BaseRequest {

    public static String baseUrl;
    private static CommonRequest instance;

    static {
        // baseUrl is public and static, so any reassignment reaches every later request, because
        // the host is read again on each call.
        baseUrl = KFConst.commonHost;
    }


    /**
     * 获取分享链接
     */
    public final Object requestTripShareInfo(String oid, int type, ResponseListener<CommonTripShareInfo> listener) {
        // A new GeneralRequest per call, built with the current baseUrl (or the "kf.common.host" setting).
        GeneralRequest request = new GeneralRequest(context, System.getProperty("kf.common.host", baseUrl));
        // A new CommonTripShareInfo goes to createCallback with the listener on every call. The
        // returned Object is whatever requestShareTravelInfo gives back.
        return request.requestShareTravelInfo(oid,type, createCallback(listener, new CommonTripShareInfo()));
    }

    private CommonRequest(final Context context) {
        super(context);
    }

    /**
     * Only the first caller's context is kept, and the contexts passed on later calls are ignored.
     */
    public static CommonRequest getInstance(final Context context) {
        if (instance == null) {
            // The application context is stored, so the long-lived instance does not pin an
            // Activity.
            instance = new CommonRequest(context.getApplicationContext());
        }
        return instance;
    }
}
