/*
 * Holds a carpool trip plan: header texts, a late-arrival message with its pay flag, a friend
 * count and a link, plus an ordered list of route steps parsed from route_detail. Each step is a
 * TripItem built through JsonUtil.parseList, and each carries its marker flags, texts and point
 * type.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;
import com.zenvinia.travel.psnger.utils.TextUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarpoolTripPlanDetail extends BaseObject {
    public String tripTitle;
    public String imageUrl;
    public String tripSubTitle;


    public String etdLateMsg;
    public int    friendCount;
    public int    etdLatePay;
    public String etdLteH5Url;

    /**
     * Null unless route_detail is a JSON array.
     */
    public List<TripItem> routeDetailItems;

    @Override
    protected void parse(JSONObject json) {
        tripTitle = json.optString("title");
        tripSubTitle = json.optString("subtitle");
        imageUrl = json.optString("img");
        etdLateMsg = json.optString("etd_late_msg");
        friendCount = json.optInt("friend_count");
        etdLatePay = json.optInt("etd_late_pay");
        etdLteH5Url = json.optString("etd_late_h5_url");

        JSONArray array = json.optJSONArray("route_detail");
        if (array != null) {
            TripItem item = new TripItem();
            JsonUtil<TripItem> stringJsonUtil = new JsonUtil<>();
            routeDetailItems = stringJsonUtil.parseList(array, item);
        }
    }


    /**
     * One step of the route; the int flags keep the raw numbers, while isLight is reduced to a
     * boolean.
     */
    public static class TripItem extends BaseObject {

        public int isCar;
        public int isBold;
        public int isSolid;

        public String title;
        public String subTitle;
        public String iconUrl;

        public boolean isLight;

        public String etaTag;
        public String etaMsg;

        /**
         * -1 marks a step whose JSON has no point_type key, because parse assigns the field only
         * when the key exists.
         */
        public int pointType = -1;

        public int isProcess;

        @Override
        protected void parse(JSONObject json) {
            isCar = json.optInt("is_car");
            isBold = json.optInt("is_bold");
            isSolid = json.optInt("is_solid");

            title = json.optString("title");
            subTitle = json.optString("subTitle");
            iconUrl = json.optString("icon_url");
            isProcess = json.optInt("is_process");

            // fall back to the snake_case key when the camelCase one is empty
            if (TextUtil.isEmpty(subTitle)) {
                subTitle = json.optString("sub_title");
            }

            etaMsg = json.optString("eta_msg");

            // Only is_light equal to 1 lights the step; 0, 2 or a missing key give false.
            isLight = json.optInt("is_light") == 1;

            // etaTag is taken from icon_msg, not from a key named after the field.
            etaTag = json.optString("icon_msg");
            if (json.has("point_type"))
                pointType = json.optInt("point_type");
        }
    }
}
