/*
 * Reads a five-star evaluation result from JSON: "status", "level" and "qid" map to the rating
 * status, star level and question id.
 */
package com.zenvinia.travel.psnger.core.model;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 五星评价返回实体类
 */
public class DTSDKEvaluateModel extends BaseObject {

    public int questionId; // service star question id
    public int evaluateScore; // star level of service
    public int evaluateMark; // rating status


    @Override
    public void parse(JSONObject jsonObj) {
        super.parse(jsonObj);
        if (jsonObj == null) {
            return;
        }
        // optInt gives 0 for any missing key.
        this.evaluateMark = jsonObj.optInt("status");
        this.evaluateScore = jsonObj.optInt("level");
        this.questionId = jsonObj.optInt("qid");
    }


}
