/*
 * Reads a rating, its text, a tag text and a card flag from one JSON object.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarEvaluateModel extends BaseObject
{
    public int evaluateScore;
    public String evaluateContent;
    public String evaluateTag;
    public int evaluateMark;
    public int bShowCards;

    @Override
    public void parse(JSONObject jsonObject)
    {
        super.parse(jsonObject);
        // Missing keys give 0 for numbers and an empty string for text, so a bare {} yields score
        // 0 and empty content.
        evaluateScore = jsonObject.optInt("level");
        evaluateContent = jsonObject.optString("content");
        evaluateTag = jsonObject.optString("cmp_type_txt");
        bShowCards = jsonObject.optInt("bShowCards");
    }
}
