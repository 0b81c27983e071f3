/*
 * Groups chartered combo entries by key. parse walks every key of the nested data object, turns
 * each non-empty array into a list of CharteredComboInfo and stores it under that key.
 * getComboInfos then looks a group up by key and returns null for keys that were absent or held an
 * empty array.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包车套餐信息，按键分组
 */
public class CharteredComboInfos extends BaseObject {

    private Map<String, List<CharteredComboInfo>> comboInfos;

    public CharteredComboInfos() {
        comboInfos = new HashMap<>();
    }

    /**
     * Copies the given mappings into a new HashMap, so later puts on either map don't affect the
     * other, though the lists themselves are shared; null gives an empty map.
     */
    public CharteredComboInfos(Map<String, List<CharteredComboInfo>> comboInfos) {
        this.comboInfos = new HashMap<>();
        if (comboInfos == null) {
            return;
        }
        this.comboInfos.clear();
        this.comboInfos.putAll(comboInfos);
    }

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        JSONObject data = json.optJSONObject("data");
        if (data == null || data.length() <= 0) {
            return;
        }
        Iterator<String> it = data.keys();
        // A value that is not an array, or an element that is not an object, throws JSONException
        // and ends the whole loop. Groups stored before it stay, and the group in progress is
        // dropped. Since the order of keys() is not fixed, which groups survive can vary.
        try {
            while (it.hasNext()) {
                String key = it.next();
                JSONArray arr = data.getJSONArray(key);
                if (arr == null || arr.length() <= 0) {
                    continue;
                }
                List<CharteredComboInfo> list = new ArrayList<>(arr.length());
                for (int i = 0; i < arr.length(); i++) {
                    CharteredComboInfo comboInfo = new CharteredComboInfo();
                    comboInfo.parse(arr.getJSONObject(i));
                    list.add(comboInfo);
                }
                // put replaces any earlier list under the same key, so a second parse overwrites
                // matching groups and keeps the others.
                comboInfos.put(key, list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<CharteredComboInfo> getComboInfos(String key) {
        return comboInfos.get(key);
    }
}
