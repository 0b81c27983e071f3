/*
 * Holds the name, texts, image and time value of one stage, each read from its own snake_case key.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class StageData extends BaseObject {
    public String name;
    public String runningText;
    public String finishText;
    public String answerSceneText;
    public double time;
    public String orderCreateImg;

    @Override
    protected void parse(JSONObject jSONObject) {
        super.parse(jSONObject);
        this.name = jSONObject.optString("name");
        this.runningText = jSONObject.optString("running_text");
        this.finishText = jSONObject.optString("finish_text");
        this.orderCreateImg = jSONObject.optString("order_create_img");
        this.answerSceneText = jSONObject.optString("answer_scene_text");
        // optDouble yields NaN, not 0, when "time" is missing or not numeric, and NaN compares
        // unequal to every value, itself included.
        this.time = jSONObject.optDouble("time");
    }
}
