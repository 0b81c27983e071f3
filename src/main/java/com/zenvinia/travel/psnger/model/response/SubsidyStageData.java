/*
 * Reads one subsidy period: its number, the normal and finished variants of title and subtitle,
 * and a time text and an amount text.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class SubsidyStageData extends BaseObject {

    public int period;
    public String title;
    public String titleFinish;
    public String subTitle;
    public String subTitleFinish;
    public String textTime;
    public String textAmount;

    @Override
    protected void parse(JSONObject jSONObject) {
        super.parse(jSONObject);
        // optInt returns 0 when "period" is missing or not a number, so a period of 0 cannot be
        // told apart from an absent one.
        this.period = jSONObject.optInt("period");
        this.title = jSONObject.optString("title");
        this.titleFinish = jSONObject.optString("title_finish");
        this.subTitle = jSONObject.optString("sub_title");
        this.subTitleFinish = jSONObject.optString("sub_title_finish");
        this.textTime = jSONObject.optString("text_time");
        this.textAmount = jSONObject.optString("text_amount");
    }
}
