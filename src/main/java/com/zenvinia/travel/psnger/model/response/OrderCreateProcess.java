/*
 * Fills a create-order progress model from a JSON object: the title, a list of stages parsed from
 * the "stage" array through JsonUtil, and total, the sum of every parsed stage's time.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderCreateProcess extends BaseObject {

    public String title;
    public double total;
    /**
     * Null until parsed, and stays null when the JSON has no "stage" array.
     */
    public List<StageData> stages;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        title = json.optString("title");
        JSONArray array = json.optJSONArray("stage");
        if (array != null) {
            StageData instance = new StageData();
            JsonUtil<StageData> jsonUtil = new JsonUtil<StageData>();
            stages = jsonUtil.parseList(array, instance);
            // Adds onto whatever total already holds, so stages with time 3 and 5 raise it by 8;
            // without a "stage" array, stages and total keep their prior values.
            for (StageData item : stages) {
                total += item.time;
            }
        }
    }
}
