/*
 * Reads a bonus amount and the "icon_3" urls for the selected and unselected states.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONException;
import org.json.JSONObject;

public class CarBonusTip extends BaseObject {
    public String money;
    public String selectedIconUrl;
    public String unSelectedIconUrl;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        try {
            this.money = json.optString("money");
            // getJSONObject throws when "selected" or "unselect" is missing. The catch only prints
            // the trace, so money is still set but any icon url not yet read stays null.
            this.selectedIconUrl = json.getJSONObject("selected").optString("icon_3");
            this.unSelectedIconUrl = json.getJSONObject("unselect").optString("icon_3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
