package com.sdk.poibase.poidetail;

import android.content.Context;

import com.google.gson.Gson;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.HashMap;
import java.util.Map;

/** Parameters of the POI detail request: the select page's parameters and the chosen place. */
public class PoiDetailParam {
    public PoiSelectParam selectParam;
    public RpcPoi poiInfo;

    public static PoiDetailParam convertFromPoiSelectParam(PoiSelectParam param) {
        PoiDetailParam detailParam = new PoiDetailParam();
        detailParam.selectParam = param;
        return detailParam;
    }

    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = selectParam != null ? selectParam.getParamMap(context) : new HashMap<String, Object>();
        if (poiInfo != null && poiInfo.base_info != null) {
            map.put("poi_id", poiInfo.base_info.poi_id);
        }
        return map;
    }

    public Map<String, Object> getBodyMap() {
        Map<String, Object> map = new HashMap<>();
        if (poiInfo != null) {
            map.put("poi_info", new Gson().toJson(poiInfo));
        }
        return map;
    }
}
