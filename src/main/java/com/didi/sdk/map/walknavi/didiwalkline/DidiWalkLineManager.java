/*
 * Requests walking routes between two points from a remote service and hands them to a registered
 * listener as NaviRoute objects. A caller sets the search callback, then calls startSearch;
 * doSearch builds a query map from the search options and the common init params, creates a
 * proxied RPC service and sends the request. The reply reaches walkLineCallback, which wraps each
 * non-null WalkLine in a WalkLineDelegate and reports the list, or forwards the IOException. If
 * the options or init params are incomplete, no request is sent and the listener gets null.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import android.content.Context;

import com.didi.common.map.MapVendor;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.sdk.map.walknavi.didiwalkline.convert.WalkLineDelegate;
import com.didi.sdk.map.walknavi.didiwalkline.entity.DidiWalkLineResult;
import com.didi.sdk.map.walknavi.didiwalkline.entity.WalkLine;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseEntrance;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DidiWalkLineManager {
    /**
     * Shared by all instances; the request path is added by RpcServiceWalkLine.
     */
    private static String baseUrl = "https://poi.map.example/mapapi";
    private Context appContext;
    private CommonInitParams commonParams;
    /**
     * Stays null until setSearchCallback runs; every reporting path checks it, so results that
     * arrive with no listener are dropped.
     */
    private IDidiWalkLineSearchCallback searchCallback = null;
    /**
     * One callback object serves every search and carries no request id, so overlapping searches
     * report to the same listener in the order their replies arrive.
     */
    private RpcService.Callback<DidiWalkLineResult> walkLineCallback = new RpcService.Callback<DidiWalkLineResult>() {
        @Override // com.didichuxing.foundation.rpc.RpcService.Callback
        public void onSuccess(DidiWalkLineResult didiWalkLineResult) {
            handleResult(didiWalkLineResult);
        }

        @Override // com.didichuxing.foundation.rpc.RpcService.Callback
        public void onFailure(IOException iOException) {
            if (DidiWalkLineManager.this.searchCallback != null) {
                DidiWalkLineManager.this.searchCallback.onError(iOException);
            }
        }

        private void handleResult(DidiWalkLineResult didiWalkLineResult) {
            // A null reply body is dropped, so the listener receives neither routes nor an error.
            if (DidiWalkLineManager.this.searchCallback == null || didiWalkLineResult == null) {
                return;
            }
            ArrayList<WalkLine> result = didiWalkLineResult.getResult();
            // An empty list is reported even when the result is null or empty, which keeps "no
            // routes" apart from the null sent for invalid input; null entries are skipped, so [a,
            // null, b] yields two routes.
            ArrayList<NaviRoute> arrayList = new ArrayList<>();
            if (result != null && result.size() > 0) {
                Iterator<WalkLine> it = result.iterator();
                while (it.hasNext()) {
                    WalkLine next = it.next();
                    if (next != null) {
                        arrayList.add(new NaviRoute(new WalkLineDelegate(next)));
                    }
                }
            }
            DidiWalkLineManager.this.searchCallback.onRoutesFound(arrayList);
        }
    };

    public DidiWalkLineManager(Context context, CommonInitParams commonInitParams) {
        this.commonParams = commonInitParams;
        // Only the application context is kept, and SystemUtil is initialised with it ahead of the
        // version and device lookups each search makes.
        this.appContext = context.getApplicationContext();
        SystemUtil.init(this.appContext);
    }

    public final void startSearch(DidiWalkLineSearchOptions didiWalkLineSearchOptions) {
        doSearch(didiWalkLineSearchOptions);
    }

    public final void setSearchCallback(IDidiWalkLineSearchCallback iDidiWalkLineSearchCallback) {
        this.searchCallback = iDidiWalkLineSearchCallback;
    }

    private void doSearch(DidiWalkLineSearchOptions didiWalkLineSearchOptions) {
        // A fresh proxied service is built for every search.
        RpcServiceWalkLine createRpcService = createRpcService(this.appContext, baseUrl);
        HashMap<String, Object> buildRequestParams = buildRequestParams(this.appContext, didiWalkLineSearchOptions);
        // A null map means the input was incomplete; this is reported at once, on the calling
        // thread, as onRoutesFound(null).
        if (buildRequestParams == null) {
            if (this.searchCallback != null) {
                this.searchCallback.onRoutesFound(null);
            }
        } else {
            createRpcService.fetchDidiWalkLine(buildRequestParams, this.walkLineCallback);
        }
    }

    private static RpcServiceWalkLine createRpcService(Context context, String str) {
        RpcService service = new RpcServiceFactory(context).a(RpcServiceWalkLine.class, str);
        // The proxy exposes the same interfaces as the factory's object and routes every call
        // through a ReverseEntrance.ProxyLogService handler; the cast holds only if those
        // interfaces include RpcServiceWalkLine.
        return (RpcServiceWalkLine) Proxy.newProxyInstance(service.getClass().getClassLoader(), service.getClass().getInterfaces(), new ReverseEntrance.ProxyLogService(service));
    }

    private HashMap<String, Object> buildRequestParams(Context context, DidiWalkLineSearchOptions didiWalkLineSearchOptions) {
        // Returns null when the init params, the options, or either endpoint is missing, which
        // doSearch treats as "send nothing".
        if (this.commonParams == null || didiWalkLineSearchOptions == null) {
            return null;
        }
        if (didiWalkLineSearchOptions.startPoint == null || didiWalkLineSearchOptions.endPoint == null) {
            return null;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("start_walk_lng", didiWalkLineSearchOptions.startPoint.longitude);
        hashMap.put("start_walk_lat", didiWalkLineSearchOptions.startPoint.latitude);
        hashMap.put("end_walk_lng", didiWalkLineSearchOptions.endPoint.longitude);
        hashMap.put("end_walk_lat", didiWalkLineSearchOptions.endPoint.latitude);
        hashMap.put("product_id", 30001);
        hashMap.put("acc_key", "YOUR_ACC_KEY");
        hashMap.put("app_version", SystemUtil.getVersionName(context));
        hashMap.put("platform", "2");
        hashMap.put("app_id", SystemUtil.getAndroidID());
        hashMap.put("map_type", getMapTypeName(this.commonParams.mapVendor));
        hashMap.put("requester_type", "1");
        hashMap.put("lang", "zh-CN");
        hashMap.put("coordinate_type", getCoordinateType(this.commonParams.mapVendor));
        // The user location is taken from the start point, not from a separate position fix.
        hashMap.put("user_loc_lng", didiWalkLineSearchOptions.startPoint.longitude);
        hashMap.put("user_loc_lat", didiWalkLineSearchOptions.startPoint.latitude);
        // Phone and token are copied from the init params as they are, null included.
        hashMap.put("phone", this.commonParams.phoneNum);
        hashMap.put("token", this.commonParams.token);
        hashMap.put("imei", SystemUtil.getIMEI());
        return hashMap;
    }

    /**
     * A null or unlisted vendor maps to an empty string instead of failing.
     */
    private String getMapTypeName(MapVendor mapVendor) {
        if (mapVendor == null) {
            return "";
        }
        switch (mapVendor) {
            case DIDI:
                return "dmap";
            case TENCENT:
                return "tmap";
            case GOOGLE:
                return "gmap";
            default:
                return "";
        }
    }

    /**
     * GOOGLE maps to WGS84, DIDI and TENCENT both to GCJ-02; for example, TENCENT gives "gcj02",
     * and null gives "".
     */
    private String getCoordinateType(MapVendor mapVendor) {
        if (mapVendor == null) {
            return "";
        }
        switch (mapVendor) {
            case GOOGLE:
                return "wgs84";
            case DIDI:
                return "gcj02";
            case TENCENT:
                return "gcj02";
            default:
                return "";
        }
    }
}
