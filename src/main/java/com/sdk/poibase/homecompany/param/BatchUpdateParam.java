package com.sdk.poibase.homecompany.param;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters of the batch upload of the user's local addresses (home, company, favourites and
 * recent places) to the cloud.
 */
public class BatchUpdateParam extends CommonParam {
    public int accessKeyId;
    public int addressType;
    /** What is synced: "home_company", "search_history" ... */
    public String requestScene;
    public int searchSwitch;
    public List<BatchPoiInfoParam> poi_info;
    public int switchStatus;
    public int updateTime;
    public RpcPoi homeInfo;
    public RpcPoi companyInfo;
    public List<RpcPoi> commonAddressInfo;
    public long updateTimeFavorite;
    public String commonPoiType;
    public String hacUpdateType;

    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = getCommonParam(context);
        map.put("access_key_id", accessKeyId);
        if (!TextUtils.isEmpty(requestScene)) map.put("request_scene", requestScene);
        if (!TextUtils.isEmpty(phoneNum)) map.put("phone_num", phoneNum);
        map.put("address_type", addressType);
        return map;
    }

    public Map<String, Object> getBodyMap() {
        Map<String, Object> map = new HashMap<>();
        Gson gson = new Gson();
        map.put("search_switch", searchSwitch);
        map.put("switch_status", switchStatus);
        map.put("update_time", updateTime);
        map.put("update_time_favorite", updateTimeFavorite);
        if (poi_info != null) map.put("poi_info", gson.toJson(poi_info));
        if (homeInfo != null) map.put("home_info", gson.toJson(homeInfo));
        if (companyInfo != null) map.put("company_info", gson.toJson(companyInfo));
        if (commonAddressInfo != null) map.put("common_address_info", gson.toJson(commonAddressInfo));
        if (!TextUtils.isEmpty(commonPoiType)) map.put("common_poi_type", commonPoiType);
        if (!TextUtils.isEmpty(hacUpdateType)) map.put("hac_update_type", hacUpdateType);
        return map;
    }

    @Override
    public String toString() {
        return "BatchUpdateParam{requestScene=" + requestScene + ", userId=" + userId + ", addressType=" + addressType
                + ", searchSwitch=" + searchSwitch + ", switchStatus=" + switchStatus + ", updateTime=" + updateTime
                + ", poi_info=" + (poi_info == null ? 0 : poi_info.size()) + '}';
    }

    /** The places of one caller and one address type (1 start, 2 end) to upload. */
    public static class BatchPoiInfoParam implements Serializable {
        public String caller;
        public int addressType;
        public ArrayList<RpcPoi> pois;

        public BatchPoiInfoParam(int addressType) {
            this.addressType = addressType;
        }

        public BatchPoiInfoParam(String caller, int addressType) {
            this.caller = caller;
            this.addressType = addressType;
        }

        public void addPoi(RpcPoi poi) {
            if (pois == null) {
                pois = new ArrayList<>();
            }
            pois.add(poi);
        }
    }
}
