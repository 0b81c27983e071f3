/*
 * Holds one car-type option parsed from a JSON object. Scalar fields are copied with org.json opt
 * getters, so missing keys become 0 or empty strings. Nested objects and arrays are built only
 * when their keys appear. Custom-service and label entries become nested item classes through
 * JsonUtil.parseList, while link_product and extra_tag go to their own parse methods. Identity
 * rests on productCategory alone, which both equals and hashCode use, so collections treat items
 * that share that value as the same entry.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarTypePreferItem extends BaseObject {

    public int businessId;
    public String businessName;
    public int requireLevel;
    public int comboType;
    public int isSelected;
    public String labelText;
    public String time;
    public int disabled;
    public String disabledText;
    public String priceDesc;
    public String group_key;
    public String priceExtraDesc;
    public String priceExtraDesc2;
    public boolean isInsertPremium = false;
    public String car_icon;
    public String business_label_text;
    public int showSeat;
    /**
     * Set only when extra_tag is present; otherwise it keeps its current value, which is null on a
     * fresh instance.
     */
    public CarTypeExtraTag extraTag;

    public String carIcon;

    public int hitDynamicPrice;

    public String priceDescIcon;
    public String feeDetailIcon;

    public LinkProduct parentLinkProduct;
   public LinkProduct linkProduct;

    public String estimateId;

    public List<CustomServiceItem> mCustomServiceItemList;

    public List<LabelItem> mLabelItemList;

    public boolean hidden;

    public int categoryId;

    public int productCategory;

    public int payFlag;

   

    public static class CustomServiceItem extends BaseObject {
        public String lightIcon;
        public String grayIcon;
        public String text;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            lightIcon = json.optString("light_icon");
            grayIcon = json.optString("gray_icon");
            text = json.optString("text");
        }
    }

    public static class LabelItem extends BaseObject {
        public String fontColor;
        public String text;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            fontColor = json.optString("font_color");
            text = json.optString("text");
        }
    }

    /**
     * Runs the base parse first, then stops on a null object so every field keeps its default;
     * otherwise each field is read by its key.
     */
    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        businessId = json.optInt("business_id");
        requireLevel = json.optInt("require_level");
        comboType = json.optInt("combo_type");
        businessName = json.optString("business_name");
        labelText = json.optString("label_text");
        disabled = json.optInt("disabled");
        priceDesc = json.optString("price_desc");
        group_key = json.optString("group_key");
        priceExtraDesc = json.optString("price_extra_desc");
        priceExtraDesc2 = json.optString("price_extra_desc_2");
        disabledText = json.optString("disabled_text");
        car_icon = json.optString("car_icon");
        business_label_text = json.optString("business_label_text");
        isSelected = json.optInt("is_selected");
        showSeat = json.optInt("show_seat");

        if (json.has("extra_tag")) {
            extraTag = new CarTypeExtraTag();
            extraTag.parse(json.optJSONObject("extra_tag"));
        }
        // Reads the same car_icon key as car_icon above, so both fields carry the same string.
        carIcon = json.optString("car_icon");
        feeDetailIcon = json.optString("fee_detail_icon");
        estimateId = json.optString("estimate_id");
        priceDescIcon = json.optString("price_desc_icon");
        hitDynamicPrice = json.optInt("hit_dynamic_price");
        categoryId = json.optInt("category_id");

        // The list changes only when custom_service_list is present and holds an array; an empty
        // item instance is passed with the array to JsonUtil.parseList to build the entries.
        if (json.has("custom_service_list")) {
            JSONArray customListJson = json.optJSONArray("custom_service_list");
            if (customListJson != null) {
                CustomServiceItem item = new CustomServiceItem();
                JsonUtil<CustomServiceItem> util = new JsonUtil<>();
                mCustomServiceItemList = util.parseList(customListJson, item);
            }
        }

        // Same pattern as the custom-service list: without a label_list array, mLabelItemList
        // keeps its current value.
        if (json.has("label_list")) {
            JSONArray labelListJson = json.optJSONArray("label_list");
            if (labelListJson != null) {
                LabelItem labelItem = new LabelItem();
                JsonUtil<LabelItem> jsonUtil = new JsonUtil<>();
                mLabelItemList = jsonUtil.parseList(labelListJson, labelItem);
            }
        }
        // Only the integer 1 marks the item hidden; 0, 2 or a missing key all give false.
        hidden = json.optInt("hidden") == 1;

        // Built only when link_product exists; parentLinkProduct is not read by this parse.
        if (json.has("link_product")) {
            linkProduct = new LinkProduct();
            linkProduct.parse(json.optJSONObject("link_product"));
        }
        productCategory = json.optInt("product_category");

    }

    /**
     * Two items are equal when they have the same class and the same productCategory, whatever
     * their other fields hold; an item with productCategory 3 equals any other with 3 even if
     * businessId differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CarTypePreferItem that = (CarTypePreferItem) o;
        return that.productCategory == productCategory;
    }

    /**
     * Returns productCategory itself, which keeps hashCode consistent with equals; for example,
     * category 3 hashes to 3.
     */
    @Override
    public int hashCode() {
        return productCategory;
    }
}
