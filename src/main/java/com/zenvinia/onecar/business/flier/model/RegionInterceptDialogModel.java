/*
 * Turns the region-intercept dialog JSON into a title, a subtitle and a list of ButtonInfo
 * objects. Each ButtonInfo fills itself from one element of "button_info".
 */
package com.zenvinia.onecar.business.flier.model;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 区域拦截弹窗model
 *
 */
public class RegionInterceptDialogModel extends BaseObject {

    public String title;
    public String subTitle;
    public List<ButtonInfo> buttonInfos;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // optString yields an empty string, not null, when "title" or "sub_title" is absent.
        title = jsonObject.optString("title");
        subTitle = jsonObject.optString("sub_title");
        JSONArray jsonArray = jsonObject.optJSONArray("button_info");
        // When "button_info" is missing or not an array, buttonInfos is left as it was, which is
        // null on a fresh object.
        if (jsonArray != null) {
            ButtonInfo info = new ButtonInfo();
            // The empty ButtonInfo goes to JsonUtil.parseList together with the array, and
            // parseList builds the list.
            buttonInfos = new JsonUtil<ButtonInfo>().parseList(jsonArray, info);
        }
    }

    public static class ButtonInfo extends BaseObject {
        public String buttonText;
        public int actionType;
        public String jumpUrl;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            buttonText = jsonObject.optString("button_title");
            // optInt gives 0 when "action_type" is absent or not numeric.
            actionType = jsonObject.optInt("action_type");
            jumpUrl = jsonObject.optString("jump_url");
        }
    }
}
