package com.sdk.poibase.model.guideinfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Parameters of the guide-info request (walking and AR guidance to a POI). */
public class PoiGuideParam implements Serializable {
    public String productId;
    public String accKey;
    public int requestType;
    public String requestFrom;
    public String serviceType;
    public String poiId;
    public int cityId;
    public String arGuideParam;
    public String phoneNum;
    public String userId;
    public String token;
    public boolean isArcoreSupported;

    public Map<String, Object> getParamMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", productId);
        map.put("acc_key", accKey);
        map.put("request_type", requestType);
        map.put("request_from", requestFrom);
        map.put("stype", serviceType);
        map.put("poi_id", poiId);
        map.put("city_id", cityId);
        map.put("ar_guide_param", arGuideParam);
        map.put("phone_num", phoneNum);
        map.put("user_id", userId);
        map.put("token", token);
        map.put("is_arcore_supported", isArcoreSupported ? 1 : 0);
        return map;
    }

    @Override
    public String toString() {
        return "PoiGuideParam{productId=" + productId + ", requestType=" + requestType + ", requestFrom=" + requestFrom
                + ", serviceType=" + serviceType + ", poiId=" + poiId + ", cityId=" + cityId + ", isArcoreSupported="
                + isArcoreSupported + '}';
    }
}
