/*
 * Parses the thank-you and tip data shown for a trip. After the base parse it reads the "data"
 * object: display flags and title directly, payment texts and icons from "pay", and preset tips,
 * allowed tip amounts and the min/max bounds from "tip". isShow and isPay turn the int flags into
 * booleans. The lists and set are appended to by parse and never cleared.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarThankingTipData extends BaseObject {

    public int is_show;

    public int is_pay;


    public String title;

    public String msg;


    public String bonusSuccessMsg;

    /**
     * 入口ICON URL
     */
    public String bonusEntranceIconUrl;
    /**
     * 付费后提示文案
     */
    public String thankMsg;


    /**
     * Filled in the order of default_tip_list, and appended to on each parse.
     */
    public List<CarBonusTip> carBonusTips = new ArrayList<>();
    public int min;
    public int max;

    /**
     * Holds the strings from tip.list, so duplicates collapse: ["5","5","10"] leaves two entries.
     */
    public Set<String> tipMoneySet = new HashSet<>();
    /**
     * 父级“谢谢” ICON
     */
    public String icon;

    public int isBirthday;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        try {
            // getJSONObject throws when "data" is missing, which aborts the parse. A missing
            // "pay", "red_package_icon", "tip" or tip list only leaves its own fields empty,
            // and the rest of the parse goes on.
            JSONObject dataObj = jsonObject.getJSONObject("data");
            is_show = dataObj.optInt("is_show");

            title = dataObj.optString("title");
            isBirthday = dataObj.optInt("is_driver_birth");

            JSONObject payObj = dataObj.optJSONObject("pay");
            if (payObj == null) payObj = new JSONObject();
            is_pay = payObj.optInt("is_pay");
            msg = payObj.optString("msg");
            bonusSuccessMsg = payObj.optString("success_msg");
            JSONObject iconObj = payObj.optJSONObject("red_package_icon");
            if (iconObj == null) iconObj = new JSONObject();
            bonusEntranceIconUrl = iconObj.optString("icon_3");
            thankMsg = payObj.optString("thank_msg");

            //父级“谢谢” icon
            icon = payObj.optString("icon");

            JSONObject tipObj = dataObj.optJSONObject("tip");
            if (tipObj == null) tipObj = new JSONObject();
            JSONArray array1 = tipObj.optJSONArray("default_tip_list");
            if (array1 != null) {
                for (int i = 0; i < array1.length(); i++) {
                    CarBonusTip tip = new CarBonusTip();
                    // getJSONObject throws when an entry is not an object. The catch below is then
                    // reached with the tips read so far kept, while tipMoneySet, min and max stay
                    // unset.
                    tip.parse(array1.getJSONObject(i));
                    carBonusTips.add(tip);
                }
            }

            JSONArray array2 = tipObj.optJSONArray("list");
            if (array2 != null) {
                for (int i = 0; i < array2.length(); i++) {
                    // optString converts a non-string element to its string form, so a number 5 is
                    // stored as "5".
                    tipMoneySet.add(array2.optString(i));
                }
            }

            min = tipObj.optInt("min");
            max = tipObj.optInt("max");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isShow() {
        // Both conditions are needed: is_show 1 with an empty msg, as TextUtil.isEmpty judges it,
        // gives false.
        return is_show == 1 && !TextUtil.isEmpty(msg);
    }

    /**
     * Only is_pay 1 counts as paid; a missing "pay" object leaves it 0.
     */
    public boolean isPay() {
        return is_pay == 1;
    }
}
