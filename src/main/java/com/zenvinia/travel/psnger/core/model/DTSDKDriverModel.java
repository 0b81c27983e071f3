/*
 * Holds a trip's driver and car details read from a JSON object. parse copies each key into a
 * public field and passes the two tag arrays as JSON text to GsonUtil, which builds DriverTag
 * lists from them. The inner DriverTag type fills its icon and text fields the same way. toString
 * prints only some of the fields, plus errno, errmsg and timeoffset inherited from BaseObject.
 */
package com.zenvinia.travel.psnger.core.model;

import androidx.annotation.Nullable;

import com.zenvinia.onecar.utils.GsonUtil;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.List;

import org.json.JSONObject;

public class DTSDKDriverModel extends BaseObject {

    /**
     * These five fields start as empty strings, so they are non-null even before parse runs; the
     * other string fields start as null.
     */
    public String did = "";
    public String name = "";
    public String company = "";
    public String card = "";
    public String cardExt = "";
    public String carType;
    public String avatarUrl;
    public String driverCarImage;
    public String carBrandIcon;
    public String carBrandName;
    public String mapCarImage;
    public int energyType;
    /** Colour of the car, shown after the plate number. */
    public String carColor;
    /** Full brand and model text of the car. */
    public String carAllType;

    public List<DriverTag> driverTag;
    public String driverJumpUrl;
    /** The driver's finished-order count as shown text, after the brand name on the NG driver card. */
    public String finishOrderCountDesc;
    /** The NG driver card's flipping tags (icon + text). */
    public List<DriverTag> driverTagV2;

    @Override
    public void parse(JSONObject jsonObject) {
        // A null object returns at once and leaves every field at its current value.
        if (jsonObject == null) {
            return;
        }

        // optString gives an empty string for an absent key, so after a parse with a non-null
        // object every plain string field is non-null.
        did = jsonObject.optString("driver_id");
        carType = jsonObject.optString("car_title");
        name = jsonObject.optString("name");
        card = jsonObject.optString("license_num");
        cardExt = jsonObject.optString("license_num_ext");
        company = jsonObject.optString("company");
        avatarUrl = jsonObject.optString("avatar");
        driverCarImage = jsonObject.optString("car_image");
        carBrandIcon = jsonObject.optString("icon");
        carBrandName = jsonObject.optString("brand_name");
        mapCarImage = jsonObject.optString("moving_on_car_image");
        // optInt gives 0 when the key is missing or not numeric.
        energyType = jsonObject.optInt("is_new_energy_car");
        carColor = jsonObject.optString("car_color");
        carAllType = jsonObject.optString("car_all_type");
        // The list is replaced only when the key exists; otherwise driverTag keeps its previous
        // value, which is null on a fresh object. optString hands the array's JSON text to
        // GsonUtil.
        if (jsonObject.has("driver_tag")) {
            driverTag = GsonUtil.fromJsonArray(jsonObject.optString("driver_tag"), DriverTag.class);
        }
        driverJumpUrl = jsonObject.optString("driver_tag_jump_link");
        finishOrderCountDesc = jsonObject.optString("finish_order_count_desc");
        if (jsonObject.has("driver_tag_v2")) {
            driverTagV2 = GsonUtil.fromJsonArray(jsonObject.optString("driver_tag_v2"), DriverTag.class);
        }
    }

    @Override
    public String toString() {
        return "DriverModel ["
                + "did=" + did
                + ", name=" + name
                + ", company=" + company
                + ", card=" + card
                + ", carType=" + carType
                + ", avatarUrl=" + avatarUrl
                + ", errno=" + errno
                + ", errmsg=" + errmsg
                + ", timeoffset=" + timeoffset
                + ", driverCarImage=" + driverCarImage
                + "]";
    }

    /**
     * As a non-static inner class, each instance is tied to an enclosing DTSDKDriverModel.
     */
    public class DriverTag extends BaseObject {
        /**
         * Null until parse runs with a non-null object; after that, an absent key gives an empty
         * string.
         */
        @Nullable
        public String icon;
        @Nullable
        public String text;
        @Override
        public void parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            icon = jsonObject.optString("icon");
            text = jsonObject.optString("text");
        }
    }

}
