/*
 * Parses one estimate guide entry from JSON: a numeric type, plus an optional show_list object
 * that names the product, business, require level and combo type. Missing numbers read as 0.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * 价格预估 各个业务线引导 展示内容实体类
 */
public class EstimateGuideInfoItem extends BaseObject {

   public int type;

   public ShowList showList;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        type = jsonObject.optInt("type");
        // Without a "show_list" object, showList stays null, so callers must check it.
        JSONObject showListObject = jsonObject.optJSONObject("show_list");
        if (showListObject != null) {
            showList = new ShowList();
            showList.parse(showListObject);
        }
    }

    public static class ShowList extends BaseObject {
        public int productId;
        public int businessId;
        public int requireLevel;
        public int comboType;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            productId = jsonObject.optInt("product_id");
            businessId = jsonObject.optInt("business_id");
            requireLevel = jsonObject.optInt("require_level");
            comboType = jsonObject.optInt("combo_type");
        }
    }
}
