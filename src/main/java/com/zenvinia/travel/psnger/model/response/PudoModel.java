/*
 * Parses location data: country and city ids and names from the top level, a zone name from
 * base_area_info, and terminal items from the result array through JsonUtil.parseList.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PudoModel extends BaseObject{

    public int country_id = 0;
    public String country_code = "";
    public int city_id = 0;
    public String city_name = "";
    public String zone_name = "";
    /**
     * Starts as an empty list, so on a fresh instance it is non-null when result is absent.
     */
    public List<PudoTerminalItem> terminalItems = new ArrayList<PudoTerminalItem>();

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }

        country_id = jsonObject.optInt("country_id");
        country_code = jsonObject.optString("country_code");
        city_id = jsonObject.optInt("city_id");
        city_name = jsonObject.optString("city_name");

        JSONObject baseAreaInfoObject = jsonObject.optJSONObject("base_area_info");
        if (baseAreaInfoObject != null) {
            // zone_name keeps its "" default when base_area_info is not an object.
            zone_name = baseAreaInfoObject.optString("name");
        }

        JSONArray jsonArray = jsonObject.optJSONArray("result");
        if (jsonArray != null) {
            // A new PudoTerminalItem goes to parseList with the array, and the returned list
            // replaces the default.
            PudoTerminalItem terminalItem = new PudoTerminalItem();
            terminalItems = new JsonUtil<PudoTerminalItem>().parseList(jsonArray, terminalItem);
        }
    }
}
