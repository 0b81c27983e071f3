/*
 * Reads prompt texts, button titles and a refresh flag from the nested "data" object of a response
 * rather than from its top level.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimateForUpdateDestModel extends BaseObject {

    public String title;
    public String discount;
    public String subTitle;
    public String text;
    public String postiveBtn;
    public String negativeBtn;
    public int isRefresh;
    @Override
    protected void parse(JSONObject json) {

        // Without a "data" key, or when its value is not an object, every field stays at its
        // default.
        if(json==null || !json.has("data")){
            return;
        }
        json=json.optJSONObject("data");
        if(json!=null){
            title=json.optString("title");
            // "title_suffix" feeds discount, and the confirm and cancel button titles feed
            // postiveBtn and negativeBtn.
            discount=json.optString("title_suffix");
            subTitle=json.optString("sub_title");
            text=json.optString("text");
            postiveBtn=json.optString("confirm_button_title");
            negativeBtn=json.optString("cancel_button_title");
            // isRefresh is 0 when "refresh" is missing.
            isRefresh = json.optInt("refresh");
        }
    }
}
