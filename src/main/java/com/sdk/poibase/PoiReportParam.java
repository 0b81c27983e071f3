package com.sdk.poibase;

import android.content.Context;

import java.io.Serializable;
import java.util.Map;

/**
 * Parameters of a report to the poi service, e.g. switching a sug channel off.
 */
public class PoiReportParam extends CommonParam implements Serializable {
    public String passengerId;
    public String channelId;
    public String requestScene;
    public String channelStatus;

    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> paramMap = getCommonParam(context);
        paramMap.put("passenger_id", passengerId);
        paramMap.put("channel_id", channelId);
        paramMap.put("request_scene", requestScene);
        paramMap.put("channel_status", channelStatus);
        return paramMap;
    }
}
