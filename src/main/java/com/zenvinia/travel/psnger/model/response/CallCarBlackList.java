/*
 * Reads the call-car toggle status and the list of blocked entries from the "data" child of a
 * response.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallCarBlackList extends BaseObject {
    /**
     * Created empty and only ever appended to. It is never null, and it keeps entries from earlier
     * parse calls on the same instance.
     */
    public List<String> blackList = new ArrayList();
    /**
     * -1 means no "data" object was parsed. Once "data" is present, a missing
     * "callcar_toggle_status" key gives 0.
     */
    public int toggleStatus = -1;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                this.toggleStatus = data.optInt("callcar_toggle_status");
                JSONArray blackArray = data.optJSONArray("callcar_blackList");
                if (blackArray != null) {
                    for (int i = 0; i < blackArray.length(); i++) {
                        String entry = blackArray.optString(i);
                        this.blackList.add(entry);
                    }
                }
            }
        }
    }
}
