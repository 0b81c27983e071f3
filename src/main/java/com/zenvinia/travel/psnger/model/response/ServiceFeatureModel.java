/*
 * Parses one value-added service item: id, texts, prices, status, max count and unit, the ids of
 * services it excludes, and an optional first-click popup. price, originPrice and num stay strings
 * exactly as sent.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 增值服务model
 */
public class ServiceFeatureModel extends BaseObject {

    public static final int STATUS_SELECTABLE = 1;
    public int id;
    public String title;
    public String description;
    public String price;
    public String originPrice;
    public int status;
    public String tips;
    public String detailUrl;
    public String iconUrl;
    public String selectNumUnit;

    public int maxCount;//自定义最大数量
    public String num;//自定义选择数量
    /**
     * parse never sets this, so it stays false unless assigned directly.
     */
    public boolean selected;

    public String selectNumTitle;//自定义数量选择弹窗title
    public String selectNumSubTitle;//自定义数量选择弹窗副标题

    public FirstClickPopup firstClickPopup;
    public List<Integer> mutexId;//服务互斥id

    @Override
    protected void parse(JSONObject object) {
        super.parse(object);
        if (object == null) {
            return;
        }

        id = object.optInt("id");
        title = object.optString("title");
        description = object.optString("desc");
        price = object.optString("price");
        // The key max goes to maxCount; a missing key gives 0.
        maxCount = object.optInt("max");
        status = object.optInt("status");
        tips = object.optString("tips");
        detailUrl = object.optString("detail");
        iconUrl = object.optString("icon");
        selectNumUnit = object.optString("unit");
        originPrice = object.optString("origin_price");//增值服务原价
        num = object.optString("num"); //自定义服务数量
        selectNumTitle = object.optString("num_selector_title");
        selectNumSubTitle = object.optString("num_selector_subtitle");
        // mutexId stays null when mutex_ids is missing and becomes an empty list when the array is
        // empty. Non-numeric elements become 0 through optInt, e.g. [3,"x"] gives [3, 0].
        JSONArray mutexIdsJa = object.optJSONArray("mutex_ids");
        if (mutexIdsJa != null) {
            mutexId = new ArrayList<Integer>();
            for (int i=0; i<mutexIdsJa.length(); i++) {
                mutexId.add(mutexIdsJa.optInt(i));
            }
        }

        // Created whenever the popup key exists. A non-object value reaches FirstClickPopup.parse
        // as null, which returns early and leaves all its fields null.
        if (object.has("popup")) {
            JSONObject popupJo = object.optJSONObject("popup");
            firstClickPopup = new FirstClickPopup();
            firstClickPopup.parse(popupJo);
        }
    }

    public static class FirstClickPopup extends BaseObject {
        public String content;
        public String buttonDetail;
        public String buttonOk;
        public String detailUrl;

        @Override
        protected void parse(JSONObject object) {
            // The null check comes before super.parse here, so unlike the outer class,
            // BaseObject.parse is never called with null.
            if (object == null) {
                return;
            }
            super.parse(object);
            // The JSON keys differ from the field names: note_content goes to content and
            // detail_link goes to detailUrl.
            content = object.optString("note_content");
            buttonOk = object.optString("button_ok");
            buttonDetail = object.optString("button_detail");
            detailUrl = object.optString("detail_link");
        }
    }

}
