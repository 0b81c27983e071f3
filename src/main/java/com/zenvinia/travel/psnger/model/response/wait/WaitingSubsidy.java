/*
 * Parses the waiting-subsidy block of a response into public fields. parse first lets BaseObject
 * read its own fields. It then reads the current time, the slogan and the guarantee flag. Next it
 * reads the stage list through JsonUtil.parseList, which fills SubsidyStageData copies, and the
 * optional end stage through SubsidyEndData. ReplyGuaranteeInfo is a separate parsed model of
 * display texts and URLs, and parse here does not fill it.
 */
package com.zenvinia.travel.psnger.model.response.wait;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.model.response.SubsidyStageData;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaitingSubsidy extends BaseObject {
    public int currentTime;
    public boolean isGuarantee;
    public String slogan;
    public List<SubsidyStageData> stages;
    public SubsidyEndData subsidyEndData;

    public static class ReplyGuaranteeInfo extends BaseObject {
        public String bgUrl;
        public String confirmText;
        public String confirmUrl;
        public String headPicUrl;
        public String text;
        public String textColor;

        @Override
        public void parse(JSONObject json) {
            super.parse(json);
            // A null object leaves every field of this model at its default.
            if (json != null) {
                this.bgUrl = json.optString("bg_url");
                this.headPicUrl = json.optString("head_pic_url");
                this.confirmUrl = json.optString("confirm_url");
                this.text = json.optString("text");
                this.textColor = json.optString("text_color");
                this.confirmText = json.optString("confirm_text");
            }
        }
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            this.currentTime = json.optInt("current_time");
            this.slogan = json.optString("slogan");
            boolean guarantee = true;
            // Only the value 1 counts as a guarantee. A missing key reads as 0 through optInt, so
            // 0, 2 or an absent key all give false.
            if (json.optInt("is_contain_reply_guarantee") != 1) {
                guarantee = false;
            }
            this.isGuarantee = guarantee;
            JSONArray stageArray = json.optJSONArray("stage_list");
            // stages stays null, not an empty list, when the key is absent or not an array.
            // Callers must check for null before iterating.
            if (stageArray != null) {
                this.stages = new JsonUtil().parseList(stageArray, new SubsidyStageData());
            }
            JSONObject endStage = json.optJSONObject("end_stage");
            // subsidyEndData is only created when "end_stage" is a JSON object, so it can be null
            // after a successful parse.
            if (endStage != null) {
                this.subsidyEndData = new SubsidyEndData();
                this.subsidyEndData.parse(endStage);
            }
        }
    }
}
