package com.sdk.poibase.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Report that the better pick-up point suggested during a trip was closed, and why. */
public class NewBetterDepartureStatus implements Serializable {
    public int sourceType;
    public String orderId;
    public String accessKeyId;
    public String callerId;
    public String accessKey;
    public String accKey;
    public int productID;
    public String userId;

    public Map<String, Object> getParamMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("source_type", sourceType);
        map.put("order_id", orderId);
        map.put("access_key_id", accessKeyId);
        map.put("caller_id", callerId);
        map.put("acc_key", accKey != null ? accKey : accessKey);
        map.put("product_id", productID);
        map.put("user_id", userId);
        return map;
    }
}
