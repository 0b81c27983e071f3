/*
 * Reads whether a fee objection is allowed, and the page address for filing one, from the
 * top-level response object.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class DIDIFeeObjectionModel extends BaseObject {
    /**
     * optInt yields 0, which equals FEE_OBJECTION_NO, when fee_objection is missing or not
     * numeric.
     */
    public final static int FEE_OBJECTION_NO = 0;
    public final static int FEE_OBJECTION_YES = 1;

    public int feeObjection;
    public String objectionPageUrl;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        feeObjection = json.optInt("fee_objection");
        objectionPageUrl = json.optString("objection_page_url");
    }
}
