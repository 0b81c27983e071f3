package com.sdk.poibase.model.tabhandle;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Parameters of the tab-switch request: the trip's points carried from one product tab to another. */
public class TabHandleParam extends CommonParam {
    public int fromTab;
    public int toTab;
    public String requestScene;
    public String channel;
    public float userLocAccuracy;
    public String userLocProvider;
    public long userLocTimestamp;
    public RpcPoiBaseInfo startPoi;
    public RpcPoiBaseInfo endPoi;
    public ArrayList<RpcPoiBaseInfo> passWayPoiList;

    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = getCommonParam(context);
        map.put("from_tab", fromTab);
        map.put("to_tab", toTab);
        if (!TextUtils.isEmpty(requestScene)) map.put("request_scene", requestScene);
        if (!TextUtils.isEmpty(channel)) map.put("channel", channel);
        map.put("user_loc_accuracy", userLocAccuracy);
        if (!TextUtils.isEmpty(userLocProvider)) map.put("user_loc_provider", userLocProvider);
        map.put("user_loc_timestamp", userLocTimestamp);
        return map;
    }

    public Map<String, Object> getBodyMap() {
        Map<String, Object> map = new HashMap<>();
        Gson gson = new Gson();
        if (startPoi != null) map.put("start_poi", gson.toJson(startPoi));
        if (endPoi != null) map.put("end_poi", gson.toJson(endPoi));
        if (passWayPoiList != null) map.put("passway_poi_list", gson.toJson(passWayPoiList));
        return map;
    }
}
