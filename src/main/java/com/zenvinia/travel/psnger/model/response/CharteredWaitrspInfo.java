/*
 * Holds a chartered-trip wait response's title, message, tips and cancel-alert text, each copied
 * as a string from its JSON key; missing keys become empty strings.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CharteredWaitrspInfo extends BaseObject {

    public String title;
    public String msg;
    public String tips;
    public String cancel_alert;

    @Override
    protected void parse(JSONObject json) {
        title = json.optString("title");
        msg = json.optString("msg");
        tips = json.optString("tips");
        cancel_alert = json.optString("cancel_alert");
    }
}
