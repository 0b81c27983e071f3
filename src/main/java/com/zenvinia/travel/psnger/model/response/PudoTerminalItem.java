/*
 * Builds one pickup/drop-off terminal entry from JSON. Its id and name come from the nested
 * "area_info" object. Its points come from the "pick_points" array, which JsonUtil.parseList turns
 * into PudoPointItem elements when it is given a new PudoPointItem.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PudoTerminalItem extends BaseObject {

    /**
     * id, name and pointItems start as "" and an empty list, so they stay non-null when the
     * matching keys or objects are absent.
     */
    public String id = "";
    public String name = "";
    public List<PudoPointItem> pointItems = new ArrayList<>();

    @Override
    protected void parse(JSONObject object) {
        super.parse(object);
        if (object == null) {
            return;
        }
        JSONObject areaInfo = object.optJSONObject("area_info");
        if (areaInfo != null) {
            id = areaInfo.optString("id");
            name = areaInfo.optString("name");
        }
        JSONArray array = object.optJSONArray("pick_points");
        if (array != null) {
            pointItems = new JsonUtil<PudoPointItem>().parseList(array,new PudoPointItem());
        }
    }
}
