/*
 * Wraps a DiversionTag built from the response's data object by DiversionTag.parseOrNull, so
 * mDiversionTag is null when data is missing or fails to parse.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 *  调配
 */
public class DiversionObject extends BaseObject {
    private final static String JSON_KEY_DATA = "data";

    public DiversionTag mDiversionTag;

    /**
     * parse never sets athenaId; it is only stored and returned through its setter and getter.
     */
    private String athenaId;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        mDiversionTag = DiversionTag.parseOrNull(json.optJSONObject(JSON_KEY_DATA));
    }

    public String getAthenaId() {
        return athenaId;
    }

    public void setAthenaId(String athenaId) {
        this.athenaId = athenaId;
    }
}
