/*
 * Parses intercept popup data from JSON: order id, scene, business and product ids, titles, text
 * content, and a list of buttons. Each button carries a title, type, jump URL and phone. Missing
 * strings read as "" and missing numbers as 0.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterceptInfo extends BaseObject {
    public String oid; // 订单id

    public int sceneType; // 弹窗场景

    public int businessId; // 业务线

    public int productId; // 用车类型

    public String title; // 小标题

    public String centerTitle; // 中标

    public String content; // 中标补充文案

    public List<String> contents; // 中标补充文案块

    public List<Button> buttons;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        sceneType = jsonObject.optInt("scene_type");
        // The order id is read from the "overdraftOid" key, not from "oid".
        oid = jsonObject.optString("overdraftOid");
        businessId = jsonObject.optInt("business_id");
        productId = jsonObject.optInt("product_id");
        title = jsonObject.optString("title");
        centerTitle = jsonObject.optString("center_title");
        content = jsonObject.optString("content");
        // contents and buttons are left null, not empty, when their arrays are absent.
        JSONArray conArray = jsonObject.optJSONArray("contents");
        if (conArray != null) {
            contents = JsonUtil.parseStringList(conArray);
        }
        JSONArray jsonArray = jsonObject.optJSONArray("buttons");
        if (jsonArray != null) {
            buttons = new JsonUtil<Button>().parseList(jsonArray, new Button());
        }
    }

    public static class Button extends BaseObject {
        public String title;

        public int type;

        public String url;

        public String phone;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            // Button fields come from "button_"-prefixed keys, and the jump URL from "click_jump".
            title = jsonObject.optString("button_title");
            type = jsonObject.optInt("button_type");
            url = jsonObject.optString("click_jump");
            phone = jsonObject.optString("phone");
        }
    }
}
