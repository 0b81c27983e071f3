/*
 * Sends reverse-location requests. reverseLocate gets an RPC service bound to the POI base URL,
 * converts the ReverseParam into a flat query map and starts the call with the caller's callback.
 * It returns a ReverseRequest that pairs the service with the framework's cancelable handle.
 * Device fields are added only when a context was supplied.
 */
package com.didi.sdk.map.mapbusiness.reverselocation.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mapbusiness.reverselocation.ReverseParam;
import com.didi.sdk.map.mapbusiness.reverselocation.ReverseResult;
import com.didi.sdk.map.mapbusiness.reverselocation.net.ReverseRequest;
import com.didi.sdk.map.mapbusiness.reverselocation.net.RpcServiceReverse;
import com.didi.sdk.util.SidConverter;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

public class ReverseModel extends BaseModel implements IReverseModel {

    private Context context;

    /**
     * Final, so subclasses cannot change how the request is built; the Object returned is the
     * ReverseRequest from buildRequest.
     */
    @Override
    public final Object reverseLocate(ReverseParam request, RpcService.Callback<ReverseResult> callback) {
        return buildRequest(request, callback);
    }

    public ReverseModel(Context context) {
        super(context);
        this.context = context;
    }

    private ReverseRequest buildRequest(ReverseParam request, RpcService.Callback<ReverseResult> callback) {
        RpcServiceReverse rpcService = getService(RpcServiceReverse.class, System.getProperty("kf.poi.url", "https://poi-service.example").replaceAll("/$", "") + "/poiservice");
        Object cancelable =
                rpcService.fetchReverseLocation(buildParams(request), callback);
        // Keeps the service next to the cancelable so the holder can act on this in-flight call
        // later.
        return new ReverseRequest(rpcService, cancelable);
    }

    private HashMap<String, Object> buildParams(ReverseParam request) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // With no request, an empty map is sent: even channel, lang and the device fields are
        // skipped.
        if (request == null) {
            return params;
        }
        params.put("if_version", 1); // 版本标识
        params.put("productid", request.productid);
        params.put("datatype", request.isPassenger);
        params.put("maptype", request.mapType);
        params.put("from_lng", request.reverseLng);
        params.put("from_lat", request.reverseLat);
        params.put("plng", request.userLng);
        params.put("plat", request.userLat);
        params.put("is_history", booleanToInt(request.isHistory));
        params.put("is_filter_recom", booleanToInt(request.isFilterRecom));
        params.put("is_fence", booleanToInt(request.isFence));
        params.put("passengerid", request.passengerId);
        params.put("strategy", request.strategy);
        params.put("sdkmaptype", request.mapSdkType);
        // App version, Android id and model need a context; they are read from the application
        // context and left out when the context is null.
        if (context != null) {
            params.put("appversion", WsgSecInfo.appVersionName(context.getApplicationContext()));
            params.put("android_id", WsgSecInfo.androidId(context.getApplicationContext()));
            params.put("model", WsgSecInfo.model(context.getApplicationContext()));
        }
        params.put("channel", SystemUtil.getChannelId());
        params.put("acckey", SidConverter.productIdToAccKey(request.productid));
        params.put("lang", LocaleCodeHolder.getInstance().getLocaleCode());
        //加入gps精度和gps类型
        params.put("loc_accuracy", request.accuracy);
        params.put("loc_provider", request.provider);
        // This replaces the earlier datatype entry, so the request always carries the string "1"
        // whatever isPassenger holds.
        params.put("datatype", "1");
        //传入地图级别
        if (request.maplevel != null && !TextUtils.isEmpty(request.maplevel)) {
            params.put("maplevel", request.maplevel);
        }
        return params;
    }

    /**
     * Flags go over the wire as 1 for true and 0 for false.
     */
    private int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }
}
