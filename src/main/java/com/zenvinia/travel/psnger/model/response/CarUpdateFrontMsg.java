/*
 * Holds a front-end message with a title, a recommendation reason and a go-now button text, each
 * copied from JSON after the base parse; missing keys become empty strings.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarUpdateFrontMsg extends BaseObject {

    public String title;
    public String recReason;
    public String goNowTxt;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        title = json.optString("title");
        recReason = json.optString("rec_reason");
        goNowTxt = json.optString("go_now_txt");
    }
}
