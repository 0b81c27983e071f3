/*
 * Reads a predicted-time card from JSON into public fields.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.List;

import org.json.JSONObject;

public class PredictTimeCardV2 extends BaseObject {

    public String title;
    public String loadTitle;
    public String iconUrl;
    public List<String> iconUrlList;

    public String text;
    public String fontColor;
    public int time;
    public int showFormat;
    public List<String> colorList;
    public String tip;
    public String memberLevelID;

    /**
     * Only title, loadTitle, text, time, showFormat and tip are set here; iconUrl, iconUrlList,
     * fontColor, colorList and memberLevelID are not read and stay null unless assigned elsewhere.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        title = jsonObject.optString("title");
        loadTitle = jsonObject.optString("load_title");
        text = jsonObject.optString("text");
        time = jsonObject.optInt("time");
        showFormat = jsonObject.optInt("show_format");
        tip = jsonObject.optString("tip");
    }
}
