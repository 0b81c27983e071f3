/*
 * Fills a driver profile from JSON, copying most keys straight into fields and deriving a few: a
 * missing order count, two flags, and a rating with a fallback key. toString prints these fields
 * together with the inherited errno, errmsg and timeoffset.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class DriverModel extends BaseObject {
    public String did = "";
    public String name = "";
    public String company = "";
    public String phone = "";
    public String identity;
    public String card = "";
    public float level = 1;
    public int orderCount = 0;
    public int goodOrderCount;
    public String carType;
    public String avatarUrl;
    public String lat = "";
    public String lng = "";
    public boolean pushRelationFlag;
    public String driverCarImage;
    public DriverPosition driverPosition;
    public int protectStatus;
    public boolean timeout;
    public int showQuestion;
    @Override
    public void parse(JSONObject json) {
        did = json.optString("did");
        carType = json.optString("carType");
        name = json.optString("name");
        card = json.optString("card");
        company = json.optString("company");
        phone = json.optString("phone");
        protectStatus = json.optInt("is_protect", 0);
        // Any nonzero "is_timeout" counts as a timeout, while a missing key gives false.
        timeout = json.optInt("is_timeout", 0) != 0;
        identity = json.optString("identity");
        avatarUrl = json.optString("avatarUrl");
        lat = json.optString("lat");
        lng = json.optString("lng");
        // -1 tells a missing "cntOrder" key apart from a real count of 0.
        if (json.has("cntOrder")) {
            orderCount = json.optInt("cntOrder");
        } else {
            orderCount = -1;
        }
        goodOrderCount = json.optInt("cntPositive");
        // Only exactly 1 sets this flag, unlike timeout, which accepts any nonzero value.
        pushRelationFlag = json.optInt("pushRelation") == 1;
        // optDouble yields NaN when "level_new" is missing or not numeric, and NaN survives the
        // float cast, so the check falls back to the integer "level"; with only "level": 4
        // present, level becomes 4.0, and with neither key it becomes 0.
        level = (float) json.optDouble("level_new");
        if (Float.isNaN(level)) {
            level = json.optInt("level");
        }
        showQuestion=json.optInt("show_question");
        driverCarImage=json.optString("driver_car_image");

    }

    @Override
    public String toString() {
        return "DriverModel [did=" + did + ", name=" + name + ", company="
                + company + ", phone=" + phone + ", identity=" + identity
                + ", card=" + card + ", level=" + level + ", orderCount="
                + orderCount + ", goodOrderCount=" + goodOrderCount
                + ", carType=" + carType + ", avatarUrl=" + avatarUrl
                + ", lat=" + lat + ", lng=" + lng + ", pushRelationFlag="
                + pushRelationFlag + ", errno=" + errno + ", errmsg=" + errmsg
                + ", timeoffset=" + timeoffset + ", driverCarImage="
                + driverCarImage + "]";
    }
}
