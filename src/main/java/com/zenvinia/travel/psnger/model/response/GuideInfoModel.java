/*
 * Builds a DiversionObject from the guide_result string of a JSON response and, when extra_info is
 * present, copies its athena_id onto that object. DiversionExtra exists only to read that one
 * field.
 */
package com.zenvinia.travel.psnger.model.response;

import android.text.TextUtils;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class GuideInfoModel extends BaseObject {

    private static class DiversionExtra extends BaseObject {

        public String athenaId;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            // There is no null check here; the only caller passes a non-null extra_info object.
            athenaId = json.optString("athena_id");
        }
    }

    public DiversionObject diversionObject;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);

        if (null == json) {
            return;
        }
        // Reset first so that parsing again without guide_result does not keep a stale object.
        diversionObject = null;
        String diverString = json.optString("guide_result");

        if (!TextUtils.isEmpty(diverString)) {

            diversionObject = new DiversionObject();
            diversionObject.parse(diverString);
        }

        JSONObject extraInfoObject = json.optJSONObject("extra_info");
        if (extraInfoObject != null) {
            DiversionExtra diversionExtra = new DiversionExtra();
            diversionExtra.parse(extraInfoObject);
            // The athena_id is dropped when guide_result was empty, since no object exists to
            // receive it.
            if (diversionObject != null) {
                diversionObject.setAthenaId(diversionExtra.athenaId);
            }
        }
    }
}
