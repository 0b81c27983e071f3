/*
 * Reads waiting-subsidy data: current time, slogan and a guarantee flag come straight from the
 * object. JsonUtil turns stage_list into a list of SubsidyStageData, and end_stage goes to a
 * SubsidyEndData. stages and subsidyEndData stay null when their keys are missing.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaitingSubsidy extends BaseObject {
    public List<SubsidyStageData> stages;
    public int currentTime;
    public String slogan;
    public boolean isGuarantee;
    public SubsidyEndData subsidyEndData;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject == null) {
            return;
        }
        currentTime = jsonObject.optInt("current_time");
        slogan = jsonObject.optString("slogan");
        // Only an exact 1 sets the flag; 0, 2 or a missing key all give false.
        isGuarantee = jsonObject.optInt("is_contain_reply_guarantee") == 1;

        JSONArray array = jsonObject.optJSONArray("stage_list");
        if (array != null) {
            SubsidyStageData data = new SubsidyStageData();
            stages = new JsonUtil<SubsidyStageData>().a(array, data);
        }

        JSONObject stage = jsonObject.optJSONObject("end_stage");
        if (stage != null) {
            subsidyEndData = new SubsidyEndData();
            subsidyEndData.parse(stage);
        }
    }
}
