/*
 * Builds and sends an asynchronous reverse-geocoding request for a location. The public entry
 * point initialises SystemUtil and then sends the request. Sending creates an RPC client for
 * RpcServiceReverse at serviceUrl, wraps that client in a reflective proxy, and passes it a
 * parameter map built from ReverseParam, the map's vendor and device info. The result reaches the
 * caller only through the supplied callback.
 */
package com.didi.sdk.map.walknavi.reversegeotop;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.sdk.util.SidConverter;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

public class ReverseEntrance {
    /**
     * 服务地址 (host from the POI service setting "kf.poi.url")
     */
    private final String serviceUrl = System.getProperty("kf.poi.url", "https://map-poi.example") + "/poiservice";

    /**
     * Rpc Proxy
     */
    public static class ProxyLogService implements InvocationHandler {

        /**
         * Object that receives every call made on the proxy; it is set once in the constructor.
         */
        private Object target;//委托对象

        public ProxyLogService(Object obj) {
            target = obj;
        }

        /**
         * Forwards each proxied call unchanged to target and returns its result.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Rethrows the target's own exception rather than the reflective wrapper. A proxy
                // that threw InvocationTargetException, which no interface method declares, would
                // hand callers an UndeclaredThrowableException instead.
                throw e.getTargetException();
            }
        }
    }

    /**
     * The context is not stored; each request takes its own context argument.
     */
    public ReverseEntrance(Context context) {
    }

    public final void requestReverseLocation(Context context, Map map, ReverseParam param, RpcService.Callback<ReverseResult> listener) {
        // Must run before sending, because buildRequestParams reads SystemUtil.getChannelId().
        SystemUtil.init(context);
        sendReverseRequest(context, map, param, listener);
    }

    private void sendReverseRequest(Context context, Map map, ReverseParam param, RpcService.Callback<ReverseResult> listener) {

        // A new client and proxy are built on every request; nothing is cached between calls.
        RpcServiceReverse service = createRpcService(context, serviceUrl);
        service.fetchReverseLocation(buildRequestParams(context, map, param), listener);
    }

    private static RpcServiceReverse createRpcService(Context context, String url) {
        RpcService service = new RpcServiceFactory(context).a(RpcServiceReverse.class, url);
        //封装了一层proxy
        ProxyLogService proxyLogService = new ProxyLogService(service);
        // The proxy implements only the interfaces of the returned client's class, so this cast
        // succeeds only if that class implements RpcServiceReverse.
        return (RpcServiceReverse) Proxy.newProxyInstance(service.getClass().getClassLoader(), service.getClass().getInterfaces(), proxyLogService);
    }

    /**
     * 构造参数
     */
    private HashMap<String, Object> buildRequestParams(Context context, Map map, ReverseParam param) {
        HashMap<String, Object> params = new HashMap<>();

        // A null param still produces a request, sent with an empty parameter map.
        if (param == null) {
            return params;
        }

        params.put("if_version", 1);
        params.put("productid", param.productid);
        params.put("datatype", param.isPassenger);
        params.put("maptype", "soso");
        params.put("from_lng", param.reverseLng);
        params.put("from_lat", param.reverseLat);
        params.put("plng", param.userLng);
        params.put("plat", param.userLat);
        params.put("is_history", booleanToInt(param.isHistory));
        params.put("is_filter_recom", booleanToInt(param.isFilterRecom));
        params.put("is_fence", booleanToInt(param.isFence));
        params.put("passengerid", param.passengerId);
        params.put("strategy", param.strategy);
        params.put("sdkmaptype", getSdkMapType(map));
        params.put("appversion", WsgSecInfo.e(context.getApplicationContext()));
        params.put("channel", SystemUtil.getChannelId());

        // The key derived from productid is preferred; param.accKey is used only when that result
        // is null or empty.
        String acckey = SidConverter.b(param.productid);
        params.put("acckey", TextUtils.isEmpty(acckey) ? param.accKey : acckey);
        params.put("loc_accuracy", param.accuracy);
        params.put("loc_provider", param.provider);
        params.put("datatype", "1");
        params.put("model", WsgSecInfo.i(context.getApplicationContext()));

        params.put("caller_id", "map_default");
        params.put("api_version", "1.0.1");

        params.put("user_id", param.passengerId);
        params.put("token", param.token);

        // maplevel is sent only when non-empty, so the server never receives an empty level.
        if (param.maplevel != null && !TextUtils.isEmpty(param.maplevel)) {
            params.put("maplevel", param.maplevel);
        }

        return params;
    }

    /**
     * 获取地图类型
     */
    private String getSdkMapType(Map map) {
        // A null map gives an empty type string. A null vendor from a non-null map would make the
        // switch throw NullPointerException.
        if (map == null) {
            return "";
        }
        MapVendor vendor = map.getMapVendor();
        switch (vendor) {
            case TENCENT:
                return "tmap";
            case DIDI:
                return "dmap";
            case GOOGLE:
                return "gmap";
            default:
                return "";
        }
    }

    /**
     * boolean to int
     */
    private int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }
}
