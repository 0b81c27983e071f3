/*
 * Wraps a list of recommendations: JsonUtil.parseList turns the "data" array into
 * recommendationModelList, with a new RecommendationModel passed along. When the input is null or
 * has no "data" array, the list stays null rather than empty.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Recommendations extends BaseObject {

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        JSONArray array = jsonObject.optJSONArray("data");
        if (array == null) {
            return;
        }
        if (array != null) {
            RecommendationModel model = new RecommendationModel();
            recommendationModelList = new JsonUtil<RecommendationModel>().parseList(array, model);
        }
    }

    public List<RecommendationModel> recommendationModelList;
}
