package com.zenvinia.sdk.misconfig.store;

import android.content.Context;

import com.didi.one.login.CoreLoginFacade;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.zenvinia.sdk.KFConst;

import java.util.HashMap;

/**
 * The request of the mis (menu and tab) configuration: the service, where it is served and the
 * parameters every request carries. MisConfigStore adds the city and first-open flag itself.
 */
public class MisConfigParams {
    /** Follows KFConst.apiHost, read when the class loads. */
    public static String BASE_URL = KFConst.apiHost;

    /** The ride API host property kf.rider.api.host (the same server), read at each request; BASE_URL without it. */
    public static String baseUrl() {
        return System.getProperty("kf.rider.api.host", BASE_URL).replaceAll("/$", "");
    }

    public interface MisConfigService extends RpcService {
        /** The raw response string reaches the callback on the main thread. */
        @Get
        @Deserialization(a = StringDeserializer.class)
        @Path(a = "/passenger/misconfig")
        Object getMisConfigFromNet(@QueryParameter(a = "") HashMap<String, Object> params,
                                   @TargetThread(a = ThreadType.MAIN) Callback callback);
    }

    /**
     * mapType is the coordinate system of lat and lng; version is the tab version of the config the
     * app holds ("" for none), so the server can answer that nothing changed.
     */
    public static HashMap<String, Object> buildParams(String mapType, double lat, double lng, String version, Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("maptype", mapType);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("version", version == null ? "" : version);
        params.put("appversion", SystemUtil.getVersionName(context));
        params.put("token", CoreLoginFacade.getToken());
        params.put("appid", KFConst.appId);
        return params;
    }
}
