/*
 * Parses a server fence response into fence polygons and fence settings. parse needs a
 * "fence_list" key: without it no field is set at all, including the top-level group, tag and mode
 * values. Each fence entry adds its fence_id to fenceIdList and its poi_data points as one LatLng
 * list to fenceList. The two lists are not aligned by index when an entry lacks one of these keys.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.model;

import com.didi.common.map.model.LatLng;
import com.zenvinia.sdk.push.http.BaseObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理返回围栏列表
 */
public class TransRegionFence extends BaseObject {

    /**
     * One LatLng list per fence that has at least one point; null until parse sees fence_list.
     */
    public ArrayList<ArrayList<LatLng>> fenceList;

    public int fenceGroupId;

    public int fenceHandleType;

    public String fenceTagName;

    public int fenceTagType;

    public int interactionMode;

    public String sugTips;

    public ArrayList<String> fenceIdList;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (!jsonObject.has("fence_list")) {
            return;
        }
        JSONArray fenceList = jsonObject.optJSONArray("fence_list");
        if (fenceList == null || fenceList.length() < 0) {
            return;
        }
        // Both lists are created fresh on each parse, replacing any earlier result.
        this.fenceList = new ArrayList<>();
        fenceIdList = new ArrayList<>();
        int length = fenceList.length();
        for (int i = 0; i < length; i++) {
            JSONObject obj = fenceList.optJSONObject(i);
            if (obj == null) {
                continue;
            }

            if (obj.has("fence_id")) {
                fenceIdList.add(obj.optString("fence_id"));
            }

            if (obj.has("poi_data")) {
                JSONArray poiArrays = obj.optJSONArray("poi_data");
                if (poiArrays == null) {
                    // A poi_data value that is not an array skips the rest of this entry; its
                    // fence_id has already been recorded.
                    continue;
                }

                int poiLength = poiArrays.length();
                if (poiLength > 0) {
                    ArrayList<LatLng> latlngList = new ArrayList<>();
                    for (int j = 0; j < poiLength; j++) {
                        String poi = poiArrays.optString(j);
                        if (poi != null) {
                            // Each point is a "lng,lat" string: index 0 is longitude and index 1
                            // is latitude, so "116.3,39.9" becomes LatLng(39.9, 116.3). A string
                            // without a comma or with non-numeric parts throws out of parse.
                            String[] pois = poi.split(",");
                            LatLng latLng = new LatLng(Double.valueOf(pois[1]), Double.valueOf(pois[0]));
                            latlngList.add(latLng);
                        }
                    }
                    if (!latlngList.isEmpty()) {
                        this.fenceList.add(latlngList);
                    }
                }
            }
        }
        // Read only after the fence loop, so these fields keep their defaults whenever fence_list
        // is absent; a missing key gives 0 or an empty string.
        this.fenceGroupId = jsonObject.optInt("fence_group_id");

        this.fenceHandleType = jsonObject.optInt("fence_handle_type");
        this.fenceTagName = jsonObject.optString("fence_tag_name");
        this.fenceTagType = jsonObject.optInt("fence_tag_type");

        this.interactionMode = jsonObject.optInt("interaction_mode");
        this.sugTips = jsonObject.optString("sug_tips");
    }
}
