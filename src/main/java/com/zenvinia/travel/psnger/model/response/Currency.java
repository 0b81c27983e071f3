/*
 * Holds a currency's abbreviation, symbol and unit, each read with optString from the top-level
 * object, so a missing key gives an empty string.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class Currency extends BaseObject {


    public String abbr;
    public String symbol;
    public String unit;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        abbr = json.optString("abbr");
        symbol = json.optString("symbol");
        unit = json.optString("unit");
    }
}
