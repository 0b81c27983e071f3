/*
 * Turns caller-supplied reverse-geocoding settings into the flat key/value map sent as request
 * parameters. The public fields are filled by the caller, and getParamMap is the single place that
 * reads them, applies defaults and renames them to the server's keys. User identity comes from an
 * optional callback at the moment the map is built, not from stored fields.
 */
package com.sdk.poibase.model.reversegeo;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class ReverseGeoParam implements Serializable {

    public String accKey; //密钥

    public String mapType; //地图类型

    public String platform; //平台名称

    public String appVersion; //版本号

    public String coordinate_type; //坐标类型

    public String requester_type; //请求来源

    public String lang; //语种,为空时使用本地语种

    public RpcPoiBaseInfo currentAddress;//当前定位，可为空

    public RpcPoiBaseInfo targetAddress;//选中地点，可为空

    public AddressGetUserInfoCallback getUserInfoCallback;

    public String callerId; //外部传入给sdk当前caller id值，默认为 map_default

    public String openId;

    public String extend_param; //扩展参数

    public String userLocAccuracy; //定位精度

    public String userLocProvider;

    public String networkType; //网络类型

    public String channel; //渠道号

    public String passengerType;

    public String poiId; //选中点的poi id

    public int productid;

    public int transnationalType;

    /**
     * The param must not be null because it is dereferenced straight away. appContext may be null,
     * in which case app_version and app_id are simply not added.
     */
    public static Map<String, Object> getParamMap(Context appContext, ReverseGeoParam param) {
        Map<String, Object> map = new HashMap<>();
        // The token and user_id keys are added only when a callback is set and returns a non-empty
        // value, so an anonymous request carries neither key.
        if (param.getUserInfoCallback != null) {
            String token = param.getUserInfoCallback.getToken();
            if (!TextUtils.isEmpty(token)) {
                map.put("token", token);
            }
            String uid = param.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                map.put("user_id", uid);
            }
        }

        // These values are fixed. The platform and appVersion fields are not read here, and
        // platform is always sent as "2".
        map.put("api_version", "1.0.1");
        map.put("product_id", param.productid);

        map.put("acc_key", param.accKey);

        if (appContext != null) {
            map.put("app_version", WsgSecInfo.getAppVersion(appContext.getApplicationContext()));
            map.put("app_id", WsgSecInfo.getAppId(appContext.getApplicationContext()));
        }
        map.put("platform", "2");
        map.put("map_type", param.mapType);
        map.put("coordinate_type", param.coordinate_type);
        map.put("requester_type", param.requester_type);
        // An empty or null lang falls back to the device locale code from LocaleCodeHolder, so the
        // lang key is always present.
        if (!TextUtils.isEmpty(param.lang)) {
            map.put("lang", param.lang);
        } else {
            map.put("lang", LocaleCodeHolder.getInstance().getLocaleCode());
        }
        if (!TextUtils.isEmpty(param.passengerType)) {
            map.put("passenger_type", param.passengerType);
        }
        // Coordinates are sent only for addresses that are set, so a request with neither address
        // carries no lat/lng keys at all.
        if (param.currentAddress != null) {
            map.put("user_loc_lat", param.currentAddress.lat);
            map.put("user_loc_lng", param.currentAddress.lng);
        }
        if (param.targetAddress != null) {
            map.put("select_lat", param.targetAddress.lat);
            map.put("select_lng", param.targetAddress.lng);
        }
        if (!TextUtils.isEmpty(param.callerId)) {
            map.put("caller_id", param.callerId);
        } else {
            map.put("caller_id", "map_default");
        }

        // These keys are put even when their fields are null, so the map can hold null values; a
        // consumer of the map must accept them.
        map.put("openid", param.openId);
        map.put("extend_param", param.extend_param);
        map.put("user_loc_accuracy", param.userLocAccuracy);
        map.put("user_loc_provider", param.userLocProvider);
        map.put("networky_type", param.networkType);
        map.put("channel", param.channel);

        if (!TextUtils.isEmpty(param.poiId)) {
            map.put("poi_id", param.poiId);
        }
        if (!TextUtils.isEmpty(param.extend_param)) {
            map.put("extend_param", param.extend_param);
        }
        return map;
    }

    @Override
    public String toString() {
        // The version is read from SystemUtil rather than from appVersion, and token, uid and lang
        // are not printed.
        return "reverseGeoParam{" +
                "app_version=" + SystemUtil.getVersionName() +
                ", productid=" + productid +
                ", accKey='" + accKey + '\'' +
                ", mapType='" + mapType + '\'' +
                ", currentAddress=" + currentAddress +
                ", targetAddress=" + targetAddress +
                ", user_loc_accuracy=" + userLocAccuracy +
                ", userLocProvider=" + userLocProvider +
                ", networkType=" + networkType +
                ", channel=" + channel +
                ", extend_param=" + extend_param +
                '}';
    }

}
