/*
 * Holds a price tag's description and numeric ID, read from a JSON object after the base class
 * parses it.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimatePriceTag extends BaseObject {

    /**
     * 描述语
     */
    public String priceTagDesc;
    /**
     * 标签ID
     */
    public int priceTagId;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);

        if (null == json) {
            return;
        }

        // Missing keys give an empty description and a zero ID instead of failing.
        this.priceTagDesc = json.optString("priceTagDesc");
        this.priceTagId = json.optInt("priceTagId");
    }


}
